/*
 * Application subclass that builds the app-wide services once, in onCreate, and hands them out
 * through getters for the provider interfaces it implements. It first installs MultiDex, then sets
 * up settings and session, optionally push, third-party SDKs, analytics adapters, the Realm
 * default configuration, icon sets, remote-config defaults, frequency caps and the skin
 * repositories read from assets. Several steps depend on earlier ones: settings must exist before
 * the push check, and the skin catalog needs the skins and sets repositories already loaded. Every
 * getter except getWundergroundIconsRepository returns null until onCreate has run.
 */
package mobi.cylerix.photoweather.application;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.apptentive.android.sdk.Apptentive;
import com.apptentive.android.sdk.module.survey.OnSurveyFinishedListener;
import com.batch.android.Batch;
import com.batch.android.BatchActivityLifecycleHelper;
import com.batch.android.Config;
import com.examples.imageloaderlibrary.ImageLoader;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;
import java.util.Map;

import kotlin.Pair;

import mobi.cylerix.appdal.core.AppDalRealmModule;
import mobi.cylerix.commonandroid.control.FrequencyCapsManager;
import mobi.cylerix.commonandroid.data.TypefaceCache;
import mobi.cylerix.commonandroid.data.TypefaceCacheImpl;
import mobi.cylerix.commonandroid.data.TypefaceCacheProvider;
import mobi.cylerix.commonandroid.manager.MyLocationManager;
import mobi.cylerix.commonandroid.manager.MyLocationManagerProvider;
import mobi.cylerix.commonandroid.manager.MyNetworkManager;
import mobi.cylerix.commonandroid.manager.MyNetworkManagerProvider;
import mobi.cylerix.commonandroid.widget.AutoResizeTextView;
import mobi.cylerix.commonandroid.widget.ConstraintFrameLayout;
import mobi.cylerix.commonandroid.widget.autopadding.AutoPaddingFrameLayout;
import mobi.cylerix.commonjava.collect.Collections2;
import mobi.cylerix.photoweather.R;
import mobi.cylerix.photoweather.analytics.AnalyticsCenter;
import mobi.cylerix.photoweather.analytics.AnalyticsCenterImpl;
import mobi.cylerix.photoweather.analytics.AnalyticsCenterProvider;
import mobi.cylerix.photoweather.analytics.adapters.AppsFlyerAnalyticsAdapter;
import mobi.cylerix.photoweather.analytics.adapters.FabricAnalyticsAdapter;
import mobi.cylerix.photoweather.analytics.adapters.FirebaseAnalyticsAdapter;
import mobi.cylerix.photoweather.analytics.adapters.RemoteConfigFirebaseAdapter;
import mobi.cylerix.photoweather.analytics.crashlytics.CrashlyticsCompat;
import mobi.cylerix.photoweather.analytics.crashlytics.CrashlyticsCompatImpl;
import mobi.cylerix.photoweather.analytics.crashlytics.CrashlyticsCompatProvider;
import mobi.cylerix.photoweather.analytics.firebase.FirebaseCompat;
import mobi.cylerix.photoweather.analytics.firebase.FirebaseCompatImpl;
import mobi.cylerix.photoweather.analytics.firebase.FirebaseCompatProvider;
import mobi.cylerix.photoweather.billing.playstore.PlayStore;
import mobi.cylerix.photoweather.config.RemoteConfig;
import mobi.cylerix.photoweather.config.RemoteConfigProvider;
import mobi.cylerix.photoweather.data.impl.WeatherIconRepositoryImpl;
import mobi.cylerix.photoweather.data.loader.FrequencyCapManagerSaver;
import mobi.cylerix.photoweather.data.loader.IconSetsLoader;
import mobi.cylerix.photoweather.data.loader.JsonIconSetsLoader;
import mobi.cylerix.photoweather.data.repository.PhotoFilterRepository;
import mobi.cylerix.photoweather.data.repository.PhotoFilterRepositoryImpl;
import mobi.cylerix.photoweather.data.repository.Session;
import mobi.cylerix.photoweather.data.repository.SessionImpl;
import mobi.cylerix.photoweather.data.repository.Settings;
import mobi.cylerix.photoweather.data.repository.WeatherIconRepository;
import mobi.cylerix.photoweather.data.repository.WundergroundIconRepository;
import mobi.cylerix.photoweather.data.repository.WundergroundIconRepositoryImpl;
import mobi.cylerix.photoweather.helpers.WundergroundLanguage;
import mobi.cylerix.photoweather.overlays.OverlayProvider;
import mobi.cylerix.photoweather.overlays.repository.SkinCatalogRepository;
import mobi.cylerix.photoweather.overlays.repository.SkinsRepository;
import mobi.cylerix.photoweather.overlays.repository.SkinsSetsRepository;
import mobi.cylerix.photoweather.overlays.repository.impl.RecommendedSkinRepositoryImpl;
import mobi.cylerix.photoweather.overlays.repository.impl.SkinCatalogRepositoryImpl;
import mobi.cylerix.photoweather.overlays.repository.impl.SkinsRepositoryImpl;
import mobi.cylerix.photoweather.overlays.repository.impl.SkinsSetsRepositoryImpl;
import mobi.cylerix.photoweather.presentation.ui.activities.SettingsImpl;
import mobi.cylerix.photoweather.presentation.ui.listeners.MainActivityLifecycleHelper;
import mobi.cylerix.photowheater.data.places.PlacesRepository;
import mobi.cylerix.photowheater.data.realm.DataModule;
import mobi.cylerix.photowheater.data.weather.WeatherRepository;

