/*
 * Caches the results of several Facebook lookups: the user, friends, taggable friends, places, a
 * versus user, selected friends and weather entries. The add methods treat a null field as "no
 * results yet": the first call creates a copy of the input list and later calls append to it. Both
 * friend lists are re-sorted by name after every add. clear() sets every field to null, so the
 * have* checks report false until new data is added. The getters hand out the internal lists
 * themselves, or null when nothing is stored.
 */
package mobi.cylerix.instaweather.model;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import mobi.cylerix.instaweather.data.facebook.FacebookPlaceVO;
import mobi.cylerix.instaweather.data.facebook.FacebookUserVO;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

@SuppressWarnings("all")
public class FacebookModel {

    // =========================================================================
    // Private Members
    // =========================================================================
    private FacebookUserVO mUser;
    private ArrayList<FacebookUserVO> mUserFriends;
    private ArrayList<FacebookUserVO> mUserTaggableFriends;
    private ArrayList<FacebookPlaceVO> mFacebookPlaces;
    private ArrayList<FacebookWeatherModel> mFacebookWeather;

    // Facebook Skin
    private FacebookUserVO mSkinVSUser;
    /**
     * The only list created eagerly. After clear() it becomes null like the others, and
     * addSkinSelectedFriends recreates it on the next add.
     */
    private ArrayList<FacebookUserVO> mSkinSelectedFriends = new ArrayList<FacebookUserVO>();

    // =========================================================================
    // User
    // =========================================================================
    public void setUser(final FacebookUserVO facebookUser) {
        mUser = facebookUser;
    }

    public FacebookUserVO getUser() {
        return mUser;
    }

    // =========================================================================
    // User Friends
    // =========================================================================
    public void addUserFriends(final ArrayList<FacebookUserVO> facebookFriends) {
        // A null batch is ignored and leaves existing results untouched. An empty batch still
        // creates an empty list, so haveUserFriendsResults turns true.
        if (facebookFriends != null) {
            if (haveUserFriendsResults()) {
                mUserFriends.addAll(facebookFriends);
            } else {
                // Copies the caller's list, so later changes to the argument do not affect the
                // stored friends.
                mUserFriends = new ArrayList<FacebookUserVO>(facebookFriends);
            }
            // Sorts the whole combined list each time, so appending several pages keeps a single
            // ordering.
            sortFriendsWithCollator(mUserFriends);
        }
    }

    public ArrayList<FacebookUserVO> getUserFriends() {
        return mUserFriends;
    }

    // =========================================================================
    // User Taggable Friends
    // =========================================================================
    public void addUserTaggableFriends(final ArrayList<FacebookUserVO> facebookTaggableFriends) {
        if (facebookTaggableFriends != null) {
            // Same append-or-copy rule as the friends list, kept in a separate field with its own
            // sorting.
            if (haveUserTaggableFriendsResults()) {
                mUserTaggableFriends.addAll(facebookTaggableFriends);
            } else {
                mUserTaggableFriends = new ArrayList<FacebookUserVO>(facebookTaggableFriends);
            }
            sortFriendsWithCollator(mUserTaggableFriends);
        }
    }

    public ArrayList<FacebookUserVO> getTaggableFriends() {
        return mUserTaggableFriends;
    }

    // =========================================================================
    // Facebook Places
    // =========================================================================
    public void addFacebookPlaces(final ArrayList<FacebookPlaceVO> facebookPlaces) {
        // Places are stored in arrival order; unlike the friend lists they are never sorted.
        if (facebookPlaces != null) {
            if (havePlacesResults()) {
                mFacebookPlaces.addAll(facebookPlaces);
            } else {
                mFacebookPlaces = new ArrayList<FacebookPlaceVO>(facebookPlaces);
            }
        }
    }

    public ArrayList<FacebookPlaceVO> getFacebookPlaces() {
        return mFacebookPlaces;
    }

    // =========================================================================
    // Facebook Skin Versus User
    // =========================================================================
    public void setSkinVSUser(final FacebookUserVO skinVSUser) {
        mSkinVSUser = skinVSUser;
    }

    public FacebookUserVO getVSUser() {
        return mSkinVSUser;
    }

