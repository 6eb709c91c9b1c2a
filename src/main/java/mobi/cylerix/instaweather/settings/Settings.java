/*
 * Keeps the app's user settings in static fields that are loaded once from a private preferences
 * file named "InstaWeather", and writes each change back to that file as soon as a setter runs.
 * initializeWithContext() must run first. It stores the Context that every preferences lookup and
 * resource key lookup goes through, then initialize() fills the cache, migrates the stored skin
 * set, creates a persistent UUID on first run and picks the news page by edition. Setters update
 * the cached field before queuing the write, so getters see the new value at once. The two unit
 * setters also mirror their value into the default shared preferences as "1" or "0", and a few
 * import flags live only in memory.
 */
package mobi.cylerix.instaweather.settings;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.format.Time;

import java.util.Locale;

import mobi.cylerix.instaweather.utils.APIUtils;
import mobi.cylerix.instaweather.utils.SecurityUtils;

public class Settings {

    /**
     * Cached copies of stored values. Each is filled by initialize() and rewritten by its setter,
     * so none holds a loaded value before initializeWithContext() has run.
     */
    private static  int             SETTINGS_COUNTER_RUNNING_APP;
    private static  boolean         SETTINGS_TEMPERATURE_UNITS_METRIC;
    private static  boolean         SETTINGS_DISTANCE_UNITS_METRIC;
    private static  boolean         SETTINGS_OVERLAY_LOGO_VISIBLE;
    private static  boolean         SETTINGS_TIMESTAMP_VISIBLE;
    private static  boolean         SETTINGS_ENGLISH_NAMES_ONLY;
    private static  boolean         SETTINGS_SAVE_SHARED_PHOTO;
    private static  boolean         SETTINGS_SAVE_ORIGINAL_VIDEO;
    private static  boolean         SETTINGS_SUBSCRIBE_WHATSNEW;
    private static  boolean         SETTINGS_SUBSCRIBE_INSTAWEATHER;
    private static  boolean         SETTINGS_RATE_ME;
    private static  int             SETTINGS_VERSION;
    private static  String          SETTINGS_WHATS_NEW_HEADER;
    private static  long            SETTINGS_LAST_TIME_SEND_PUSH;
    private static  String          SETTINGS_LAST_SKIN_SET;
    private static  int             SETTINGS_DEFAULT_SKIN_SET_VERSION;
    /**
     * Coordinates are stored as floats under "last_latitude" and "last_longitude", so these
     * doubles keep only float precision. Both are 0 until a location has been saved.
     */
    private static  double          SETTINGS_LAST_LAT;
    private static  double          SETTINGS_LAST_LNG;
    private static  boolean         SETTINGS_WEATHERMAN_DISABLED;
    /**
     * Holds "<day of year> <year>" as built by currentDate(), or whatever string
     * setWeathermanDate() was given.
     */
    private static  String          SETTINGS_WEATHERMAN_DATE;
    private static  boolean         SETTINGS_WEATHERMAN_CUSTOM_LOGO_DISABLED;
    private static  String          SETTINGS_WEATHERMAN_CUSTOM_LOGO_PATH;
    private static  String          SETTINGS_WHAT_NEW_PAGE;
    private static  boolean         SETTINGS_OFFLINE_MODE_ENABLED;
    private static  String          SETTING_UUID;
    private static  boolean         SETTINGS_HIGH_PHOTO_QUALITY_ENABLED;
    /**
     * The flash choice is stored as a plain int with 0 as the default; the meaning of each number
     * is left to callers.
     */
    private static  int             SETTINGS_CAMERA_FLASH_OPTION;
    private static  boolean         SETTING_WEATHER_REMINDER_ENABLED;

    private static  boolean         SETTINGS_IS_ENVIRONMENT_TEMPERATURE_SENSOR_ENABLED;
    private static  boolean         SETTINGS_IS_ENVIRONMENT_PRESSURE_SENSOR_ENABLED;
    private static  boolean         SETTINGS_IS_ENVIRONMENT_HUMIDITY_SENSOR_ENABLED;

    /**
     * Fallback skin set and the version it belongs to. When the stored "skin_set_version" is set
     * and differs from 6, initialize() switches the user back to this set and stores 6.
     */
    private static final String     DEFAULT_SKIN_SET = "Summer";
    private static final int        DEFAULT_SKIN_SET_VERSION = 6;

