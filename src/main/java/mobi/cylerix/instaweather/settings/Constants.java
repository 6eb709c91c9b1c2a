/*
 * Holds app-wide constants: shared-preference file name and keys, location and weather refresh
 * thresholds, media file-name prefixes and MIME types, and integer codes for image kinds, app
 * version, store, flash mode, RAM tiers, screens and skin sides. It also carries animation
 * timings, activity class names, venue search limits, GAI labels and API credential fields. Two
 * enums close it: detectClickSkin for skin click targets and shareState, whose fromInteger turns
 * stored ints 0 to 3 back into values.
 */
package mobi.cylerix.instaweather.settings;

/**
 * The static final primitives and Strings here are compile-time constants that Java inlines into
 * callers, so changing one means rebuilding every class that reads it.
 */
public final class Constants {
	
	// filename of shared preferences
	public static final String SHARED_PREFERENCES_FILE = "InstaWeather";
	
	// shared preferences version
	public static final String SHARED_PREFERENCES_VERSION = "version";
	
	// is it pro version
	public static final String SHARED_PREFERENCES_IS_VERSION_PRO = "is_version_pro";
	
	// shared preferences rate me key
	public static final String SHARED_PREFERENCES_RATE_ME = "rate_me";
	
	// shared preferences uuid
	public static final String SHARED_PREFERENCES_UUID = "uuid";
	
	// skins json version
	public static final String SHARED_PREFERENCES_SKINS_JSON_VERSION = "skins_json_version";
	/**
	 * Preferences are looked up by the key string, not the constant name, so editing any key
	 * string here leaves previously saved values unreachable.
	 */
	public static final String SHARED_PREFERENCES_DEFAULT_SKIN_SET_VERSION = "skin_set_version";
	
	// save original video
	public static final String SHARED_PREFERENCES_SAVE_ORIGINAL_VIDEO = "save_original_video";
	
	// shared preferences last used skin set key
	public static final String SHARED_PREFERENCES_LAST_SKIN_SET = "last_skin_set_name";
	
	// shared preferences last json skins
	public static final String SHARED_PREFERENCES_JSON_SKINS = "last_json_skins";
	
	// last latitude
	public static final String SHARED_PREFERENCES_LAST_LAT = "last_latitude";
	
	// last longitude
	public static final String SHARED_PREFERENCES_LAST_LNG = "last_longitude";

	/**
	 * Ends in an underscore, so it serves as a prefix with something appended rather than a whole
	 * key.
	 */
	public static final String SHARED_PREFERENCES_SKIN_NAME_PREFIX = "name_skin_";

	// last time to send push
	public static final String SHARED_PREFERENCES_LAST_TIME_SEND_PUSH = "last_time_send_push";
	
	// hashtag basic
	public static final String SHARED_PREFERENCES_HASHTAG_BASIC = "hashtag_basic";
	
	// counter of app runs
	public static final String SHARED_PREFERENCES_COUNTER_RUNNING_APP = "counter_running_app";
	
	// weatherman custom logo settings
	public static final String SHARED_PREFERENCES_WEATHERMAN_ACTIVE = "weatherman_active";
	/**
	 * The on/off flag and the logo path are two separate keys with similar strings,
	 * "weatherman_custom_logo" and "custom_logo", so take care not to swap them.
	 */
	public static final String SHARED_PREFERENCES_WEATHERMAN_CUSTOM_LOGO_ACTIVE = "weatherman_custom_logo";
	public static final String SHARED_PREFERENCES_WEATHERMAN_CUSTOM_LOGO_PATH = "custom_logo";
	
