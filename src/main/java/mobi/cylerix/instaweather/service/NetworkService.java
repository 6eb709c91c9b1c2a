/*
 * Fetches JSON from web APIs through a file cache that is used only while offline mode is enabled
 * in Settings. The long getJSONFromURL first tries the cached file for the exact URL. If there is
 * none, it may use another cached response that OfflineUtils picks from coordinates, provider and
 * session time. Otherwise it requests the unchanged URL, parses the body, checks it with
 * isValidResponse, writes valid bodies through FileStorageUtils and records an OfflineUtils index
 * row. The short overload follows the same path without the coordinate lookup or index row, and
 * isResponseCached repeats only the lookup, making no request.
 */
package mobi.cylerix.instaweather.service;

import android.content.Context;

import mobi.cylerix.instaweather.net.HTTPGetConnection;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.FileStorageUtils;
import mobi.cylerix.instaweather.utils.NetworkUtils;
import mobi.cylerix.instaweather.utils.OfflineUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkService {

	// data providers
	public static final String DATA_PROVIDER_MAPS_GOOGLE_ELEVATION = "maps.google.com/maps/api/elevation/";
	public static final String DATA_PROVIDER_MAPS_GOOGLE_GEOCODE = "maps.google.com/maps/api/geocode/";
	public static final String DATA_PROVIDER_MAPS_GOOGLE_PLACE_AUTOCOMPLETE = "maps.googleapis.com/maps/api/place/autocomplete";
	public static final String DATA_PROVIDER_MAPS_GOOGLE_PLACE_DETAILS = "maps.googleapis.com/maps/api/place/details";
	/**
	 * Callers pass these constants as dataProvider; isValidResponse compares them with equals, so
	 * a caller must pass the exact constant for its provider-specific check to apply.
	 */
	public static final String DATA_PROVIDER_WUNDERGROUND = "api.wunderground.com/api/alerts/forecast/forecast10day/conditions/astronomy/hourly/geolookup/";
	public static final String DATA_PROVIDER_WUNDERGROUND_CONDITIONS = "api.wunderground.com/api/conditions";
	public static final String DATA_PROVIDER_WUNDERGROUND_FORECAST = "api.wunderground.com/api/forecast/";
	public static final String DATA_PROVIDER_WUNDERGROUND_FRIENDS = "api.wunderground.com/api/conditions/forecast10day/";
	/**
	 * isValidResponse does not list this provider, so any non-null parsed response for it counts
	 * as valid.
	 */
	public static final String DATA_PROVIDER_WUNDERGROUND_HISTORY = "api.wunderground.com/api/history/";
	public static final String DATA_PROVIDER_FOURSQUARE_SEARCH_CHECKIN = "api.foursquare.com/v2/venues/search?intent=checkin";
	public static final String DATA_PROVIDER_NONE = "";

	// TAG
	private static final String TAG = NetworkService.class.getSimpleName();
	
	// app environment connection
	private static Context mContext;
	
	// NetworkService
	public NetworkService(Context context) {
		// The context is static, so each construction overwrites it and the last instance's
		// context wins.
		mContext = context;
	}

	/**
	 * A latitude or longitude of -1 turns off both the nearby-cache lookup and the index insert.
	 * Returns null when the server gives no body, when offline mode is on with nothing cached and
	 * no connection, or when the body is not valid JSON.
	 */
	public static JSONObject getJSONFromURL(String url, double latitude, double longitude, String dataProvider, boolean isNeedToCheck, boolean isInsertToOfflineCache, boolean isUseSessionTime, int sessionHours, int sessionMinutes) {
		
		new StringBuilder("NetworkService.getJSONFromURL(): isOnline(): ").append(NetworkUtils.isOnline()).append(" ").append(url);
		
		JSONObject jObj = null;

		// The request and the cache write always use this original URL, even after url is swapped
		// below for a cached neighbour's path.
		String orgUrl = url;
		boolean isOrgPath = true;

		// if offline mode enabled check file cache
		if (Settings.isOfflineModeEnabled() && isNeedToCheck) {

			// check if file is saved in cache
			if (!FileStorageUtils.isExistsInCache(url, true) && latitude != -1 && longitude != -1) {
				// Runs only when no file exists for the exact URL. A non-null result is a stored
				// path rather than a request URL, which isOrgPath false tells the file utilities.
				url = OfflineUtils.selectFromOfflineCache(url, latitude, longitude, dataProvider, sessionHours, sessionMinutes);
				if (url != null) {
					isOrgPath = false;
					new StringBuilder("OfflineUtils.selectFromOfflineCache(): ").append(url).append(" ").append(dataProvider);
				} else {
					
					// set original path
					url = orgUrl;
				}
			}

			// A hit returns at once with no request made; a miss or expired session falls through
			// to the network.
			jObj = readFromLocalCache(url, isOrgPath, isUseSessionTime, sessionMinutes);
			if (jObj != null) {
				return jObj;
			}
		}

		// check connection state
		if (Settings.isOfflineModeEnabled() && !NetworkUtils.isOnline()) {
			new StringBuilder("no cached files in offline mode for: ").append(dataProvider);
		} else {
			
			// get server response
			String json = getServerResponse(orgUrl);
			
			// check if there's error connecting to server
			if (json == null) {
				// Null means offline or an HTTP error, and it is returned without touching the
				// cache.
				return null;
			}
			
			// A malformed body leaves jObj null, which skips caching and is returned as null.
			try {
				jObj = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
			// if offline mode enabled create file cache
			if (isInsertToOfflineCache && jObj != null) {
				// Only bodies accepted by the provider-specific check are written, so error
				// payloads are not cached.
				boolean valid = isValidResponse(dataProvider, jObj);
				new StringBuilder("isValidResponse(): ").append(valid).append(" ").append(dataProvider);
				if (valid) {
					String path = writeToLocalCache(orgUrl, json);
					if (path != null) {
						if (latitude != -1 && longitude != -1) {
							// Links the written file to the URL, coordinates and provider so that
							// a later coordinate-based selectFromOfflineCache can find it.
							long rowId = OfflineUtils.insertToOfflineCache(path, orgUrl, latitude, longitude, dataProvider);
							if (rowId > -1) {
								new StringBuilder("Added to database: ").append(orgUrl);
							}	
						}
					}
				}
			}
		}
		
		return jObj;
	}
	
	/**
	 * Google endpoints pass only with status "OK", the four Wunderground ones when "response" has
	 * no "error" member, and Foursquare when meta.code is 200. Any other provider passes whenever
	 * jObj is non-null. Missing keys count as invalid, and a null jObj gives false.
	 */
	static public boolean isValidResponse(String dataProvider, JSONObject jObj) {
		if (jObj != null) {
			if (dataProvider.equals(DATA_PROVIDER_MAPS_GOOGLE_ELEVATION) || dataProvider.equals(DATA_PROVIDER_MAPS_GOOGLE_GEOCODE) || dataProvider.equals(DATA_PROVIDER_MAPS_GOOGLE_PLACE_AUTOCOMPLETE) || dataProvider.equals(DATA_PROVIDER_MAPS_GOOGLE_PLACE_DETAILS)) {
				try {
					if (jObj.getString("status").equals("OK")) {
						return true;
					} else {
						return false;	
					}
				} catch (JSONException e) {
					return false;
				}
			} else if (dataProvider.equals(DATA_PROVIDER_WUNDERGROUND) || dataProvider.equals(DATA_PROVIDER_WUNDERGROUND_CONDITIONS) || dataProvider.equals(DATA_PROVIDER_WUNDERGROUND_FORECAST) || dataProvider.equals(DATA_PROVIDER_WUNDERGROUND_FRIENDS)) {
				try {
					if (jObj.getJSONObject("response").has("error")) {
						return false;
					} else {
						return true;	
					}
				} catch (JSONException e) {
					return false;
				}
			} else if (dataProvider.equals(DATA_PROVIDER_FOURSQUARE_SEARCH_CHECKIN)) {
				try {
					if (jObj.getJSONObject("meta").getInt("code") == 200) {
						return true;
					} else {
						return false;
					}
				} catch (JSONException e) {
					return false;
				}
			} else {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * The same cache-then-network flow, keyed only by URL. Validation and the cache write happen
	 * only when isNeedToCheck is set and dataProvider is non-null, so a null provider still gets
	 * its response returned.
	 */
	static public JSONObject getJSONFromURL(String url, boolean isNeedToCheck, String dataProvider, boolean isUseSessionTime, int sessionMinutes) {
		String orgUrl = url;
		JSONObject jObj = null;

		// if offline mode enabled check file cache
		if (Settings.isOfflineModeEnabled() && isNeedToCheck) {

				// isOrgPath is fixed to true, so only the file for this exact URL is read.
				jObj = readFromLocalCache(url, true, isUseSessionTime, sessionMinutes);
				if (jObj != null) {
					return jObj;
				}
			
		}

		// check connection state
		if (Settings.isOfflineModeEnabled() && !NetworkUtils.isOnline()) {
			new StringBuilder("no cached files in offline mode for: ").append(dataProvider);
		} else {
			
			// get server response
			String response = getServerResponse(url);
			
			// check if there's error connecting to server
			if (response == null)  {
				return null;
			}
				
			try {
				jObj = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (isNeedToCheck && jObj != null && dataProvider != null) {
				boolean valid = isValidResponse(dataProvider, jObj);
				new StringBuilder("isValidResponse(): ").append(valid).append(" ").append(dataProvider);
				if (valid) {
					writeToLocalCache(orgUrl, response);
				}
			}
		}
		
		return jObj;
	}

	/**
	 * Returns null when offline mode is off, when no cached text is found, or when that text fails
	 * to parse.
	 */
	static public JSONObject readFromLocalCache(String url, boolean isOrgPath, boolean isUseSessionTime, int sessionMinutes) {
		// if offline mode enabled read file cache
		
		JSONObject jsonObj = null;

		
		if (Settings.isOfflineModeEnabled())  {
			
			new StringBuilder("readFromLocalCache(): ").append(url);
			
			new StringBuilder("isCacheSessionExpired(): ").append(FileStorageUtils.isCacheSessionExpired(url, isOrgPath, sessionMinutes));
			
			
			// The file is skipped only when session time is in use, the device is online and the
			// session has expired. For example, with isUseSessionTime true, online and expired,
			// all three terms are false, so null is returned and the caller refetches.
			if (!isUseSessionTime || !NetworkUtils.isOnline() || !FileStorageUtils.isCacheSessionExpired(url, isOrgPath, sessionMinutes)) {
				String json = FileStorageUtils.readFromCache(url, isOrgPath);
				if (json != null) {
					try {
						// Corrupt cache contents are swallowed and treated as a miss.
						jsonObj = new JSONObject(json);
					} catch (JSONException e) {
					}
				}
				
				new StringBuilder("readFromLocalCache(): ").append(jsonObj);
			}
		}
		
		
		return jsonObj;
	}

	/**
	 * Returns null when offline mode is off, otherwise whatever FileStorageUtils.write returns for
	 * this URL and body.
	 */
	static public String writeToLocalCache(String path, String json) {
		
		String jsonPath = null;

		
		if (Settings.isOfflineModeEnabled()) {
			jsonPath = FileStorageUtils.write(path, json);
		}
		
		return jsonPath;
	}

	/**
	 * Performs the same lookup as the long getJSONFromURL, including parsing the file, but only
	 * reports whether usable cached JSON exists. It is false whenever offline mode is off.
	 */
	static public boolean isResponseCached(String url, double latitude, double longitude, String dataProvider, boolean isUseSessionTime, int sessionHours, int sessionMinutes) {
		String orgUrl = url;
		boolean isOrgPath = true;

		boolean isExist = false;

		// if offline mode enabled check file cache
		
		if (Settings.isOfflineModeEnabled()) {

			// check if file is saved in cache
			if (!FileStorageUtils.isExistsInCache(url, true) && latitude != -1 && longitude != -1) {
				url = OfflineUtils.selectFromOfflineCache(url, latitude, longitude, dataProvider, sessionHours, sessionMinutes);
				if (url != null) {
					isOrgPath = false;
				} else {
					
					// set original path
					url = orgUrl;
				}
			}

			JSONObject jObj = readFromLocalCache(url, isOrgPath, isUseSessionTime, sessionMinutes);
			if (jObj != null) {
				isExist = true;
			}
		}

		
		return isExist;
	}

	/**
	 * Returns null when offline or when the connection reports an error. An exception from execute
	 * is printed, and isError then decides whether the response is used.
	 */
	static public String getServerResponse(String url) {
		
		String json = null;
		
		if (NetworkUtils.isOnline()) {
			HTTPGetConnection httpGetConnection = new HTTPGetConnection(url, true);
			try {
				httpGetConnection.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!httpGetConnection.isError()) {
				json = httpGetConnection.getResponse();
			}
		}
		
		return json;
	}

	/**
	 * Identical to the single-argument version except that connectivity is checked with the given
	 * context.
	 */
	static public String getServerResponse(Context context, String url) {
		
		String json = null;
		
		if (NetworkUtils.isOnline(context)) {
			HTTPGetConnection httpGetConnection = new HTTPGetConnection(url, true);
			try {
				httpGetConnection.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (!httpGetConnection.isError()) {
				json = httpGetConnection.getResponse();
			}
		}
		
		return json;
	}

}