    // =========================================================================
    // Facebook Skin Selected Friends
    // =========================================================================
    public void addSkinSelectedFriends(final FacebookUserVO selectedFriend) {
        if (selectedFriend != null) {
            // Needed because clear() nulls the list; without this, the first add after a clear
            // would throw.
            if (!haveSkinSelectedFriends()) {
                mSkinSelectedFriends = new ArrayList<FacebookUserVO>();
            }
            mSkinSelectedFriends.add(selectedFriend);
        }
    }

    public ArrayList<FacebookUserVO> getSkinSelectedFriends() {
        return mSkinSelectedFriends;
    }

    public void clearSkinSelectedFriends() {
        // Empties the list in place instead of nulling it, so haveSkinSelectedFriends stays true,
        // and any reference a caller already holds is emptied too.
        if (haveSkinSelectedFriends()) {
            mSkinSelectedFriends.clear();
        }
    }

    // =========================================================================
    // Location based
    // =========================================================================
    public void addFacebookWeather(final FacebookWeatherModel facebookWeather) {
        // Null entries are accepted and stored; unlike the other adders, there is no null check on
        // the argument.
        if (!haveWeatherResults()) {
            mFacebookWeather = new ArrayList<FacebookWeatherModel>();
        }
        mFacebookWeather.add(facebookWeather);
    }

    public ArrayList<FacebookWeatherModel> getFacebookWeather() {
        return mFacebookWeather;
    }

    // =========================================================================
    // Data Validation and Reset
    // =========================================================================
    public void clear() {
        // After this, getters return null instead of empty lists, so callers must check the have*
        // methods or handle null.
        if (haveUserResults()) {
            mUser = null;
        }
        if (haveUserFriendsResults()) {
            mUserFriends = null;
        }
        if (haveUserTaggableFriendsResults()) {
            mUserTaggableFriends = null;
        }
        if (havePlacesResults()) {
            mFacebookPlaces = null;
        }
        if (haveSkinVSUserResults()) {
            mSkinVSUser = null;
        }
        if (haveSkinSelectedFriends()) {
            mSkinSelectedFriends = null;
        }
        if (haveWeatherResults()) {
            mFacebookWeather = null;
        }
    }

    public boolean haveUserResults() {
        return mUser != null;
    }

    public boolean haveUserFriendsResults() {
        return mUserFriends != null;
    }

    public boolean haveUserTaggableFriendsResults() {
        return mUserTaggableFriends != null;
    }

    public boolean havePlacesResults() {
        return mFacebookPlaces != null;
    }

    public boolean haveWeatherResults() {
        return mFacebookWeather != null;
    }

    public boolean haveMinOneWeather() {
        // Separates "a list exists" from "it has entries": after one addFacebookWeather call both
        // are true, and after clear() both are false.
        return mFacebookWeather != null ? mFacebookWeather.size() > 0 : false;
    }

    public boolean haveSkinVSUserResults() {
        return mSkinVSUser != null;
    }

    public boolean haveSkinSelectedFriends() {
        return mSkinSelectedFriends != null;
    }

    // =========================================================================
    // Sorting
    // =========================================================================
    // Sorts by first name using the device locale's collator, then by full name
    private static void sortFriendsWithCollator(ArrayList<FacebookUserVO> facebookFriends) {
        if (facebookFriends != null) {
            // Collections.sort is stable, so friends whose first and full names are both equal
            // keep their insertion order.
            Collections.sort(facebookFriends, new Comparator<FacebookUserVO>() {

                @Override
                public final int compare(FacebookUserVO vo1, FacebookUserVO vo2) {
                    int result = 0;
                    // The locale is read and a Collator built on every comparison, so the ordering
                    // follows the device locale current at sort time.
                    Locale deviceLocale = ResourcesUtils.getResources().getConfiguration().locale;
                    Collator collator = Collator.getInstance(deviceLocale);
                    result = collator.compare(vo1.getFirstName(), vo2.getFirstName());
                    // Breaks ties with plain String.compareTo on the full name. For two friends
                    // whose first name is "Anna", "Anna Bell" sorts before "Anna Zed".
                    result = (result == 0) ? vo1.getName().compareTo(vo2.getName()) : result;
                    return result;
                }
            });
        }
    }

}