    /**
     * The first constant is chosen only on first run. SKINS_JSON_VERSION tags the cached skins
     * JSON, so resetSkinsJSONVersion() can drop a cache written under another tag.
     */
    private static final String     FIRST_RUN_SKIN_SET = "Originals";
    private static final String     SKINS_JSON_VERSION = "ver_12";

    /**
     * Shared by every method that touches preferences or resources. It is set by
     * initializeWithContext() and is also replaced by setLastTimeSendPush(Context, long).
     */
    private static  Context         mContext;

    /**
     * Import state kept in memory only. None of it is written to preferences, so it resets when
     * the process restarts.
     */
    private static  boolean         mIsLocationOrWeatherChangedDuringImport = false;
    private static  boolean         mHasNoCreditsDuringImportPicture = false;
    private static  boolean         mHasNoCreditsDuringImportVideo = false;

    /**
     * APK_VERSION is compared against APK_STORE to tell the editions apart. It equals APK_STORE
     * for pro and APK_STORE + 1 for free, and initialize() overwrites its initial value with the
     * stored "is_version_pro".
     */
    public final static int     APK_STORE               = 1;
    // 1 = pro, 2 = free
    public static       int     APK_VERSION             = 2;

    /**
     * Must run before any other method that reads preferences or resource strings, because all of
     * those go through mContext.
     */
    public static void initializeWithContext(Context context) {

        mContext    = context;
        initialize();
    }

    /**
     * Picks MODE_MULTI_PROCESS when APIUtils.hasAPI_11() is true, so other processes reading the
     * same file see fresh values; otherwise it uses MODE_PRIVATE.
     */
    private static int getSharedPreferencesMode() {

        return APIUtils.hasAPI_11() ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
    }