	// weatherman values
	public static final float SHARED_PREFERENCES_WEATHERMAN_DEFAULT =  -999;
	/**
	 * These keys cover today overall plus its morning, afternoon, evening and night, then tomorrow
	 * and the day after. Each has weather, temperature and icon entries.
	 * SHARED_PREFERENCES_WEATHERMAN_DEFAULT, -999, is a float default far outside real
	 * temperatures.
	 */
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_WEATHER = "today_weather";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_MIN_TEMP = "today_min_temp";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_MAX_TEMP = "today_max_temp";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_WEATHER_ICON = "today_weather_icon";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_MORNING_TEMP = "today_morning_temp";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_MORNING_WEATHER = "today_morning_weather";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_MORNING_WEATHER_ICON = "today_morning_weather_icon";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_AFTERNOON_TEMP = "today_afternoon_temp";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_AFTERNOON_WEATHER = "today_afternoon_weather";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_AFTERNOON_WEATHER_ICON = "today_afternoon_weather_icon";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_EVENING_TEMP = "today_evening_temp";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_EVENING_WEATHER = "today_evening_weather";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_EVENING_WEATHER_ICON = "today_evening_weather_icon";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_NIGHT_TEMP = "today_night_temp";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_NIGHT_WEATHER = "today_night_weather";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TODAY_NIGHT_WEATHER_ICON = "today_night_weather_icon";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TOMORROW_WEATHER = "tomorrow_weather";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TOMORROW_MIN_TEMP = "tomorrow_min_temp";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TOMORROW_MAX_TEMP = "tomorrow_max_temp";
	public static final String SHARED_PREFERENCES_WEATHERMAN_TOMORROW_WEATHER_ICON = "tomorrow_weather_icon";
	public static final String SHARED_PREFERENCES_WEATHERMAN_AFTER_TOMORROW_WEATHER = "after_tomorrow_weather";
	public static final String SHARED_PREFERENCES_WEATHERMAN_AFTER_TOMORROW_MIN_TEMP = "after_tomorrow_min_temp";
	public static final String SHARED_PREFERENCES_WEATHERMAN_AFTER_TOMORROW_MAX_TEMP = "after_tomorrow_max_temp";
	public static final String SHARED_PREFERENCES_WEATHERMAN_AFTER_TOMORROW_WEATHER_ICON = "after_tomorrow_weather_icon";
	/**
	 * Date key kept alongside the weatherman values above.
	 */
	public static final String SHARED_PREFERENCES_WEATHERMAN_DATE = "weatherman_date";

	// GPS refresh time (milliseconds)
	public static final int GPS_REFRESH_TIME = 15 * 60 * 1000;
	
	// GPS refresh distance (meters)
	public static final int GPS_REFRESH_DISTANCE = 1000;
	
	// GPS search update refresh (milliseconds)
	public static final int SEARCH_REFRESH_TIME = 400;
	
	// Max Throttle time before get last location in google client
	public static final int GPS_GET_LAST_LOCATION = 12000;
	
	// weather refresh time (milliseconds)
	public static final int WEATHER_REFRESH_TIME = 60 * 60 * 1000;
	
	// file storage file name
	public static final String NAME_FOLDER_IMAGE = "InstaWeather";
	/**
	 * Every name here starts with instaweather_, and instaweather_org_vid_ also starts with
	 * instaweather_org_, so matching files by prefix must test the longest prefix first. For
	 * example, instaweather_org_vid_ must be checked before instaweather_org_, which must be
	 * checked before instaweather_.
	 */
	public static final String NAME_SKIN = "instaweather_skin_";
	public static final String NAME_IMAGE_FROM_INSTAWEATHER = "instaweather_";
	public static final String NAME_IMAGE_FROM_CAMERA = "instaweather_org_";
	public static final String NAME_IMAGE_CROP = "instaweather_crop_";
	public static final String NAME_VIDEO = "instaweather_org_vid_";
	public static final String NAME_VIDEO_SKIN = "instaweather_vid_";
	/**
	 * MIME type strings for MP4 and WebM video.
	 */
	public static final String MIME_MP4 = "video/mp4";
	public static final String MIME_WEBM = "video/webm";
	
	/**
	 * A complete file name rather than a prefix like the names above.
	 */
	public static final String NAME_LIST_TXT = "list_file.txt";
		
	// image type
	public static final int IMG_ORIGINAL = 1;
	/**
	 * Image type codes run from 1 to 7, so 0 is not a valid type.
	 */
	public static final int IMG_FINAL = 2;
	public static final int IMG_CROP = 3;
	public static final int IMG_VIDEO = 4;
	public static final int IMG_SKIN = 5;
	public static final int IMG_ANIMATED = 6;
	public static final int TXT_FILE_LIST = 7;

	// APK Version
	public static final int APK_VERSION_PRO = 1;
	/**
	 * Pro is 1 and free is 2; 0 matches neither.
	 */
	public static final int APK_VERSION_FREE = 2;

	// apk store
	public static final int APK_STORE_GOOGLE = 1;
	/**
	 * Store codes run from 1 to 4, with APK_STORE_OTHERS last.
	 */
	public static final int APK_STORE_SAMSUNG = 2;
	public static final int APK_STORE_AMAZON = 3;
	public static final int APK_STORE_OTHERS = 4;
	
	// camera flash modes
	public static final int CAMERA_FLASH_OFF = 0;
	/**
	 * Off is 0, so a zero-initialised int reads as flash off.
	 */
	public static final int CAMERA_FLASH_ON = 1;
	public static final int CAMERA_FLASH_AUTO = 2;
	
	// minimum RAM for application
	public static final int RAM_LIMIT_ZERO = 32;
	/**
	 * Tiers rise from 32 through 64 and 256 to 512.
	 */
	public static final int RAM_LIMIT_LOW = 64;
	public static final int RAM_LIMIT_MEDIUM = 256;
	public static final int RAM_LIMIT_HIGH = 512;
	
