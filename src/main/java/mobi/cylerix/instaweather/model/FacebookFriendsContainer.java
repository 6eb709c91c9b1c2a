/*
 * Holds, in public mutable fields, the signed-in user's first name and avatar, one
 * FacebookFriendsModel, a list of integers, and lists of invite entries, friends and weather
 * models. Each list starts empty, so callers can add to it without a null check.
 */
package mobi.cylerix.instaweather.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class FacebookFriendsContainer {

    public String mMeFirstName = "";
    public Bitmap mMeAvatar = null;
    public FacebookFriendsModel mFriendVs;
    public List<Integer> mWhoFriendInSkin = new ArrayList<Integer>();
    public List<FacebookFriendsModel> mInvite = new ArrayList<FacebookFriendsModel>();
    public List<FacebookFriendsModel> mFriends = new ArrayList<FacebookFriendsModel>();
    public List<FacebookWeatherModel> mFacebookWeatherModels = new ArrayList<FacebookWeatherModel>();
}
