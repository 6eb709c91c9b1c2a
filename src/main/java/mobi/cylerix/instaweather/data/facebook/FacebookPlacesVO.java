/*
 * Wraps a JSON array of place objects as a list of FacebookPlaceVO, one per element, in array
 * order.
 */
package mobi.cylerix.instaweather.data.facebook;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPlacesVO {

    private ArrayList<FacebookPlaceVO> mFacebookPlacesVOs;

    /**
     * A null or empty array leaves the list null, so getFacebookPlaces returns null rather than an
     * empty list.
     */
    public FacebookPlacesVO(JSONArray jFacebookPlaces) {
        if(jFacebookPlaces != null) {
            int totalCount = jFacebookPlaces.length();
            if(totalCount != 0) {
                mFacebookPlacesVOs = new ArrayList<>();

                for (int i = 0; i < totalCount; i++) {
                    try {
                        JSONObject jFacebookPlace = jFacebookPlaces.getJSONObject(i);
                        mFacebookPlacesVOs.add(new FacebookPlaceVO(jFacebookPlace));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An element that is not a JSON object ends the loop; places parsed before
                        // it stay in the list and later elements are dropped.
                        return;
                    }
                }
            }
        }
    }

    public ArrayList<FacebookPlaceVO> getFacebookPlaces() {
        return mFacebookPlacesVOs;
    }

    @Override
    public String toString() {
        return "FacebookPlacesVO{" +
                "mFacebookPlacesVOs=" + mFacebookPlacesVOs +
                '}';
    }
}