	// main screen patterns
	public static final int	SCREEN_CAMERA = 0;
	/**
	 * SCREEN_CAMERA is 0, the value an unset int field holds.
	 */
	public static final int SCREEN_SHARE = 1;
	public static final int SCREEN_RECORDING = 2;
	
	// left or right side of device
	public static final int LEFT_SIDE_SKIN = 0;
	/**
	 * Left is 0 and right is 1.
	 */
	public static final int RIGHT_SIDE_SKIN = 1;
		
	// scale skin multiplication (%)
	public static final float SCREEN_SCALE = 0.00275f;
	
	// delay to move skins between left and right screen in % (1.0 mean move to left and right side of phone screen)
	public static final float ANIMATE_MOVE_SKIN_LEFT_RIGHT_DELAY = 1f/5f;
	
	/**
	 * Per the scale in the comment above, where 1.0 is the full screen, up/down uses 1f/2f = 0.5
	 * against 1f/5f = 0.2 for left/right.
	 */
	public static final float ANIMATE_MOVE_SKIN_UP_DOWN_DELAY = 1f/2f;
	
	// washing machine delay
	public static final int ANIMATE_SKIN_DELAY = 500;
	
	// custom class name to intent
	public static final String ACTIVITY_MAIN = "mobi.cylerix.instaweather.activity.MainActivity";
	/**
	 * Fully qualified class names for naming activities by string, so renaming or moving those
	 * classes means updating these.
	 */
	public static final String ACTIVITY_SPLASH_SCREEN = "mobi.cylerix.instaweather.activity.SplashScreen";
	
	// animation skin delay
	public static final int ANIMATE_MOVE_SKIN_DELAY = 300; 
	
	// splash screen delay
	public static final int SPLASH_SCREEN_DELAY = 400;
	
	// foursquare venues limit
	public final static int VENUES_LIMIT = 30;
	
	// foursquare venues search radius
	public final static int VENUES_RADIUS = 500;
	
	// GAI categories
	public static final String GAI_CATEGORY_TAP = "User Tap";
	/**
	 * Category strings follow no single pattern: "ERROR" is upper case and "From_photo" uses an
	 * underscore, so copy them exactly.
	 */
	public static final String GAI_CATEGORY_SHARE = "Share";
	public static final String GAI_CATEGORY_SHARE_FROM_PHOTO = "ShareFrom";
	public static final String GAI_CATEGORY_SHARE_PICTURE_OFFLINE = "SharePictureOffline";
	public static final String GAI_CATEGORY_SHARE_VIDEO = "ShareVideo";
	public static final String GAI_CATEGORY_SHARE_VIDEO_OFFLINE = "ShareVideoOffline";
	public static final String GAI_CATEGORY_HISTORY = "History";
	public static final String GAI_CATEGORY_NOTIFICATION = "Notification";
	public static final String GAI_CATEGORY_ERROR = "ERROR";
	public static final String GAI_CATEGORY_OFFLINE = "Offline";
	public static final String GAI_CATEGORY_FROM_PHOTO = "From_photo";
	public static final String GAI_CATEGORY_IAB = "IAB";
	
	// GAI actions
	public static final String GAI_START_NORMAL = "Normal";
	/**
	 * The first three describe how the app was started, normal or from a push; the rest name user
	 * actions.
	 */
	public static final String GAI_START_PUSH_WHAT_NEW = "Push: what new";
	public static final String GAI_START_PUSH_MAIN = "Push: main";
	public static final String GAI_MENU_MORE = "Settings_more";
	public static final String GAI_WHAT_LOCATION = "Click_location";
	public static final String GAI_LOGO = "Share_logo";
	public static final String GAI_SEARCH_LOCATION = "Search_location";
	public static final String GAI_MORE_SKIN = "More_skin";
	public static final String GAI_NAME_SKIN = "Name_skin";
	public static final String GAI_SWITCH_LOCATION = "Switch_location";
	public static final String GAI_SWITCH_FRIEND = "Switch_friend";
	public static final String GAI_ONLY_ENGLISH_NAME = "Share_only_english_name";
	public static final String GAI_INVITE_FRIEND = "Invite_friend";
	public static final String GAI_TIMESTAMP = "Share_timestamp";
	public static final String GAI_SAVE_ORIGINAL_PHOTO = "Save_original_photo";
	public static final String GAI_SAVE_SHARE_PHOTO = "Save_share_photo";
	public static final String GAI_SHARE_WHERE_ACTION = "Share_where";
	/**
	 * These two are lower case, unlike the capitalised action labels above.
	 */
	public static final String GAI_SUNSET_NOTIFICATION = "sunset_notification";
	public static final String GAI_BLUE_SKY_NOTIFICATION = "blue_sky_notification";
	