    /**
     * The default preferences are a separate store from the "InstaWeather" file; in this class
     * only the two unit setters write here.
     */
    private static SharedPreferences getDefaultSettingsSharedPreferences() {

        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    private static SharedPreferences.Editor getDefaultSettingsSharedPreferencesEditor() {

        return getDefaultSettingsSharedPreferences().edit();
    }

    private static SharedPreferences getSharedPreferences() {

        return mContext.getSharedPreferences("InstaWeather", getSharedPreferencesMode());
    }

    /**
     * Opens the same file as the no-argument variant, but through the caller's context, so
     * isTemperatureUnitsMetric(Context) can read from disk without using the cache.
     */
    private static SharedPreferences getSharedPreferences(Context context) {

        return context.getSharedPreferences("InstaWeather", getSharedPreferencesMode());
    }

    /**
     * Public so other code can write to the same file; changes reach the file only once the caller
     * applies or commits the editor.
     */
    public static SharedPreferences.Editor getSharedPreferencesEditor() {

        return getSharedPreferences().edit();
    }

    /**
     * apply() updates the in-memory preferences and queues the disk write, returning at once,
     * while commit() blocks until the write finishes. The branch chooses apply() whenever
     * APIUtils.hasAPI_9() is true.
     */
    private static void saveAsync(SharedPreferences.Editor prefsEditor) {

        if (APIUtils.hasAPI_9()) {
            prefsEditor.apply();
        } else {
            prefsEditor.commit();
        }
    }

    /**
     * Reads every cached field from the "InstaWeather" file, using each listed default when a key
     * is absent.
     */
    private static void initialize() {

        SharedPreferences sharedPrefs = getSharedPreferences();
        // Read first because the news page chosen at the end depends on isVersionPro(). With no
        // stored value, APK_VERSION keeps its initial 2, so a fresh install counts as free.
        APK_VERSION = sharedPrefs.getInt("is_version_pro", APK_VERSION);

        SETTINGS_TEMPERATURE_UNITS_METRIC        = sharedPrefs.getBoolean(getString(R.string.pref_temperature_measurement_units_key), true);
        SETTINGS_DISTANCE_UNITS_METRIC           = sharedPrefs.getBoolean(getString(R.string.pref_distance_measurement_units_key), true);

        SETTINGS_OVERLAY_LOGO_VISIBLE            = sharedPrefs.getBoolean(getString(R.string.pref_logo_overlay_key), true);
        SETTINGS_TIMESTAMP_VISIBLE               = sharedPrefs.getBoolean(getString(R.string.pref_timestamp_key), false);
        SETTINGS_ENGLISH_NAMES_ONLY              = sharedPrefs.getBoolean(getString(R.string.pref_english_only_key), false);
        SETTINGS_SAVE_SHARED_PHOTO               = sharedPrefs.getBoolean(getString(R.string.pref_save_shared_picture_key), false);
        SETTINGS_SAVE_ORIGINAL_VIDEO             = sharedPrefs.getBoolean(getString(R.string.pref_save_original_video_key), false);
        SETTINGS_SUBSCRIBE_WHATSNEW              = sharedPrefs.getBoolean(getString(R.string.pref_whats_new_key), true);
        SETTINGS_SUBSCRIBE_INSTAWEATHER          = sharedPrefs.getBoolean(getString(R.string.pref_promo_deals_key), true);
        SETTINGS_HIGH_PHOTO_QUALITY_ENABLED      = sharedPrefs.getBoolean(getString(R.string.pref_photo_quality_key), false);
        SETTINGS_CAMERA_FLASH_OPTION             = sharedPrefs.getInt(getString(R.string.pref_camera_flash_key), 0);
        SETTING_WEATHER_REMINDER_ENABLED         = sharedPrefs.getBoolean(getString(R.string.pref_weather_reminder_key), true);
        SETTINGS_OFFLINE_MODE_ENABLED            = sharedPrefs.getBoolean(getString(R.string.pref_offline_mode_key), true);
        SETTINGS_COUNTER_RUNNING_APP             = sharedPrefs.getInt("counter_running_app", 0);
        SETTINGS_RATE_ME                         = sharedPrefs.getBoolean("rate_me", false);
        SETTINGS_VERSION                         = sharedPrefs.getInt("version", 1);
        SETTINGS_LAST_TIME_SEND_PUSH             = sharedPrefs.getLong("last_time_send_push", 0L);

        SETTINGS_LAST_SKIN_SET                   = sharedPrefs.getString("last_skin_set_name", DEFAULT_SKIN_SET);
        // Worked case: a stored version of 5 against DEFAULT_SKIN_SET_VERSION 6 takes the else
        // branch, resets the set to "Summer" and stores 6. The next start then finds 6 and changes
        // nothing.
        SETTINGS_DEFAULT_SKIN_SET_VERSION        = sharedPrefs.getInt("skin_set_version", -1);

        // -1 is the default used only when "skin_set_version" has never been stored, which marks a
        // first run. That run starts on FIRST_RUN_SKIN_SET and stores it;
        // "last_skin_set_name" is written only through setLastSkinSet().
        if (SETTINGS_DEFAULT_SKIN_SET_VERSION == -1)
        {
            // Storing version 6 here makes the next start skip both branches, so "Originals" stays
            // selected until the version constant changes.
            setLastSkinSet(FIRST_RUN_SKIN_SET);
            saveDefaultSkinSetVersion(DEFAULT_SKIN_SET_VERSION);
        }
        else if (DEFAULT_SKIN_SET_VERSION != SETTINGS_DEFAULT_SKIN_SET_VERSION)
        {
            SETTINGS_LAST_SKIN_SET = DEFAULT_SKIN_SET;
            setLastSkinSet(DEFAULT_SKIN_SET);
            saveDefaultSkinSetVersion(DEFAULT_SKIN_SET_VERSION);
        }

        SETTINGS_LAST_LAT                        = sharedPrefs.getFloat("last_latitude", 0f);
        SETTINGS_LAST_LNG                        = sharedPrefs.getFloat("last_longitude", 0f);
        SETTINGS_WEATHERMAN_DISABLED             = sharedPrefs.getBoolean("weatherman_active", true);
        // If no date was stored, the default is the current day and year at the moment
        // initialize() runs, not a saved value.
        SETTINGS_WEATHERMAN_DATE                 = sharedPrefs.getString("weatherman_date", currentDate());
        SETTINGS_WEATHERMAN_CUSTOM_LOGO_DISABLED = sharedPrefs.getBoolean("weatherman_custom_logo", true);

        SETTINGS_WHATS_NEW_HEADER                = sharedPrefs.getString("whats_new_header", "");
        SETTINGS_WEATHERMAN_CUSTOM_LOGO_PATH     = sharedPrefs.getString("custom_logo", "");

        // A null default marks a missing id. The next block replaces it with a generated one and
        // saves it, so the id stays fixed on later starts.
        SETTING_UUID                            = sharedPrefs.getString("uuid", null);

        if (null == SETTING_UUID)
        {
            SETTING_UUID = SecurityUtils.generateUUID();
            saveUUID();
        }

        SETTINGS_IS_ENVIRONMENT_TEMPERATURE_SENSOR_ENABLED      = sharedPrefs.getBoolean("SETTING_IS_ENVIRONMENT_TEMPERATURE_SENSOR_ENABLED", false);
        SETTINGS_IS_ENVIRONMENT_PRESSURE_SENSOR_ENABLED      = sharedPrefs.getBoolean("SETTING_IS_ENVIRONMENT_PRESSURE_SENSOR_ENABLED", false);
        SETTINGS_IS_ENVIRONMENT_HUMIDITY_SENSOR_ENABLED      = sharedPrefs.getBoolean("SETTING_IS_ENVIRONMENT_HUMIDITY_SENSOR_ENABLED", false);

        // Depends on APK_VERSION as read at the top. An edition switched later through
        // setVersionPro() or setVersionFree() does not change this page until initialize() runs
        // again.
        if (isVersionPro())
        {
            SETTINGS_WHAT_NEW_PAGE                   = "https://cdn.example/psh/htmls/psh_inbox_IWPRO_android.html";
        }
        else
        {
            SETTINGS_WHAT_NEW_PAGE                   = "https://cdn.example/psh/htmls/psh_inbox_IWFREE_android.html";
        }
    }

    /**
     * Rebuilds the locale from a language code alone, so any country part is dropped. Forced
     * English passes "EN", which Locale lowercases to "en". The result becomes the JVM default and
     * is pushed into the app resources, which changes the localized strings mContext returns
     * afterward.
     */
    public static void initLanguage()
    {
        Locale locale;

        if (SETTINGS_ENGLISH_NAMES_ONLY)
        {
            locale  = new Locale("EN");
        }
        else
        {
            locale = new Locale(Locale.getDefault().getLanguage());
        }

            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Compares the current default language case-insensitively, so "en" counts. The result is
     * returned as a boxed Boolean.
     */
    public static Boolean checkLanguage()
    {
        return Locale.getDefault().getLanguage().toUpperCase().equals("EN");
    }

    /**
     * Builds a language code: Chinese maps to "zh-CN" only when the whole default locale string is
     * exactly zh_CN, and to "zh-TW" for any other Chinese variant such as zh_HK. Forced English
     * gives "EN" in every branch. Otherwise the bare language is returned, for example "de".
     */
    public static String getLanguage()
    {
        String result;

        if (Locale.getDefault().getLanguage().equals("zh"))
        {
            result = Locale.getDefault().toString().equals("zh_CN") ? "zh-CN" : "zh-TW";
            if(SETTINGS_ENGLISH_NAMES_ONLY)
                result = "EN";
        }
        else if (SETTINGS_ENGLISH_NAMES_ONLY) {
            result = "EN";
        }
        else
        {
            result = Locale.getDefault().getLanguage();
        }

        return result;
    }

    /**
     * Makes the same decision as getLanguage() but with different spellings. Forced English gives
     * lowercase "en", and Chinese returns the raw locale string with an underscore, such as
     * "zh_CN", instead of a hyphenated code.
     */
    public static String getLanguageWundeground()
    {
        return (Locale.getDefault().getLanguage().equals("zh"))?
            (SETTINGS_ENGLISH_NAMES_ONLY) ? "en" : Locale.getDefault().toString() : (SETTINGS_ENGLISH_NAMES_ONLY) ? "en" : Locale.getDefault().getLanguage();        
    }

    /**
     * Time.yearDay counts from 0, so the result is the zero-based day of the year, a space and the
     * year. Two calls on the same day return equal strings.
     */
    private static String currentDate()
    {
        Time time = new Time();
        time.setToNow();

        return time.yearDay + " " + time.year;
    }

    public static boolean isWeatherReminderEnabled()
    {
        return SETTING_WEATHER_REMINDER_ENABLED;
    }

    /**
     * The setters below share one pattern: cache first, then a single-key write through
     * saveAsync(). A getter called right afterward sees the new value even if the disk write has
     * not finished.
     */
    public static void setWeatherReminderEnabled(boolean enabled)
    {
        SETTING_WEATHER_REMINDER_ENABLED = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean(getString(R.string.pref_weather_reminder_key), enabled);
        saveAsync(prefsEditor);
    }

    public static boolean isEnvironmentTemperatureSensorEnabled()
    {
        return SETTINGS_IS_ENVIRONMENT_TEMPERATURE_SENSOR_ENABLED;
    }

    public static void setEnvironmentTemperatureSensorEnabled(boolean enabled)
    {
        SETTINGS_IS_ENVIRONMENT_TEMPERATURE_SENSOR_ENABLED = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        // The three sensor flags use literal keys rather than resource strings, so their keys do
        // not depend on a resource lookup.
        prefsEditor.putBoolean("SETTING_IS_ENVIRONMENT_TEMPERATURE_SENSOR_ENABLED", enabled);
        saveAsync(prefsEditor);
    }

    public static boolean isEnvironmentPressureSensorEnabled()
    {
        return SETTINGS_IS_ENVIRONMENT_PRESSURE_SENSOR_ENABLED;
    }

    public static void setEnvironmentPressureSensorEnabled(boolean enabled)
    {
        SETTINGS_IS_ENVIRONMENT_PRESSURE_SENSOR_ENABLED = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean("SETTING_IS_ENVIRONMENT_PRESSURE_SENSOR_ENABLED", enabled);
        saveAsync(prefsEditor);
    }

    public static boolean isEnvironmentHumiditySensorEnabled()
    {
        return SETTINGS_IS_ENVIRONMENT_HUMIDITY_SENSOR_ENABLED;
    }

    public static void setEnvironmentHumiditySensorEnabled(boolean enabled)
    {
        SETTINGS_IS_ENVIRONMENT_HUMIDITY_SENSOR_ENABLED = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean("SETTING_IS_ENVIRONMENT_HUMIDITY_SENSOR_ENABLED", enabled);
        saveAsync(prefsEditor);
    }

    public static boolean isOfflineModeEnabled()
    {
        return SETTINGS_OFFLINE_MODE_ENABLED;
    }

    public static void setOfflineModeEnabled(boolean enabled)
    {
        SETTINGS_OFFLINE_MODE_ENABLED = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean(getString(R.string.pref_offline_mode_key), enabled);
        saveAsync(prefsEditor);
    }

    /**
     * Reads straight from the file instead of the cache, so it works where initialize() has not
     * filled the cache. The key still comes from getString(), which depends on mContext having
     * been set.
     */
    public static boolean isTemperatureUnitsMetric(Context context)
    {
        SharedPreferences sharedPrefs = getSharedPreferences(context);

        return sharedPrefs.getBoolean(getString(R.string.pref_temperature_measurement_units_key), true);
    }

    public static boolean isTemperatureUnitsMetric()
    {
        return SETTINGS_TEMPERATURE_UNITS_METRIC;
    }

    /**
     * Writes the flag twice. It goes into the "InstaWeather" file as a boolean, and into the
     * default preferences under the same key as the string "1" (metric) or "0", so both stores
     * agree.
     */
    public static void setTemperatureUnitsMetric(boolean enabled)
    {
        SETTINGS_TEMPERATURE_UNITS_METRIC = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean(getString(R.string.pref_temperature_measurement_units_key), enabled);
        saveAsync(prefsEditor);

        String temperatureUnits = enabled ? "1" : "0";

        SharedPreferences.Editor prefsEditor_defaultSettings = getDefaultSettingsSharedPreferencesEditor();
        prefsEditor_defaultSettings.putString(getString(R.string.pref_temperature_measurement_units_key), temperatureUnits);
        saveAsync(prefsEditor_defaultSettings);
    }

    public static boolean isDistanceUnitsMetric()
    {
        return SETTINGS_DISTANCE_UNITS_METRIC;
    }

    /**
     * Does the same double write as setTemperatureUnitsMetric(): true becomes "1" and false
     * becomes "0" in the default preferences.
     */
    public static void setDistanceUnitsMetric(boolean enabled)
    {
        SETTINGS_DISTANCE_UNITS_METRIC = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean(getString(R.string.pref_distance_measurement_units_key), enabled);
        saveAsync(prefsEditor);

        String distanceUnits = enabled ? "1" : "0";

        SharedPreferences.Editor prefsEditor_defaultSettings = getDefaultSettingsSharedPreferencesEditor();
        prefsEditor_defaultSettings.putString(getString(R.string.pref_distance_measurement_units_key), distanceUnits);
        saveAsync(prefsEditor_defaultSettings);
    }

    public static boolean isOnlyEnglishName()
    {
        return SETTINGS_ENGLISH_NAMES_ONLY;
    }

    public static void setOnlyEnglishName(boolean enabled)
    {
        SETTINGS_ENGLISH_NAMES_ONLY = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean(getString(R.string.pref_english_only_key), enabled);
        saveAsync(prefsEditor);
    }

    public static boolean canSaveSharePhoto()
    {
        return SETTINGS_SAVE_SHARED_PHOTO;
    }

    public static void setCanSaveSharePhoto(boolean enabled)
    {
        SETTINGS_SAVE_SHARED_PHOTO = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean(getString(R.string.pref_save_shared_picture_key), enabled);
        saveAsync(prefsEditor);
    }

    public static boolean isWeathermanDisabled()
    {
        return SETTINGS_WEATHERMAN_DISABLED;
    }

    public static void setWeathermanDisabled(boolean enabled)
    {
        SETTINGS_WEATHERMAN_DISABLED= enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean("weatherman_active", enabled);
        saveAsync(prefsEditor);
    }

    public static void setWeathermanDate(String weathermanDate)
    {
        SETTINGS_WEATHERMAN_DATE= weathermanDate;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putString("weatherman_date", weathermanDate);
        saveAsync(prefsEditor);
    }

    public static String getWeathermanDate()
    {
        return SETTINGS_WEATHERMAN_DATE;
    }

    public static boolean isWeathermanCustomLogoDisabled()
    {
        return SETTINGS_WEATHERMAN_CUSTOM_LOGO_DISABLED;
    }

    public static void setWeathermanCustomLogoDisabled(boolean enabled)
    {
        SETTINGS_WEATHERMAN_CUSTOM_LOGO_DISABLED = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean("weatherman_custom_logo", enabled);
        saveAsync(prefsEditor);
    }

    /**
     * Builds a fresh Location carrying only the cached latitude and longitude; before any save
     * both are 0.
     */
    public static Location getLastLatLng()
    {
        Location location = new Location("");
        location.setLatitude(SETTINGS_LAST_LAT);
        location.setLongitude(SETTINGS_LAST_LNG);

        return location;
    }

    /**
     * Takes floats because preferences store floats here. A caller holding doubles loses precision
     * when narrowing, and the cache keeps exactly the float value that is written.
     */
    public static void setLastLatLng(float latitude, float longitude)
    {
        SETTINGS_LAST_LAT = latitude;
        SETTINGS_LAST_LNG = longitude;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putFloat("last_latitude", latitude);
        prefsEditor.putFloat("last_longitude", longitude);
        saveAsync(prefsEditor);
    }

    public static String getLastSkinSet()
    {
        return SETTINGS_LAST_SKIN_SET;
    }

    /**
     * initialize() also calls this for the first-run and version-change resets, so the cache and
     * the file change together there too.
     */
    public static void setLastSkinSet(String lastSkinSetName)
    {
        SETTINGS_LAST_SKIN_SET = lastSkinSetName;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putString("last_skin_set_name", lastSkinSetName);
        saveAsync(prefsEditor);
    }

    public static boolean canSaveOriginalVideo()
    {
        return SETTINGS_SAVE_ORIGINAL_VIDEO;
    }

    public static void setCanSaveOriginalVideo(boolean enabled)
    {
        SETTINGS_SAVE_ORIGINAL_VIDEO = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean(getString(R.string.pref_save_original_video_key), enabled);
        saveAsync(prefsEditor);
    }
    
    public static boolean hasOverlayLogo()
    {
        return SETTINGS_OVERLAY_LOGO_VISIBLE;
    }

    public static void setHasOverlayLogo(boolean visible)
    {
        SETTINGS_OVERLAY_LOGO_VISIBLE = visible;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean(getString(R.string.pref_logo_overlay_key), visible);
        saveAsync(prefsEditor);
    }

    public static boolean isTimestampVisible()
    {
        return SETTINGS_TIMESTAMP_VISIBLE;
    }

    public static void setTimestampVisible(boolean visible)
    {
        SETTINGS_TIMESTAMP_VISIBLE = visible;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean(getString(R.string.pref_timestamp_key), visible);
        saveAsync(prefsEditor);
    }

    public static boolean canSubscribeWhatsNew()
    {
        return SETTINGS_SUBSCRIBE_WHATSNEW;
    }

    public static void setCanSubscribeWhatsNew(boolean enabled)
    {
        SETTINGS_SUBSCRIBE_WHATSNEW = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean(getString(R.string.pref_whats_new_key), enabled);
        saveAsync(prefsEditor);
    }

    public static boolean canSubscribeInstaWeather()
    {
        return SETTINGS_SUBSCRIBE_INSTAWEATHER;
    }

    public static void setCanSubscribeInstaWeather(boolean enabled)
    {
        SETTINGS_SUBSCRIBE_INSTAWEATHER = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean(getString(R.string.pref_promo_deals_key), enabled);
        saveAsync(prefsEditor);
    }

    public static boolean canRateMe()
    {
        return SETTINGS_RATE_ME;
    }

    public static void setCanRateMe(boolean enabled)
    {
        SETTINGS_RATE_ME = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean("rate_me", enabled);
        saveAsync(prefsEditor);
    }

    public static boolean isHdPhoto()
    {
        return SETTINGS_HIGH_PHOTO_QUALITY_ENABLED;
    }

    public static void setPhotoQuality(boolean enabled)
    {
        SETTINGS_HIGH_PHOTO_QUALITY_ENABLED = enabled;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putBoolean(getString(R.string.pref_photo_quality_key), enabled);
        saveAsync(prefsEditor);
    }

    public static int getCameraFlash()
    {
        return SETTINGS_CAMERA_FLASH_OPTION;
    }

    /**
     * Stores any int without a range check; 0 is what initialize() falls back to when nothing was
     * stored.
     */
    public static void setCameraFlash(int cameraFlashOption)
    {
        SETTINGS_CAMERA_FLASH_OPTION = cameraFlashOption;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putInt(getString(R.string.pref_camera_flash_key), cameraFlashOption);
        saveAsync(prefsEditor);
    }

    public static int getRunningAppCounter()
    {
        return SETTINGS_COUNTER_RUNNING_APP;
    }

    /**
     * Replaces the counter outright, so counting up is up to the caller, for example reading 3 and
     * writing 4.
     */
    public static void setRunningAppCount(int appCount)
    {
        SETTINGS_COUNTER_RUNNING_APP = appCount;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putInt("counter_running_app", appCount);
        saveAsync(prefsEditor);
    }

    public static int getVersion()
    {
        return SETTINGS_VERSION;
    }

    public static void setVersion(int version)
    {
        SETTINGS_VERSION = version;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putInt("version", version);
        saveAsync(prefsEditor);
    }

    public static String getWhatsNewHeader()
    {
        return SETTINGS_WHATS_NEW_HEADER;
    }

    public static void setWhatsNewHeader(String whatsNewHeader)
    {
        SETTINGS_WHATS_NEW_HEADER = whatsNewHeader;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putString("whats_new_header", whatsNewHeader);
        saveAsync(prefsEditor);
    }

    /**
     * Sets APK_VERSION to 1 and stores it, so isVersionPro() turns true at once.
     */
    public static void setVersionPro()
    {
        APK_VERSION = APK_STORE;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putInt("is_version_pro", APK_VERSION);
        saveAsync(prefsEditor);
    }

    /**
     * APK_STORE + 1 is 2, the free edition. Any stored value other than 1 or 2 would make both
     * isVersionPro() and isVersionFree() return false.
     */
    public static void setVersionFree()
    {
        APK_VERSION = APK_STORE + 1;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putInt("is_version_pro", APK_VERSION);
        saveAsync(prefsEditor);
    }

    public static String getWeathermanCustomLogoPath()
    {
        return SETTINGS_WEATHERMAN_CUSTOM_LOGO_PATH;
    }

    public static void setWeathermanCustomLogoPath(String weathermanCustomLogoPath)
    {
        SETTINGS_WEATHERMAN_CUSTOM_LOGO_PATH = weathermanCustomLogoPath;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putString("custom_logo", weathermanCustomLogoPath);
        saveAsync(prefsEditor);
    }

    /**
     * Writes only the stored key; the cached SETTINGS_DEFAULT_SKIN_SET_VERSION keeps the value
     * read at start.
     */
    private static void saveDefaultSkinSetVersion(int newVersion)
    {
        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putInt("skin_set_version", newVersion);
        saveAsync(prefsEditor);
    }
    
    /**
     * Persists the generated id, so the null check in initialize() finds it on later starts.
     */
    private static void saveUUID()
    {
        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putString("uuid", SETTING_UUID);
        saveAsync(prefsEditor);
    }

    public static boolean isLocationOrWeatherChangedDuringImport() {

        return mIsLocationOrWeatherChangedDuringImport;
    }

    public static void setLocationOrWeatherChangedDuringImport(boolean changedDuringImport) {

        mIsLocationOrWeatherChangedDuringImport = changedDuringImport;
    }

    public static boolean hasNoCreditsDuringImportPicture() {

        return mHasNoCreditsDuringImportPicture;
    }

    public static boolean hasNoCreditsDuringImportVideo() {

        return mHasNoCreditsDuringImportVideo;
    }

    /**
     * Sets one flag and clears the other, so at most one of picture and video is true afterward.
     * For example, (true, false) leaves video true and picture false.
     */
    public static void setNoCreditsDuringImport(boolean hasNoCreditsDuringImport, boolean isPicture) {

        if (isPicture) {
            mHasNoCreditsDuringImportPicture = hasNoCreditsDuringImport;
            mHasNoCreditsDuringImportVideo = false;
        } else {
            mHasNoCreditsDuringImportPicture = false;
            mHasNoCreditsDuringImportVideo = hasNoCreditsDuringImport;
        }
    }

    /**
     * Clears both no-credits flags at once.
     */
    public static void setNoCreditsDuringImport() {

        mHasNoCreditsDuringImportPicture = false;
        mHasNoCreditsDuringImportVideo = false;
    }

    /**
     * Assigned only in initialize(), so this is null if initialize() has not run.
     */
    public static String getWhatNewPage()
    {
        return SETTINGS_WHAT_NEW_PAGE;
    }

    /**
     * The address is a literal and does not read SKINS_JSON_VERSION.
     */
    public static String getJSONSkinsURL() {
        return "http://cdn.example/skins/skins_shop/instaweatherFree/ver_12/skinsets.json";
    }

    /**
     * True only when APK_VERSION is 2, that is APK_STORE + 1.
     */
    public static boolean isVersionFree()
    {
        return Settings.APK_VERSION == Settings.APK_STORE + 1;
    }

    public static boolean isVersionPro()
    {
        return Settings.APK_VERSION == Settings.APK_STORE;
    }

    /**
     * Assigned in initialize(), which generates and saves an id when none is stored.
     */
    public static String getUUID()
    {
        return SETTING_UUID;
    }

    public static long getLastTimeSendPush()
    {
        return SETTINGS_LAST_TIME_SEND_PUSH;
    }

    public static void setLastTimeSendPush(long timeSendPush)
    {
        SETTINGS_LAST_TIME_SEND_PUSH = timeSendPush;

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putLong("last_time_send_push", timeSendPush);
        saveAsync(prefsEditor);
    }

    /**
     * Lets code that has not called initializeWithContext() store the push time. It replaces the
     * shared context, then writes through the normal setter. It does not call initialize(), so the
     * other cached fields stay as they were.
     */
    public static void setLastTimeSendPush(Context context, long timeSendPush)
    {
        mContext = context;
        Settings.setLastTimeSendPush(timeSendPush);
    }

    /**
     * Tags the cached skins JSON with SKINS_JSON_VERSION; resetSkinsJSONVersion() compares the
     * stored tag against this constant.
     */
    public static void storeSkinsJSONVersion() {

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putString("skins_json_version", SKINS_JSON_VERSION);
        saveAsync(prefsEditor);
    }

    /**
     * Removes "last_json_skins" when no tag was stored or the tag differs from SKINS_JSON_VERSION.
     * It does not store the new tag, which is done by storeSkinsJSONVersion(). After a removal,
     * getJSONSkins() returns null.
     */
    public static void resetSkinsJSONVersion() {

        String storedSkinsJSONVersion = getSkinsJSONVersion();

        if ((null == storedSkinsJSONVersion) || (!storedSkinsJSONVersion.equals(SKINS_JSON_VERSION))) {

            SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
            prefsEditor.remove("last_json_skins");
            saveAsync(prefsEditor);
        }
    }

    private static String getSkinsJSONVersion() {

        return getSharedPreferences().getString("skins_json_version", null);
    }

    /**
     * Caches the raw JSON string as given; nothing here parses or checks it.
     */
    public static void setJSONSkins(String json) {

        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putString("last_json_skins", json);
        saveAsync(prefsEditor);
    }

    /**
     * Returns null when no JSON has been cached, or after resetSkinsJSONVersion() has removed it.
     */
    public static String getJSONSkins() {

        return getSharedPreferences().getString("last_json_skins", null);
    }

    public static String getAppStoreString()
    {
        return "Google Play";
    }

    /**
     * Reads straight from the file on each call, with a fixed hashtag list as the default when
     * "hashtag_basic" was never set.
     */
    public static String getHashtags()
    {
        return getSharedPreferences().getString("hashtag_basic", "#instaweather #instaweatherpro #weather #wx #android");
    }

    public static void setHashtags(String hashtags)
    {
        SharedPreferences.Editor prefsEditor = getSharedPreferencesEditor();
        prefsEditor.putString("hashtag_basic", hashtags);
        saveAsync(prefsEditor);
    }

    /**
     * Resolves resource keys through mContext and falls back to an empty string when no context is
     * set, so key lookups made before initializeWithContext() do not throw.
     */
    private static String getString(int resId) {

        return (mContext != null) ? mContext.getString(resId) : "";
    }
}
