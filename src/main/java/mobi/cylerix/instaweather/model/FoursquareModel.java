/*
 * Parses a Foursquare venue search response into FoursquarePlaceVO objects. initializeWithJSON
 * first checks the "meta" status code, then reads response.venues and builds one value object per
 * entry. Results and errors are tracked in two flags that callers read after parsing through
 * hasResults and hasErrors. A null argument returns false and leaves the previous list and flags
 * as they were.
 */
package mobi.cylerix.instaweather.model;

import java.util.ArrayList;

import mobi.cylerix.instaweather.data.foursquare.FoursquarePlaceVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class FoursquareModel {

    // =========================================================================
    // Members
    // =========================================================================
    private ArrayList<FoursquarePlaceVO> mFoursquarePlacesVOs;
    private boolean mHasResults = false;
    private boolean mHasErrors = false;

    // =========================================================================
    // Parse Data
    // =========================================================================
    public boolean initializeWithJSON(JSONObject data) {
        // Becomes true once the meta check passes and venue parsing has run, even if that parsing
        // stopped early.
        boolean success = false;

        if (data != null) {
            try {
                // Throws JSONException when "meta" or "code" is missing; the outer catch then sets
                // mHasErrors and returns false.
                checkMetaData(data);
                if (!mHasErrors) {
                    // Replaces any earlier list, so each successful call drops the previous
                    // venues.
                    mFoursquarePlacesVOs = new ArrayList<FoursquarePlaceVO>();

                    // A missing "response" or "venues" key, or a bad venue entry, ends the loop
                    // here. Venues already parsed are kept and the call still reports success.
                    try {
                        JSONArray places = data.getJSONObject("response").getJSONArray("venues");
                        final int placesCount = places.length();
                        for (int i=0; i < placesCount; i++) {
                            final JSONObject place = places.getJSONObject(i);
                            final FoursquarePlaceVO placeVO = new FoursquarePlaceVO(place);
                            mFoursquarePlacesVOs.add(placeVO);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // With zero venues this is false while success is still true, so callers must
                    // check hasResults separately.
                    mHasResults = !mFoursquarePlacesVOs.isEmpty();
                    success = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHasErrors = true;
            }
        }

        return success;
    }

    // =========================================================================
    // Getters & Setters
    // =========================================================================
    public ArrayList<FoursquarePlaceVO> getFoursquarePlaces() {
        return mFoursquarePlacesVOs;
    }

    // =========================================================================
    // Data Handling
    // =========================================================================
    public boolean hasResults() { return mHasResults; }
    public boolean hasErrors() { return mHasErrors; }

    // =========================================================================
    // Private Methods
    // =========================================================================
    private void checkMetaData(final JSONObject data) throws JSONException {
        final JSONObject defaultStatus = data.getJSONObject("meta");
        final int code = defaultStatus.getInt("code");
        // For example, a code of 400 sets mHasErrors, clears mHasResults, and makes
        // initializeWithJSON skip parsing and return false.
        mHasErrors = code != 200; // all responses other than 200 are errors
        if (mHasErrors) {
            mHasResults = false;
        }
    }
}