import net.danlew.android.joda.JodaTimeAndroid;

import org.json.JSONException;

public class MyApplication extends Application implements WeatherShotApplication, TypefaceCacheProvider, CrashlyticsCompatProvider, FirebaseCompatProvider, AnalyticsCenterProvider, RemoteConfigProvider, MyNetworkManagerProvider, MyLocationManagerProvider, OverlayProvider {
    private Settings settings;
    private Session session;
    /**
     * Created with the instance rather than in onCreate, so this getter never returns null;
     * loadWeatherIconsFromJson later fills it with the parsed icon sets.
     */
    private WundergroundIconRepository weatherIconsRepository = new WundergroundIconRepositoryImpl();

    private PhotoFilterRepository photoFilterRepository;
    /**
     * Starts null and changes only through setExtras; nothing in this class reads or clears it.
     */
    private Bundle extras;
    private FirebaseCompat firebase;
    private CrashlyticsCompat crashlyticsCompat;
    private FrequencyCapsManager frequencyCapsManager;

    private AnalyticsCenter analyticsCenter;

    private MainActivityLifecycleHelper mainActivityHelper;

    private TypefaceCache typefaceCache;
    private RemoteConfig remoteConfig;
    private MyNetworkManager myNetworkManager;
    private MyLocationManager myLocationManager;
    private SkinsRepository skinsRepository;
    private SkinsSetsRepository skinsSetsRepository;
    private SkinCatalogRepository skinCatalogRepository;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here because attachBaseContext is called before onCreate, so
        // classes in secondary dex files can be loaded by the time onCreate starts using them.
        MultiDex.install(MyApplication.this);

