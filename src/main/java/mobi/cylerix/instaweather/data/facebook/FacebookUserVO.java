/*
 * Holds one user's profile read from a JSON object, plus display state filled in later through
 * setters: the avatar bitmap and its pending flag, a selection flag, a weather icon string, and
 * current and maximum temperatures in both Celsius and Fahrenheit. The temperature getters pick
 * the unit from Settings on every call, so a unit change needs no new setter call. getFirstName
 * and getCity derive their text from the stored name and location.
 */
package mobi.cylerix.instaweather.data.facebook;

import android.graphics.Bitmap;

import mobi.cylerix.instaweather.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUserVO {

    /**
     * Boxed Boolean flags start as false; a null passed to their setters is returned as null by
     * the getters.
     */
    private Boolean mIsAvatarPending = false;
    private String mID;
    private String mName;
    private String mLink;
    private String mUpdatedTime;
    private String mAvatarURL;
    private String mLocation;
    private String mLocationID;
    private Bitmap mAvatar;
    private Boolean mIsSelectedInSkin = false;
    private String mWeatherIcon;
    /**
     * The four temperatures are 0 until setTemperature or setTemperatureMax is called.
     */
    private int mTemperatureC;
    private int mTemperatureF;
    private int mMaxTemperatureC;
    private int mMaxTemperatureF;

    /**
     * Every key is optional, and a missing one leaves its field null; a JSONException, such as
     * "location" not being an object, is logged and stops parsing, so fields read after it, like
     * the avatar URL, stay null.
     */
    public FacebookUserVO(JSONObject jFacebookUser) {
        if(jFacebookUser != null) {
            try {
                if (jFacebookUser.has("id")) {
                    mID = jFacebookUser.getString("id");
                }
                if (jFacebookUser.has("name")) {
                    mName = jFacebookUser.getString("name");
                }
                if (jFacebookUser.has("link")) {
                    mLink = jFacebookUser.getString("link");
                }
                if (jFacebookUser.has("updated_time")) {
                    mUpdatedTime = jFacebookUser.getString("updated_time");
                }
                if (jFacebookUser.has("location")) {
                    JSONObject jFacebookUserLocation = jFacebookUser.getJSONObject("location");
                    if (jFacebookUserLocation.has("id")) {
                        mLocationID = jFacebookUserLocation.getString("id");
                    }
                    if (jFacebookUserLocation.has("name")) {
                        mLocation = jFacebookUserLocation.getString("name");
                    }
                }
                // The avatar URL sits at picture.data.url, and each level is checked before
                // descending into it.
                if (jFacebookUser.has("picture")) {
                    JSONObject jFacebookUserPicture = jFacebookUser.getJSONObject("picture");
                    if (jFacebookUserPicture.has("data")) {
                        JSONObject jFacebookUserPictureData = jFacebookUserPicture.getJSONObject("data");
                        if (jFacebookUserPictureData.has("url")) {
                            mAvatarURL = jFacebookUserPictureData.getString("url");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getID() {
        return mID;
    }

    public void setID(String ID) {
        this.mID = ID;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Returns the text before the first space: "Ann Lee Smith" gives "Ann"; a one-word name such
     * as "Ann" gives "" because it has no space, as does a null or empty name.
     */
    public String getFirstName() {
        if(mName == null || mName.isEmpty() || !mName.contains(" ")) {
            return "";
        }
        else {
            return mName.substring(0, mName.indexOf(" "));
        }
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public String getUpdatedTime() {
        return mUpdatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.mUpdatedTime = updatedTime;
    }

    public String getAvatarURL() {
        return mAvatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.mAvatarURL = avatarURL;
    }

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public String getLocationID() {
        return mLocationID;
    }

    public void setLocationID(String locationID) {
        this.mLocationID = locationID;
    }

    /**
     * Returns the text before the first comma: "Paris, France" gives "Paris"; a location without a
     * comma, such as "Paris", gives "", as does a null or empty one.
     */
    public String getCity() {
        if(mLocation == null || mLocation.isEmpty() || !mLocation.contains(",")) {
            return "";
        }
        else {
            return mLocation.substring(0, mLocation.indexOf(","));
        }
    }

    public Bitmap getAvatar() {
        return mAvatar;
    }

    public void setAvatar(Bitmap avatar) {
        this.mAvatar = avatar;
    }

    public Boolean isSelectedInSkin() {
        return mIsSelectedInSkin;
    }

    public void setIsSelectedInSkin(Boolean isSelectedInSkin) {
        mIsSelectedInSkin = isSelectedInSkin;
    }

    public Boolean isAvatarPending() {
        return mIsAvatarPending;
    }

    public void setIsAvatarPending(Boolean isAvatarPending) {
        mIsAvatarPending = isAvatarPending;
    }

    public String getWeatherIcon() {
        return mWeatherIcon;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.mWeatherIcon = weatherIcon;
    }

    /**
     * Returns the Celsius value when Settings reports metric units, otherwise the Fahrenheit one;
     * getTemperatureMax does the same for the maximum.
     */
    public int getTemperature() {
        return Settings.isTemperatureUnitsMetric() ? mTemperatureC : mTemperatureF;
    }

    public int getTemperatureMax() {
        return Settings.isTemperatureUnitsMetric() ? mMaxTemperatureC : mMaxTemperatureF;
    }

    /**
     * Stores both values as given; no conversion happens here, so the caller supplies both units.
     */
    public void setTemperature(int temperatureC, int temperatureF) {
        this.mTemperatureC = temperatureC;
        this.mTemperatureF = temperatureF;
    }

    public void setTemperatureMax(int maxTemperatureC, int maxTemperatureF) {
        this.mMaxTemperatureC = maxTemperatureC;
        this.mMaxTemperatureF = maxTemperatureF;
    }

    /**
     * Includes the Bitmap object's own text form, not its pixels.
     */
    @Override
    public String toString() {
        return "FacebookUserVO{" +
                "mIsAvatarPending=" + mIsAvatarPending +
                ", mID='" + mID + '\'' +
                ", mName='" + mName + '\'' +
                ", mLink='" + mLink + '\'' +
                ", mUpdatedTime='" + mUpdatedTime + '\'' +
                ", mAvatarURL='" + mAvatarURL + '\'' +
                ", mLocation='" + mLocation + '\'' +
                ", mLocationID='" + mLocationID + '\'' +
                ", mAvatar=" + mAvatar +
                ", mIsSelectedInSkin=" + mIsSelectedInSkin +
                ", mWeatherIcon='" + mWeatherIcon + '\'' +
                ", mTemperatureC=" + mTemperatureC +
                ", mTemperatureF=" + mTemperatureF +
                ", mMaxTemperatureC=" + mMaxTemperatureC +
                ", mMaxTemperatureF=" + mMaxTemperatureF +
                '}';
    }
}
