/*
 * Wraps a JSON array of user objects as a list of FacebookUserVO, one per element, in array order.
 */
package mobi.cylerix.instaweather.data.facebook;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUserFriendsVO {

    private ArrayList<FacebookUserVO> mFacebookUserFriendsVOs;

    /**
     * A null or empty array leaves the list null, so getFacebookUserFriends returns null rather
     * than an empty list.
     */
    public FacebookUserFriendsVO(JSONArray jFacebookUserFriends) {
        if(jFacebookUserFriends != null) {
            int totalCount = jFacebookUserFriends.length();
            if(totalCount != 0) {
                mFacebookUserFriendsVOs = new ArrayList<>();

                for (int i = 0; i < totalCount; i++) {
                    try {
                        JSONObject jFacebookUser = jFacebookUserFriends.getJSONObject(i);
                        mFacebookUserFriendsVOs.add(new FacebookUserVO(jFacebookUser));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An element that is not a JSON object ends the loop; users parsed before
                        // it stay in the list and later elements are dropped.
                        return;
                    }
                }
            }
        }
    }

    public ArrayList<FacebookUserVO> getFacebookUserFriends() {
        return mFacebookUserFriendsVOs;
    }

    @Override
    public String toString() {
        return "FacebookUserFriendsVO{" +
                "mFacebookUserFriendsVOs=" + mFacebookUserFriendsVOs +
                '}';
    }
}