        ConstraintFrameLayout.Companion.setDebug(false);
    }

    private WeatherIconRepository weatherIconRepository;

    private PlacesRepository placesRepository;

    private WeatherRepository weatherRepository;

    @Override
    public void onCreate() {
        super.onCreate();

        // Created first because the Batch push check below reads settings.isBatchPushEnabled().
        settings = new SettingsImpl(this);

        PlayStore.Companion.setDebug(false);

        JodaTimeAndroid.init(this);

        ImageLoader.getInstance().init(getApplicationContext());

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        mainActivityHelper = new MainActivityLifecycleHelper();

        typefaceCache = new TypefaceCacheImpl();

        session = new SessionImpl(this);

        photoFilterRepository = new PhotoFilterRepositoryImpl(this);

        // Batch setup and its lifecycle callbacks are registered only when push is enabled in
        // settings; otherwise Batch is never configured for this process.
        if (settings.isBatchPushEnabled()) {
            Batch.Push.setGCMSenderId(this.getString(R.string.batch_gcm_sender_id));
            Batch.Push.setManualDisplay(true);

            // Set the Batch Live API Key
            Batch.setConfig(new Config(this.getString(R.string.batch_live_key)));

            registerActivityLifecycleCallbacks(new BatchActivityLifecycleHelper());
        }

        // Registered on every launch, unlike the Batch helper; isActivityRunning relies on this
        // helper receiving the activity callbacks.
        registerActivityLifecycleCallbacks(mainActivityHelper);

        AppEventsLogger.activateApp(this);

        FacebookSdk.setClientToken(this.getString(R.string.facebook_sdk_client_token));

        Apptentive.register(this,
                this.getString(R.string.apptentive_app_key),
                this.getString(R.string.apptentive_app_signature));

        // getToken can return null when no token has been generated yet, in which case push
        // integration for Apptentive is skipped for this launch.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken != null){
            Apptentive.setPushNotificationIntegration(0, refreshedToken);
        }

        initializeAppsFlyer();

        firebase = new FirebaseCompatImpl(this);
        crashlyticsCompat = new CrashlyticsCompatImpl(this);

        // Each adapter is registered under a string key; the center is created after
        // initializeAppsFlyer has initialized the AppsFlyer library.
        analyticsCenter = new AnalyticsCenterImpl();
        analyticsCenter.add("fabric", new FabricAnalyticsAdapter(this));
        analyticsCenter.add("firebase", new FirebaseAnalyticsAdapter(this));
        analyticsCenter.add("appsflyer", new AppsFlyerAnalyticsAdapter(this));

        // Realm.init must precede building the configuration and setting it as default, so any
        // later Realm.getDefaultInstance call uses these modules.
        Realm.init(this);

        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .modules(Realm.getDefaultModule(), new AppDalRealmModule(), new DataModule())
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);

        WundergroundLanguage.init(this);

        // Runs before WeatherIconRepositoryImpl is built so the repository passed in below already
        // holds the loaded icon sets, or none if loading failed.
        loadWeatherIconsFromJson();

        weatherIconRepository = new WeatherIconRepositoryImpl(this, getWundergroundIconsRepository());

        remoteConfig = new RemoteConfigFirebaseAdapter();

        // Fallback values used for each key until remote values are available, for example a
        // premium dialog cap of 300 for the per-x-second key and the catalog shown in color.
        remoteConfig.setDefaults(Collections2.INSTANCE.ktMutableMapOf(
                new Pair<String, Object>("premium_dialog_close_button_visibility","invisible"),
                new Pair<String, Object>("premium_dialog_cursor_factor",0.0),
                new Pair<String, Object>("show_premium_dialog_before_sharing",false),
                new Pair<String, Object>("premium_dialog_frequency_cap_no_more_than_one_per_x_second",300),
                new Pair<String, Object>("skin_catalog_in_color",true)
        ));

        frequencyCapsManager = new FrequencyCapsManager();
        frequencyCapsManager.setSaver(new FrequencyCapManagerSaver(this));
        // Cap arguments are 1 and 30*60*1000L, which is 1,800,000, that is thirty minutes in
        // milliseconds; the other three caps use Long.MAX_VALUE as the second argument.
        frequencyCapsManager.addFrequencyCap(R.id.rc_request_permission_on_start, new FrequencyCapsManager.FrequencyCap(1, 30*60*1000L));
        frequencyCapsManager.addFrequencyCap(R.id.rc_share_prompt, new FrequencyCapsManager.FrequencyCap(1, Long.MAX_VALUE));
        frequencyCapsManager.addFrequencyCap(R.id.rc_goto_camera_prompt, new FrequencyCapsManager.FrequencyCap(1, Long.MAX_VALUE));
        frequencyCapsManager.addFrequencyCap(R.id.rc_new_module_info_dialog_step_1, new FrequencyCapsManager.FrequencyCap(1, Long.MAX_VALUE));

        // Caps are registered first so restore can apply saved history to them.
        frequencyCapsManager.restore();
        // Runs after restore, so any saved history for the permission-on-start cap is discarded on
        // each process start.
        frequencyCapsManager.clearHistoryOf(R.id.rc_request_permission_on_start);

        myNetworkManager = new MyNetworkManager(this);
        myLocationManager = new MyLocationManager(this);

        skinsRepository = new SkinsRepositoryImpl();
        // Skins and skin sets are loaded before the catalog because the catalog repository is
        // built from both and loads its own structure file afterwards.
        skinsRepository.loadFromAssets(getAssets(),"overlays/skins.json");

        skinsSetsRepository = new SkinsSetsRepositoryImpl();
        skinsSetsRepository.loadFromAssets(getAssets(),"overlays/skins_sets.json");

        skinCatalogRepository = new SkinCatalogRepositoryImpl(skinsSetsRepository, skinsRepository, new RecommendedSkinRepositoryImpl(this));
        skinCatalogRepository.loadFromAssets(getAssets(),"overlays/struct.json");

        Apptentive.setOnSurveyFinishedListener(new OnSurveyFinishedListener() {
            @Override
            public void onSurveyFinished(boolean completed) {
                System.out.println("MyApplication.onSurveyFinished=" + completed);
            }
        });

        AutoPaddingFrameLayout.Companion.setDebug(false);
        AutoResizeTextView.debug = false;

        placesRepository = new PlacesRepository(this);
        weatherRepository = new WeatherRepository(this);
    }

    private void initializeAppsFlyer() {
        // Callbacks only log; install conversion data is written one key and value per line, and
        // app-open attribution is ignored.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("AppsFlyer_4.8.9", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.8.9", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("AppsFlyer_4.8.9", "error onAttributionFailure : " + errorMessage);
            }
        };
        // The library is initialized with the dev key and listener before startTracking, and the
        // UID is read afterwards.
        AppsFlyerLib.getInstance().init(getString(R.string.apps_flyer_dev_key), conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
        String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
        AppsFlyerLib.getInstance().setDebugLog(true);
        Log.d("AppsFlyer","appsflyerID="+appsFlyerUID);
        // Stores the AppsFlyer UID as a Firebase user property so Firebase analytics can be
        // matched to the same install.
        FirebaseAnalytics.getInstance(this).setUserProperty("appsflyerID", appsFlyerUID);
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Frees only the image loader's in-memory cache when the system reports low memory; other
        // repositories keep their data.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public TypefaceCache getTypefaceCache() {
        return typefaceCache;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public Session getSession() {
        return session;
    }

    @Override
    public WundergroundIconRepository getWundergroundIconsRepository() {
        return weatherIconsRepository;
    }

    @Override
    public PhotoFilterRepository getPhotoFilterRepository() {
        return photoFilterRepository;
    }

    @Override
    public FrequencyCapsManager getFrequencyCapsManager() {
        return frequencyCapsManager;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public FirebaseCompat getFirebase() {
        return firebase;
    }

    @Override
    public CrashlyticsCompat getCrashlytics() {
        return crashlyticsCompat;
    }

    @Override
    public AnalyticsCenter getAnalyticsCenter() {
        return analyticsCenter;
    }

    /**
     * Parses the weather icon set JSON and adds the result to weatherIconsRepository.
     */
    private void loadWeatherIconsFromJson() {
        IconSetsLoader loader = new JsonIconSetsLoader(this, "weather_icon_sets.json");

        try {
            // On an IOException or JSONException the stack trace is printed and nothing is added,
            // so startup continues with no icon sets from this file.
            weatherIconsRepository.add(loader.load());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the lifecycle helper registered in onCreate; calling it before onCreate would
     * throw a NullPointerException because mainActivityHelper is still null.
     */
    public boolean isActivityRunning() {
        return mainActivityHelper.isRunning();
    }

    @Override
    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    @Override
    public MyNetworkManager getMyNetworkManager() {
        return myNetworkManager;
    }

    @Override
    public MyLocationManager getMyLocationManager() {
        return myLocationManager;
    }

    @Override
    public SkinsRepository getSkinsRepository() {
        return skinsRepository;
    }

    @Override
    public SkinsSetsRepository getSkinsSetsRepository() {
        return skinsSetsRepository;
    }

    @Override
    public SkinCatalogRepository getSkinCatalogRepository() {
        return skinCatalogRepository;
    }

    /**
     * Returns the wrapper built in onCreate around the icon repository filled from JSON.
     */
    public WeatherIconRepository getWeatherIconRepository() {
        return weatherIconRepository;
    }

    public PlacesRepository getPlacesRepository() {
        return placesRepository;
    }

    public WeatherRepository getWeatherRepository() {
        return weatherRepository;
    }

}
