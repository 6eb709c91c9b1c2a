/*
 * Parses a Google Places response that carries a "predictions" array into GooglePlaceVO objects.
 * initializeWithJSON checks the optional "status" field first, then turns each prediction into a
 * value object. hasResults and hasErrors report the outcome of the last call. The method returns
 * true only when at least one prediction was parsed without an exception.
 */
package mobi.cylerix.instaweather.model;

import java.util.ArrayList;

import mobi.cylerix.instaweather.data.google.GooglePlaceVO;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("all")
public class GooglePlacesModel {

    // =========================================================================
    // Members
    // =========================================================================
    private ArrayList<GooglePlaceVO> mGooglePlaceVOs;
    private boolean mHasResults = false;
    private boolean mHasErrors = false;

    // =========================================================================
    // Parse Data
    // =========================================================================
    public boolean initializeWithJSON(JSONObject data) {
        boolean success = false;

        try {
            // The list is replaced before any checks, so every call, including failed ones, drops
            // the previous places.
            mGooglePlaceVOs = new ArrayList<GooglePlaceVO>();

            // Status is optional; without it the method goes straight to the predictions array.
            if (data.has("status") ) {
                final String responseStatus = data.getString("status");

                // "ZERO_RESULTS" counts as a normal empty answer, not an error: both flags become
                // false and the method returns false.
                if (responseStatus.equals("ZERO_RESULTS")) {
                    mHasResults = false;
                    mHasErrors = false;
                    return success;
                }
                // Any status other than "OK" or "ZERO_RESULTS" is treated as an error.
                if (!responseStatus.equals("OK")) {
                    mHasResults = false;
                    mHasErrors = true;
                    return success;
                }
            }

            // A missing "predictions" key, or a null data argument, throws here. The catch sets
            // mHasErrors and returns false, while mHasResults keeps its earlier value.
            final JSONArray predictions = data.getJSONArray("predictions");
            final int predictionCount = predictions.length();

            // An empty array is handled like "ZERO_RESULTS": no error and no results.
            if (predictionCount == 0) {
                mHasResults = false;
                mHasErrors = false;
                return success;
            }

            // If a prediction fails to parse, the exception goes to the catch with the list partly
            // filled, and the method returns false with mHasErrors set.
            for (int i=0; i < predictionCount; i++) {
                final JSONObject prediction = predictions.getJSONObject(i);
                final GooglePlaceVO placeVO = new GooglePlaceVO(prediction);
                mGooglePlaceVOs.add(placeVO);
            }
            // Reached only after every prediction has been parsed.
            success = true;
            mHasResults = true;
            mHasErrors = false;
        } catch (Exception e) {
            e.printStackTrace();
            mHasErrors = true;
        }

        return success;
    }

    // =========================================================================
    // Getters & Setters
    // =========================================================================
    public ArrayList<GooglePlaceVO> getGooglePlaces() {
        return mGooglePlaceVOs;
    }

    // =========================================================================
    // Data Handling
    // =========================================================================
    public boolean hasResults() { return mHasResults; }
    public boolean hasErrors() { return mHasErrors; }

}
