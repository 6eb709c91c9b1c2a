/*
 * Coordinates the app's background work around the user's position: a GPS fix is written to the
 * localization model and passed to a geocode task, and a successful geocode starts a weather task.
 * Each stage reports to one shared NetworkListener. All state lives in static fields that hold the
 * context, the listener and the current task of each kind. Starting a new task of a kind first
 * releases the previous one if it has not completed. initializeWithContext and setListener must
 * run before the location, geocode and weather methods, because those read mContext and call
 * mListener, often without a null check. Failed geocode and weather requests retry every 1000 ms
 * on a main-thread Handler. The class also fast-loads from saved coordinates, checks a what's-new
 * header and downloads skins.
 */
package mobi.cylerix.instaweather.controllers;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import mobi.cylerix.instaweather.data.google.GoogleURLRequest;
import mobi.cylerix.instaweather.data.wunderground.WundergroundURLRequest;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.service.GPSLocationListener;
import mobi.cylerix.instaweather.service.NetworkService;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.tasks.AbstractTask.onTaskListener;
import mobi.cylerix.instaweather.tasks.GetGeocodeFromLocationTask;
import mobi.cylerix.instaweather.tasks.GetWeatherForGooglePlaceTask;
import mobi.cylerix.instaweather.tasks.GetWeatherForLocationTask;
import mobi.cylerix.instaweather.utils.NetworkUtils;
import mobi.cylerix.instaweather.utils.ParseLanguage;

public final class NetworkController {

    /**
     * Set only by initializeWithContext and passed to the GPS listener, the geocode tasks and the
     * place task; it is null until then.
     */
    private static Context mContext;
    /**
     * Created lazily by the first getLocation call and kept afterwards, so onPause, onResume and
     * forceRefresh do nothing until getLocation has run once.
     */
    private static GPSLocationListener mGPSLocationListener;
    private static GetWeatherForGooglePlaceTask mGetWeatherForGooglePlaceTask;
    /**
     * Holds only the latest what's-new check; each call replaces the reference, and nothing here
     * cancels it.
     */
    private static AsyncTask<Void, Void, Boolean> mDetectWhatsNewPushASync;

    /**
     * Current geocode task; the delayed geocode retries compare against this field to see whether
     * a newer request replaced the one that failed.
     */
    static GetGeocodeFromLocationTask mGetGeocodeFromLocationTask;
    static GetWeatherForLocationTask mGetWeatherForLocationTask;
    /**
     * When false, both GPS callbacks return without doing anything, so a fix updates neither the
     * model nor the listener and starts no geocode.
     */
    static boolean mIsGPSEnabled = true;
    /**
     * The single receiver for all callbacks; setListener replaces it, and most callbacks
     * dereference it without a null check.
     */
    static NetworkListener mListener;
    /**
     * Set by release and cleared by initializeWithContext; this class only exposes it through
     * isReleased and never reads it itself.
     */
    private static boolean mIsReleased = false;
    /**
     * Becomes true on the first non-null GPS fix and is never reset anywhere in this class.
     */
    static boolean mHasLocation = false;

    /**
     * Only the two weather-for-location callbacks are abstract; every other callback defaults to a
     * no-op, so an implementer overrides just the stages it shows.
     */
    public interface NetworkListener {
        default void onLocationStarted() {}
        default void onLocationComplete(boolean isNewRequest, boolean hasLocation) {}
        default void onLocationRefresh() {}
        default void onGeocodeStarted() {}
        default void onGeocodeComplete(boolean hasGeocode) {}
        void onWeatherForLocationInBackground();
        void onWeatherForLocationComplete(boolean isComplete);
        default void onGetWeatherForPlaceComplete(boolean hasWeather) {}
        default void onGetWhatsNewComplete(boolean hasNewPush, String lastModifiedDate) {}
    }

    public static boolean isReleased() {
        return mIsReleased;
    }

    public static boolean hasLocation() {
        return mHasLocation;
    }

    public static void setIsGPSEnabled(boolean isEnabled) {
        mIsGPSEnabled = isEnabled;
    }

    private NetworkController() {
        // Prevent instantiation
    }

    public static void setListener(NetworkListener listener) {
        mListener = listener;
    }

