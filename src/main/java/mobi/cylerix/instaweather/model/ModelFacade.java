/*
 * Holds the app's model objects as static singletons and routes incoming weather, location, venue
 * and skin data to them. There is a live and a history instance for both weather and location, and
 * setUseHistoryModel decides which of each getWeatherModel and getLocalizationModel hand out. The
 * weather and location initializers without History in their names write to the live instances
 * whatever that flag says, and the History ones write to the history instances. One cached copy of
 * the selected location model can be taken and later written back. Skins are loaded from a bundled
 * JSON asset whose name depends on a configured version.
 */
package mobi.cylerix.instaweather.model;

import android.content.Context;
import android.location.Address;

import java.util.Date;

import mobi.cylerix.instaweather.data.skins.SkinsModel;
import mobi.cylerix.instaweather.data.wunderground.WundergroundWeatherVO;
import mobi.cylerix.instaweather.other.Configurations;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.FileStorageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModelFacade {

    private static final WeatherModel mWeatherModel = new WeatherModel();
    private static final WeatherManModel mWeatherManModel = new WeatherManModel();

    private static final LocalizationModel mLocationModel = new LocalizationModel();

    private static final FoursquareModel mFoursquareModel = new FoursquareModel();

    private static final FacebookVenuesModel mFacebookVenuesModel = new FacebookVenuesModel();

    private static final GooglePlacesModel mGooglePlacesModel = new GooglePlacesModel();

    private static final WeatherModel mWeatherHistoryModel = new WeatherModel();
    private static final LocalizationModel mLocationHistoryModel = new LocalizationModel();

    private static final TimerModel mTimerModel = new TimerModel();

    private static final SkinsModel mSkinsModel = new SkinsModel();

    private static final FacebookModel mFacebookModel = new FacebookModel();

    /**
     * Selects the live (false) or history (true) instances in the two switching getters; it does
     * not change where the initializers write.
     */
    private static boolean mUseHistoryModel = false;

    private static Date mTodayDate;

    /**
     * One saved copy of a location model; null when nothing is cached.
     */
    private static LocalizationModel mCachedLocationModel;

    public static void setUseHistoryModel(boolean useHistoryModel) {
        mUseHistoryModel = useHistoryModel;
    }

    /**
     * Passes the context to the weather-man model's getEditor and discards the returned value.
     */
    public static void initializeWithContext(final Context context) {
        mWeatherManModel.getEditor(context);
    }

    /**
     * Follows mUseHistoryModel at call time, so a caller holding the result keeps the old instance
     * after the flag changes.
     */
    public static LocalizationModel getLocalizationModel() {
        return !mUseHistoryModel ? mLocationModel : mLocationHistoryModel;
    }

    public static LocalizationModel getLocalizationHistoryModel() {
        return mLocationHistoryModel;
    }

    public static WeatherModel getWeatherModel() {
        return !mUseHistoryModel ? mWeatherModel : mWeatherHistoryModel;
    }

    public static WeatherModel getWeatherHistoryModel() {
        return mWeatherHistoryModel;
    }

    public static WeatherManModel getWeatherManModel() {
        return mWeatherManModel;
    }

    public static FoursquareModel getFoursquareModel() {
        return mFoursquareModel;
    }

    public static FacebookVenuesModel getFacebookVenuesModel() {
        return mFacebookVenuesModel;
    }

    public static GooglePlacesModel getGooglePlacesModel() {
        return mGooglePlacesModel;
    }

    public static TimerModel getTimerModel() {
        return mTimerModel;
    }

    public static SkinsModel getSkinsModel() {
        return mSkinsModel;
    }

    public static FacebookModel getFacebookModel() {
        return mFacebookModel;
    }

    /**
     * Clears the live weather model before parsing, so nothing from a previous response survives.
     */
    public static boolean initializeWeatherWithWunderground(final JSONObject response, final int i) {
        mWeatherModel.clear();
        return mWeatherModel.initializeWithWunderground(response, i);
    }

    public static boolean initializeHistoryWeatherWithWunderground(final JSONObject response,
            final int i) {
        mWeatherHistoryModel.clear();
        return mWeatherHistoryModel.initializeWithWunderground(response, i);
    }

    public static boolean initializeWeatherWithWWO(final JSONObject response, final String time,
            final int i) {
        mWeatherModel.clear();
        return mWeatherModel.initializeWithWorldWeatherOnline(response, time, i);
    }

    /**
     * Unlike the other weather initializers, this one does not clear the live model before
     * parsing.
     */
    public static boolean initializeWeatherWithGoogle(final JSONObject response) {
        return mWeatherModel.initializeWithGoogle(response);
    }

    public static void initializeSkinsModel(final JSONObject jSONObject) throws JSONException {
        mSkinsModel.initializeWith(jSONObject);
    }

    /**
     * A null response, or one without a location, changes nothing.
     */
    public static void initializeLocationWithWunderground(final WundergroundWeatherVO response) {
        if (response != null && response.getLocation() != null) {
            mLocationModel.initializeWithWunderground(response.getLocation());
        }
    }

    /**
     * Always targets the live location model, even while the history flag is set.
     */
    public static boolean initializeLocationWithGoogle(final JSONObject response) {
        return mLocationModel.initializeWithGoogle(response);
    }

    /**
     * A null source leaves the live model untouched.
     */
    public static void initializeLocationWithModel(final LocalizationModel response) {
        if (response != null) {
            mLocationModel.initializeWithModel(response);
        }
    }

    public static boolean initializeHistoryLocationWithGoogle(final JSONObject response) {
        return mLocationHistoryModel.initializeWithGoogle(response);
    }

    public static void initializeLocationWithGeocoder(final Address address) {
        mLocationModel.initializeWithGeocoder(address);
    }

    public static boolean initializeLocationWithGooglePlaceDetails(final JSONObject response) {
        return mLocationModel.initializeWithGooglePlaceDetails(response);
    }

    public static boolean initializeGoogleVenuesModel(final JSONObject response) {
        return mGooglePlacesModel.initializeWithJSON(response);
    }

    public static boolean initializeFoursquareModel(final JSONObject response) {
        return mFoursquareModel.initializeWithJSON(response);
    }

    public static void initializeWeatherManWithWeather(final WeatherModel weatherModel) {
        mWeatherManModel.initializeWith(weatherModel);
    }

    public static void setTodayDate(final Date todayDate) {
        mTodayDate = todayDate;
    }

    public static Date getTodayDate() {
        return mTodayDate;
    }

    public static boolean hasCachedLocalizationModel() {
        return mCachedLocationModel != null;
    }

    /**
     * Writes the cached copy into whichever model the history flag selects at restore time, which
     * may differ from the one it was taken from. It then drops the cache, so a second call does
     * nothing.
     */
    public static void restoreCachedLocalizationModel() {
        if (mCachedLocationModel != null) {
            getLocalizationModel().initializeWithModel(mCachedLocationModel);
            mCachedLocationModel = null;
        }
    }

    /**
     * Stores a clone rather than the reference, so later changes to the selected model leave the
     * cached copy as it was; calling this again replaces the earlier copy.
     */
    public static void cacheLocalizationModel() {
        mCachedLocationModel = getLocalizationModel().clone();
    }

    /**
     * Version 0 from Configurations selects skinsets.json and any other value selects
     * skinsets_new.json, stored in the static SKINS_JSON. The Settings calls then run before that
     * asset is read and parsed. A JSONException is printed and not rethrown.
     */
    public static void loadSkinsModel() {
        if (Configurations.getJsonSkinsVersion() == 0) {
            SkinsModel.SKINS_JSON = "skinsets.json";
        } else {
            SkinsModel.SKINS_JSON = "skinsets_new.json";
        }
        Settings.resetSkinsJSONVersion();

        Settings.storeSkinsJSONVersion();

        Settings.getJSONSkins();

        try {
            String jSONData = FileStorageUtils.loadJSONFromAsset(SkinsModel.SKINS_JSON);
            JSONObject jSONObj = new JSONObject(jSONData);
            initializeSkinsModel(jSONObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