	// screen names
	public static final String GAI_SCREEN_CAMERA = "View Camera";
	/**
	 * The camera view also has a separate offline name, GAI_SCREEN_CAMERA_OFFLINE.
	 */
	public static final String GAI_SCREEN_PHOTO = "View Photo";
	public static final String GAI_SCREEN_SKINSET = "View SkinSet";
	public static final String GAI_SCREEN_SKINS = "View Skins";
	public static final String GAI_SCREEN_EXPLORER = "Explorer";
	public static final String GAI_SCREEN_SHARE = "View Share";
	public static final String GAI_SCREEN_RECORDING = "View Recording";
	public static final String GAI_SCREEN_GALLERY = "Gallery";
	public static final String GAI_SCREEN_WHATSNEW = "Whats new";
	public static final String GAI_SCREEN_CAMERA_OFFLINE = "View Camera Offline";
	public static final String GAI_SCREEN_INTRO = "Intro";
	
	/**
	 * The splash screen variants share the prefix "SplashScreen" and differ only by a suffix
	 * naming the entry path.
	 */
	public static final String GAI_SCREEN_SPLASHSCREEN = "SplashScreen";
	public static final String GAI_SCREEN_SPLASHSCREEN_WIDGET = "SplashScreen Widget";
	public static final String GAI_SCREEN_SPLASHSCREEN_BLUE_SKY = "SplashScreen Blue Sky";
	public static final String GAI_SCREEN_SPLASHSCREEN_SUNSET = "SplashScreen Sunset";
	public static final String GAI_SCREEN_SPLASHSCREEN_WHATS_NEW = "SplashScreen WhatsNew";
	
	// google api key
	public static final String GOOGLE_KEY = "YOUR_GOOGLE_API_KEY";
	
	// wunderground api key
	public static final String WUNDERGROUND_KEY = "YOUR_WUNDERGROUND_KEY";	
	public static final String WUNDERGROUND_HISTORY_KEY = "YOUR_WUNDERGROUND_HISTORY_KEY";	
	
	// default hashtags for social networks
	public static final String DEFAULT_HASHTAGS_BASIC = "#instaweather #instaweatherpro #weather #wx #android";

	// foursquare api keys
	public static final String FOURSQUARE_CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
	public static final String FOURSQUARE_CLIENT_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";

	// parse api keys
	public static final String PUSH_CLIENT_KEY = "YOUR_PUSH_CLIENT_KEY";
	public static final String PUSH_AP_PID = "YOUR_PUSH_APP_ID";
	
	// settings keys
	public static final String SETTING_IS_ENVIRONMENT_PRESSURE_SENSOR_ENABLED = "SETTING_IS_ENVIRONMENT_PRESSURE_SENSOR_ENABLED";
	/**
	 * Each setting key's string equals its constant name, unlike the lower-case preference keys
	 * above.
	 */
	public static final String SETTING_IS_ENVIRONMENT_HUMIDITY_SENSOR_ENABLED = "SETTING_IS_ENVIRONMENT_HUMIDITY_SENSOR_ENABLED";
	public static final String SETTING_IS_ENVIRONMENT_TEMPERATURE_SENSOR_ENABLED = "SETTING_IS_ENVIRONMENT_TEMPERATURE_SENSOR_ENABLED";
	
	public static final String SHARED_PREFERENCES_WHATS_NEW_HEADER = "whats_new_header";

	/**
	 * Targets that a click on a skin can resolve to.
	 */
	public enum detectClickSkin {
		SET_TEXT,
		SET_CITY,
		SET_TEMP,
		SET_UNITS,
		SET_GOOGLE,
		SET_FACEBOOK,
		SET_FACEBOOK_MORE,
		SET_FACEBOOK_VS,
		SET_KERNING_TEXT
	}

	/**
	 * fromInteger maps 0 to 3 in declaration order, which matches ordinal(), so reordering these
	 * constants would make the two disagree.
	 */
	public enum shareState {
		
		ENABLED,
		DISABLED,
		UNLOCK_FACEBOOK,
		ONLY_INSTAPLACE;
			
		/**
		 * Inverse of ordinal(): for example, 2 gives UNLOCK_FACEBOOK. Any int outside 0 to 3
		 * returns null rather than throwing, so callers must handle null.
		 */
		public static shareState fromInteger(int x) {
		    switch(x) {
		    case 0:
		        return shareState.ENABLED;
		    case 1:
		        return shareState.DISABLED;
		    case 2:
		    	return shareState.UNLOCK_FACEBOOK;
		    case 3:
		        return shareState.ONLY_INSTAPLACE;
		    }
		    return null;
		}
		
	}
	
}