    /**
     * Pairs with onResume so GPS updates stop while the screen is paused.
     */
    public static void onPause() {
        if (mGPSLocationListener != null) {
            mGPSLocationListener.onGpsDisabled();
        }
    }

    /**
     * Re-enables GPS, and forces a refresh only when no fix has been obtained yet, so resuming
     * with a known location does not restart a lookup.
     */
    public static void onResume() {
        if (mGPSLocationListener != null) {
            mGPSLocationListener.onGpsEnabled();
            if (!mGPSLocationListener.hasLocation())
                mGPSLocationListener.refresh(true);
        }
    }

    public static void forceRefresh() {
        if (mGPSLocationListener != null)
            mGPSLocationListener.refresh(true);
    }

    /**
     * Clearing the released flag here lets the controller be reused after release.
     */
    public static void initializeWithContext(Context context) {
        mIsReleased = false;
        mContext = context;
    }

    /**
     * The first call builds the GPS listener with the callbacks below. Later calls only ask it to
     * refresh(false), and they report onLocationRefresh only when that call returns true.
     */
    public static void getLocation() {
        if (mGPSLocationListener == null) {
            mGPSLocationListener = new GPSLocationListener(mContext,
                    new GPSLocationListener.LocationProviderListener() {

                        @Override
                        public final void onLocationStarted() {
                            if (mIsGPSEnabled)
                                mListener.onLocationStarted();
                        }

                        @Override
                        public final void onLocationChanged(boolean isNewLocation, Location location) {
                            if (mIsGPSEnabled) {
                                if (location != null) {
                                    mHasLocation = true;
                                    ModelFacade.getLocalizationModel().setLatitude(location.getLatitude());
                                    ModelFacade.getLocalizationModel().setLongitude(location.getLongitude());
                                }

                                // Fires even when location is null, with hasLocation false; only a
                                // non-null fix goes on to the geocode step.
                                mListener.onLocationComplete(isNewLocation, (location != null));

                                if (location != null)
                                    NetworkController.getGeocodeFromLocation(location);
                            }
                        }
                    });
        } else if (mGPSLocationListener.refresh(false))
            mListener.onLocationRefresh();
    }

    /**
     * Writes the coordinates to the model before geocoding, so they are stored even if the geocode
     * fails. Any unfinished earlier geocode task is released so that only one runs at a time.
     */
    public static void getGeocodeFromLocation(final Location location) {
        ModelFacade.getLocalizationModel().setLatitude(location.getLatitude());
        ModelFacade.getLocalizationModel().setLongitude(location.getLongitude());

        if (mGetGeocodeFromLocationTask != null && !mGetGeocodeFromLocationTask.isComplete())
            mGetGeocodeFromLocationTask.release();

        mGetGeocodeFromLocationTask = new GetGeocodeFromLocationTask(mContext, location, false);
        // Captured so the delayed retry can tell whether this exact task is still the current one
        // when it fires.
        final GetGeocodeFromLocationTask task = mGetGeocodeFromLocationTask;
        mGetGeocodeFromLocationTask.setOnTaskListenerListener(new onTaskListener<Boolean>() {

            @Override
            public final void onStart() {
                if (mListener != null)
                    mListener.onGeocodeStarted();
            }

            @Override
            public final void onBackground() {
            }

            @Override
            public final void onComplete(Boolean param) {
                if (mListener != null)
                    mListener.onGeocodeComplete(param);

                // Three outcomes: success goes on to weather; a failure retries the geocode after
                // one second unless offline mode is on and the device is offline; in that last
                // case the code still proceeds to weather, so the pipeline ends with a weather
                // request.
                if (param) {
                    NetworkController.getWeatherForLocation();
                } else if (!Settings.isOfflineModeEnabled() || NetworkUtils.isOnline()) {
                    // try again to get the geocode
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The field is read when the delayed retry fires, and the retry runs
                            // only if the task that failed is still the current geocode task and
                            // has not been cancelled. There is no retry limit: while offline mode
                            // is off or the device is online, a failed geocode repeats every 1000 ms.
                            if (mGetGeocodeFromLocationTask == null
                                    || (mGetGeocodeFromLocationTask == task && !task.isCancelled()))
                                NetworkController.getGeocodeFromLocation(location);
                        }
                    }, 1000);
                } else {
                    NetworkController.getWeatherForLocation();
                }
            }

            @Override
            public final void onException(Exception exception) {
                exception.printStackTrace();
            }
        });

        // Nothing runs until this call, so the listener is always attached before the task can
        // report.
        mGetGeocodeFromLocationTask.runInParallel();
    }

    /**
     * The dated variant reports onLocationStarted itself, because no GPS callback comes before it.
     * It passes true to the task constructor and carries year, month, day and hour into the
     * weather request. Unlike the undated variant it calls mListener without null checks.
     */
    public static void getGeocodeFromLocation(final Location location, final int year, final int month,
                                              final int day, final int hour) {
        mListener.onLocationStarted();
        ModelFacade.getLocalizationModel().setLatitude(location.getLatitude());
        ModelFacade.getLocalizationModel().setLongitude(location.getLongitude());

        if (mGetGeocodeFromLocationTask != null && !mGetGeocodeFromLocationTask.isComplete())
            mGetGeocodeFromLocationTask.release();

        mGetGeocodeFromLocationTask = new GetGeocodeFromLocationTask(mContext, location, true);
        final GetGeocodeFromLocationTask task = mGetGeocodeFromLocationTask;
        mGetGeocodeFromLocationTask.setOnTaskListenerListener(new onTaskListener<Boolean>() {

            @Override
            public final void onStart() {
                mListener.onGeocodeStarted();
            }

            @Override
            public final void onBackground() {
            }

            @Override
            public final void onComplete(Boolean param) {
                mListener.onGeocodeComplete(param);

                if (param) {
                    NetworkController.getWeatherForLocation(year, month, day, hour);
                } else if (!Settings.isOfflineModeEnabled() || NetworkUtils.isOnline()) {
                    // try again to get the geocode
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // A retry goes through the dated overload, so year, month, day and
                            // hour carry into it and the follow-up weather request keeps the
                            // requested date. It runs only if the task that failed is still the
                            // current geocode task and has not been cancelled.
                            if (mGetGeocodeFromLocationTask == null
                                    || (mGetGeocodeFromLocationTask == task && !task.isCancelled()))
                                NetworkController.getGeocodeFromLocation(location, year, month, day, hour);
                        }
                    }, 1000);
                } else {
                    NetworkController.getWeatherForLocation(year, month, day, hour);
                }
            }

            @Override
            public final void onException(Exception exception) {
                exception.printStackTrace();
            }
        });

        mGetGeocodeFromLocationTask.runInParallel();
    }

    /**
     * Dated weather request. On failure it retries after one second unless offline mode is on with
     * no network. The retry is also skipped when GetWeatherForLocationTask.useHistoryWeather is
     * true at the moment it fires.
     */
    static void getWeatherForLocation(final int year, final int month, final int day, final int hour) {
        if (mGetWeatherForLocationTask != null && !mGetWeatherForLocationTask.isComplete())
            mGetWeatherForLocationTask.release();

        mGetWeatherForLocationTask = new GetWeatherForLocationTask(year, month, day, hour);
        mGetWeatherForLocationTask.setOnTaskListenerListener(new onTaskListener<Boolean>() {

            @Override
            public final void onStart() {
            }

            @Override
            public final void onBackground() {
                // Forwards the task's background phase so the UI can react while the request is in
                // flight.
                mListener.onWeatherForLocationInBackground();
            }

            @Override
            public final void onComplete(Boolean param) {
                mListener.onWeatherForLocationComplete(param);

                if (!param) {
                    if (!Settings.isOfflineModeEnabled() || NetworkUtils.isOnline()) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // This check reads whichever task is current when the retry fires,
                                // rather than a captured reference to the task that failed.
                                if ((mGetWeatherForLocationTask == null
                                        || !mGetWeatherForLocationTask.isCancelled()) && !GetWeatherForLocationTask.useHistoryWeather)
                                    NetworkController.getWeatherForLocation(year, month, day, hour);
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public final void onException(Exception exception) {
                exception.printStackTrace();
            }
        });

        mGetWeatherForLocationTask.runInParallel();
    }

    /**
     * Undated counterpart of the method above, with the same release-then-replace step and
     * one-second retry, but without the useHistoryWeather condition.
     */
    public static void getWeatherForLocation() {
        if (mGetWeatherForLocationTask != null && !mGetWeatherForLocationTask.isComplete())
            mGetWeatherForLocationTask.release();

        mGetWeatherForLocationTask = new GetWeatherForLocationTask();

        mGetWeatherForLocationTask.setOnTaskListenerListener(new onTaskListener<Boolean>() {

            @Override
            public final void onStart() {
            }

            @Override
            public final void onBackground() {
                mListener.onWeatherForLocationInBackground();
            }

            @Override
            public final void onComplete(Boolean param) {
                mListener.onWeatherForLocationComplete(param);

                if (!param) {
                    if (!Settings.isOfflineModeEnabled() || NetworkUtils.isOnline()) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // If the current task is cancelled at fire time, the retry is
                                // dropped; otherwise the request repeats, with no limit on
                                // attempts.
                                if (mGetWeatherForLocationTask == null
                                        || !mGetWeatherForLocationTask.isCancelled())
                                    NetworkController.getWeatherForLocation();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public final void onException(Exception exception) {
                exception.printStackTrace();
            }
        });

        mGetWeatherForLocationTask.runInParallel();
    }

    /**
     * Weather for a place name goes straight to its own task; the result is only forwarded to the
     * listener, and a failure is never retried.
     */
    public static void getWeatherForPlace(String placeName) {
        if (mGetWeatherForGooglePlaceTask != null && !mGetWeatherForGooglePlaceTask.isComplete())
            mGetWeatherForGooglePlaceTask.release();

        mGetWeatherForGooglePlaceTask = new GetWeatherForGooglePlaceTask(mContext, placeName);

        mGetWeatherForGooglePlaceTask.setOnTaskListenerListener(new onTaskListener<Boolean>() {

            @Override
            public final void onStart() {
            }

            @Override
            public final void onBackground() {
            }

            @Override
            public final void onComplete(Boolean param) {
                mListener.onGetWeatherForPlaceComplete(param);
            }

            @Override
            public final void onException(Exception exception) {
                exception.printStackTrace();
            }
        });

        mGetWeatherForGooglePlaceTask.runInParallel();
    }

    /**
     * Runs three NetworkService lookups in sequence on the calling thread, using the saved
     * coordinates. A saved point is skipped only when latitude and longitude are both 0. For
     * example, (0, 0) loads nothing, while (0, 12.5) is still used.
     */
    public static void initFastLoadDataOnStart() {
        Location lastLocation = Settings.getLastLatLng();

        if (lastLocation != null)
            if (lastLocation.getLongitude() == 0 && lastLocation.getLatitude() == 0)
                lastLocation = null;

        if (lastLocation != null) {
            double latitude = lastLocation.getLatitude();
            double longitude = lastLocation.getLongitude();

            // Geocode
            JSONObject mapsData = NetworkService.getJSONFromURL(
                    GoogleURLRequest.getGoogleMapsGeocode(latitude,
                            longitude,
                            Settings.getLanguage()),
                    latitude,
                    longitude,
                    "maps.google.com/maps/api/geocode/",
                    true,
                    false,
                    true,
                    -1,
                    Integer.MAX_VALUE);

            // A geocode response is accepted whenever it is non-null, while elevation is first
            // checked with isValidResponse under its own key.
            if (mapsData != null)
                ModelFacade.initializeLocationWithGoogle(mapsData);

            // Elevation
            JSONObject elevationData = NetworkService
                    .getJSONFromURL(
                            GoogleURLRequest.getGoogleMapsElevation(latitude,
                                    longitude,
                                    Settings.getLanguage()),
                            latitude,
                            longitude,
                            "maps.google.com/maps/api/elevation/",
                            true,
                            false,
                            true,
                            -1,
                            Integer.MAX_VALUE);

            if (NetworkService.isValidResponse("maps.google.com/maps/api/elevation/", elevationData))
                ModelFacade.getLocalizationModel().initializeWithGoogleMapsElevation(elevationData);

            // Wunderground
            if (Settings.isWeathermanDisabled()) {
                // All seven feature names go into one request, and the key string that follows
                // lists the same seven in the same order.
                JSONObject weatherData = NetworkService.getJSONFromURL(
                        WundergroundURLRequest
                                .getURLRequest(latitude,
                                        longitude,
                                        ParseLanguage.languageMap.get(Settings.getLanguageWundeground()),
                                        new String[]{
                                                "alerts",
                                                "forecast",
                                                "forecast10day",
                                                "conditions",
                                                "astronomy",
                                                "hourly",
                                                "geolookup"
                                        }),
                        latitude,
                        longitude,
                        "api.wunderground.com/api/alerts/forecast/forecast10day/conditions/astronomy/hourly/geolookup/",
                        true,
                        false,
                        true,
                        -1,
                        Integer.MAX_VALUE);

                if (weatherData != null)
                    ModelFacade.initializeWeatherWithWunderground(weatherData, -1);
            } else {
                ModelFacade.getWeatherManModel().getEditor().load();
            }
        }
    }

    /**
     * Checks in the background whether the what's-new content has changed. It connects to the
     * routed URL, reads only the Last-Modified header and disconnects without reading a body. The
     * listener then gets the flag and the header value.
     */
    public static void detectWhatsNewPush(final String url) {
        mDetectWhatsNewPushASync = new AsyncTask<Void, Void, Boolean>() {
            String whatsNewLastDate;

            @Override
            protected Boolean doInBackground(Void... params) {
                HttpURLConnection urlConnection;
                URL url2;
                boolean canPublishPush;

                try {
                    url2 = new URL(mobi.cylerix.instaweather.net.HTTPGetConnection.route(url));
                    urlConnection = (HttpURLConnection) url2.openConnection();
                    urlConnection.setRequestProperty("Accept-Encoding", "gzip");
                    urlConnection.connect();
                    String lastModified = urlConnection.getHeaderField("Last-Modified");
                    urlConnection.disconnect();

                    // With no header, or after any exception, whatsNewLastDate stays null, so the
                    // listener receives false together with a null date.
                    if (lastModified == null)
                        return false;

                    whatsNewLastDate = lastModified;

                    canPublishPush = false;

                    String oldPushDate = Settings.getWhatsNewHeader();

                    if (isCancelled())
                        return canPublishPush;

                    // True when the header differs from the stored one. A null stored value is
                    // also handled, because equals(null) is false and the short-circuit skips the
                    // second test. For example, stored "A" and header "B" give true, and stored
                    // "B" with header "B" gives false.
                    if (!whatsNewLastDate.equals(oldPushDate)
                            || oldPushDate.equals("")) {
                        canPublishPush = true;
                    } else {
                        canPublishPush = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return canPublishPush;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                mListener.onGetWhatsNewComplete(result, whatsNewLastDate);
            }
        };

        // On API 11 and above, execute would queue behind other AsyncTasks on the serial executor,
        // so the thread pool is used to run this check concurrently.
        if (Build.VERSION.SDK_INT >= 11) {
            mDetectWhatsNewPushASync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mDetectWhatsNewPushASync.execute();
        }
    }

    /**
     * Fetches the skins JSON off the main thread, then stores it and reloads the skins model in
     * onPostExecute. A null response leaves the stored skins untouched.
     */
    public static void downloadNewJSONSkins(final String url) {
        AsyncTask<Void, Void, String> downloadSkinsJSONTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return NetworkService.getServerResponse(url);
            }

            @Override
            protected void onPostExecute(String jsonString) {
                if (jsonString != null) {
                    Settings.setJSONSkins(jsonString);
                    ModelFacade.loadSkinsModel();
                }
            }
        };

        if (Build.VERSION.SDK_INT >= 11) {
            downloadSkinsJSONTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            downloadSkinsJSONTask.execute();
        }
    }

    /**
     * Marks the controller released and releases every stored task whether or not it has
     * completed. The GPS listener and any pending what's-new or skins AsyncTask are left as they
     * are.
     */
    public static void release() {
        mIsReleased = true;
        if (mGetGeocodeFromLocationTask != null)
            mGetGeocodeFromLocationTask.release();

        if (mGetWeatherForLocationTask != null)
            mGetWeatherForLocationTask.release();

        if (mGetWeatherForGooglePlaceTask != null)
            mGetWeatherForGooglePlaceTask.release();
    }
}
