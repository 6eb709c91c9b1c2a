/*
 * Keeps local weather current and decides which startup dialog, if any, this screen shows. On
 * every start it hooks a location filter and a network listener that request weather for a
 * user-chosen, last known or stored offline position, and it removes them on stop. Once location
 * permission is settled and the billing base class reports it is initialized, showStartDialogs
 * does one of two things: for subscribers it schedules the no-location or no-internet dialog, and
 * for others it shows a what's-new or premium dialog under frequency caps. Closing a dialog
 * reports back through onDialogResult, which chains the next one. The saveInstanceStateCalled flag
 * and the isStateSaved checks keep dialogs from being shown after state has been saved.
 */
package mobi.cylerix.photoweather.presentation.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.batch.android.Batch;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;

import io.realm.Realm;

import mobi.cylerix.appdal.LocationFilter;
import mobi.cylerix.appdal.cache.dao.OfflineLocationDao;
import mobi.cylerix.appdal.common.model.LatLng;
import mobi.cylerix.commonandroid.control.FrequencyCapsManager;
import mobi.cylerix.commonandroid.logger.Logcat;
import mobi.cylerix.commonandroid.manager.MyLocationManager;
import mobi.cylerix.commonandroid.manager.MyLocationManagerProvider;
import mobi.cylerix.commonandroid.manager.MyNetworkManager;
import mobi.cylerix.commonandroid.manager.MyNetworkManagerProvider;
import mobi.cylerix.commonjava.util.AndroidUtil;
import mobi.cylerix.commonjava.util.ObservableValue;
import mobi.cylerix.photoweather.R;
import mobi.cylerix.photoweather.application.MyProperties;
import mobi.cylerix.photoweather.application.WeatherShotApplication;
import mobi.cylerix.photoweather.billing.playstore.BillingActivity;
import mobi.cylerix.photoweather.commons.ValueEventListenerAdapter;
import mobi.cylerix.photoweather.config.RemoteConfig;
import mobi.cylerix.photoweather.config.RemoteConfigProvider;
import mobi.cylerix.photoweather.data.repository.Session;
import mobi.cylerix.photoweather.data.repository.Settings;
import mobi.cylerix.photoweather.dialogs.inslallfromupdate.NewModuleInfoDialog;
import mobi.cylerix.photoweather.dialogs.premium_dialog.PremiumDialog;
import mobi.cylerix.photoweather.domain.model.WeatherDataSourceType;
import mobi.cylerix.photoweather.events.GotoCameraHintDispatchEvent;
import mobi.cylerix.photoweather.features.whatsnewdialog.WhatsNewDialog;
import mobi.cylerix.photoweather.features.whatsnews.Post;
import mobi.cylerix.photoweather.helpers.FirebaseHelper;
import mobi.cylerix.photoweather.helpers.NetworkRequestHelper;
import mobi.cylerix.photoweather.presentation.ui.dialogs.DialogFragmentCallback;
import mobi.cylerix.photoweather.presentation.ui.dialogs.NoInternetConnectionDialogFragment;
import mobi.cylerix.photoweather.presentation.ui.dialogs.NoLocationDialogFragment;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Activity that sets up location and weather updates and shows the startup dialogs.
 */
public class ConfigurationActivity extends BillingActivity implements DialogFragmentCallback {

    /**
     * Both managers are taken from the application context in onCreate and added there as
     * lifecycle observers; their getAvailable flags decide which connectivity dialog gets
     * scheduled.
     */
    protected MyLocationManager myLocationManager;
    protected MyNetworkManager myNetworkManager;

    /**
     * Holds the weather data source last seen by this activity. onStart compares it with the
     * stored setting and passes any difference through setValue, which reaches the weather refetch
     * observer added in onCreate.
     */
    private ObservableValue<WeatherDataSourceType> weatherDataSourceTypeValue;

    /**
     * Removes a shown no-location dialog once location becomes available; registered in
     * initializeDialogs and unregistered in onStop.
     */
    private MyLocationManager.LocationCallback locationCallback;

    /**
     * Created in onCreate, which runs on the main thread; it runs the delayed connectivity dialog
     * tasks, and onStop cancels any still pending.
     */
    private Handler handler;
    /**
     * Network counterpart of locationCallback: removes a shown no-internet dialog once a network
     * is available.
     */
    private MyNetworkManager.NetworkCallback networkCallback;
    /**
     * Receives location updates from myLocationManager while started and turns each one into a
     * weather request.
     */
    private LocationFilter locationFilter;
    /**
     * Both tasks check availability again when they run, so a connection restored during the delay
     * means no dialog is added.
     */
    private Runnable showNoLocationDialogTask;
    private Runnable showNoInternetConnectionDialogTask;

    private Settings settings;
    private Session session;

    /**
     * Makes runLocationAndWeather and the start dialogs run once per start. onStart sets it when
     * permission is already held; otherwise the first permission callback sets it. onStop clears
     * it only while permission is held.
     */
    private boolean locationAndWeatherTaskStarted = false;
    /**
     * True between onSaveInstanceState and the next onCreate, onStart, onRestoreInstanceState or
     * onResume; deferred initialize listeners check it before showing dialogs.
     */
    private boolean saveInstanceStateCalled = false;

    private RemoteConfig remoteConfig;

    /**
     * The query and its listener are kept in fields so onPause can detach the listener if the
     * result has not arrived yet.
     */
    private Query newestPost;

    private ValueEventListenerAdapter whatsNewPostListener;

    /**
     * Gates the premium dialog and each what's-new post through request callbacks: doSomething
     * when a showing is allowed, doSomethingElse when it is not.
     */
    private FrequencyCapsManager frequencyCapsManager;

    protected void onCreate(Bundle savedInstanceState) {

        configureWindow(getWindow());
        super.onCreate(savedInstanceState);

        myNetworkManager = ((MyNetworkManagerProvider) getApplicationContext()).getMyNetworkManager();
        myLocationManager = ((MyLocationManagerProvider) getApplicationContext()).getMyLocationManager();
        // As lifecycle observers the managers follow this activity's own start and stop; the
        // callbacks registered later are still paired by hand in onStart and onStop.
        getLifecycle().addObserver(myNetworkManager);
        getLifecycle().addObserver(myLocationManager);

        locationFilter = new LocationFilter(getApplicationContext());

        saveInstanceStateCalled = false;

        // The true argument makes defaults from preferences_settings be read again on every
        // create; values the user already set are not overwritten.
        PreferenceManager.setDefaultValues(getApplicationContext(), R.xml.preferences_settings, true);

        this.session = ((WeatherShotApplication) getApplicationContext()).getSession();
        settings = ((WeatherShotApplication) getApplicationContext()).getSettings();

        this.handler = new Handler();
        // Must run after the managers are assigned above, because it registers callbacks on both
        // of them.
        initializeDialogs();

        frequencyCapsManager = ((WeatherShotApplication) getApplicationContext()).getFrequencyCapsManager();

        remoteConfig = ((RemoteConfigProvider) getApplicationContext()).getRemoteConfig();

        // Seeded from the stored setting. When the source changes, weather is requested again for
        // the last known fix, or else for the stored offline location.
        weatherDataSourceTypeValue = new ObservableValue<>(settings.getWeatherDataSourceType());
        weatherDataSourceTypeValue.addObserver((ObservableValue.ValueObserver<WeatherDataSourceType>) (observable, value) -> {
            Location location = myLocationManager.getLastKnowLocation();
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                NetworkRequestHelper.INSTANCE.requestLocalWeather(this, latLng);
            } else {
                // With no last known fix, the stored offline location is used instead; its
                // callback ignores null, so nothing is requested when no location is stored.
                OfflineLocationDao offlineLocationDao = OfflineLocationDao.getInstance(Realm.getDefaultInstance());
                offlineLocationDao.setCallback(location1 -> {
                    if (location1 != null) {
                        LatLng latLng = new LatLng(location1.getLatitude(), location1.getLongitude());
                        NetworkRequestHelper.INSTANCE.requestLocalWeather(this, latLng);
                    }
                });
                offlineLocationDao.request();
            }

        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Cleared again because a restart after onSaveInstanceState makes fragment transactions
        // possible once more.
        saveInstanceStateCalled = false;

        Batch.onStart(this);

        // Registration happens on every start and is paired with deInitializeLocationAndWeather in
        // onStop, so callbacks never pile up across restarts.
        configureLocationAndWeather();
        // Without the permission, the work is left to onAccessFineLocationGranted or
        // onAccessFineLocationDenied once the user answers.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationAndWeatherTaskStarted = true;
            runLocationAndWeather();

            MyProperties myProperties = new MyProperties(this);
            // Start dialogs wait until both intro dialogs are done; until then the onboarding
            // premium dialog's result, handled in onDialogResult, is what triggers them.
            if (myProperties.isDoneIntroDialog() && myProperties.isDoneIntroPremiumDialog()) {
                // If billing is not ready yet, showing is deferred to the initialize listener,
                // which skips it when state has already been saved in the meantime.
                if (!isInitialized()) {
                    System.out.println("ConfigurationActivity.onStart isn't initialized");
                    setInitializeListener(() -> {
                        System.out.println("ConfigurationActivity.onStart.onPurchaseUpdated saveInstanceStateCalled=" + saveInstanceStateCalled);
                        if (!saveInstanceStateCalled) {
                            showStartDialogs();
                        }


                    });
                } else {
                    System.out.println("ConfigurationActivity.onStart is initialized");
                    showStartDialogs();
                }
            }
        }

        // Example: the setting is read as A in onCreate and has become B by this start; B differs
        // from the held A, so setValue(B) triggers one weather refetch. An equal value triggers
        // nothing.
        WeatherDataSourceType weatherDataSourceType = settings.getWeatherDataSourceType();
        if (weatherDataSourceTypeValue.getValue() != weatherDataSourceType) {
            weatherDataSourceTypeValue.setValue(weatherDataSourceType);
        }

    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        saveInstanceStateCalled = false;
    }

    protected void onResume() {
        super.onResume();

        saveInstanceStateCalled = false;

    }

    /**
     * Subscribers only get connectivity dialogs. Others go through the premium frequency cap,
     * which leads to a what's-new post, the premium dialog or, when the cap refuses, the
     * connectivity dialogs.
     */
    private void showStartDialogs() {
        if (isSubscriber()) {
            // A connectivity dialog counts as shown only while its fragment is attached, so at
            // most one of the two is ever scheduled from here.
            boolean canPopup = !isShowed(NoLocationDialogFragment.class.getName())
                    && !isShowed(NoInternetConnectionDialogFragment.class.getName());
            if (canPopup && !myLocationManager.getAvailable()) {
                // Location takes precedence: when both location and network are off, only the
                // no-location dialog is scheduled, after 8 seconds, and the no-internet one can
                // follow through onDialogResult once it closes.
                this.handler.postDelayed(showNoLocationDialogTask, 8000);
            } else if (canPopup && !myNetworkManager.getAvailable()) {
                this.handler.postDelayed(showNoInternetConnectionDialogTask, 4000);
            }
        } else {

            // The what's-new dialog uses this same tag, so a visible one of either kind blocks
            // another. A NewModuleInfoDialog being present blocks both.
            Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("premium_dialog");

            if ((dialogFragment == null || !dialogFragment.isVisible()) && getSupportFragmentManager().findFragmentByTag(NewModuleInfoDialog.class.getName()) == null) {

                // rc_premium_dialog is both the cap id and the request code under which the
                // dialogs below report back.
                frequencyCapsManager.request(R.id.rc_premium_dialog, new FrequencyCapsManager.Callback() {
                    @Override
                    public void doSomething() {
                        boolean canPopup = !isShowed(NoLocationDialogFragment.class.getName())
                                && !isShowed(NoInternetConnectionDialogFragment.class.getName());
                        // When a connectivity dialog is already showing, nothing happens and the
                        // premium cap is not saved.
                        if (canPopup) {
                            if (myNetworkManager.getAvailable()) {
                                // A what's-new post is tried first; the premium dialog is shown
                                // when the post's own cap refuses it or the query is cancelled.
                                whatsNewPostListener = new ValueEventListenerAdapter() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // Only the newest post is considered
                                        for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                                            // With no stored post the loop body never runs and no
                                            // dialog is shown from here. A null key also skips
                                            // both dialogs, because the break still runs.
                                            String key = childDataSnapshot.getKey();
                                            Post post = childDataSnapshot.getValue(Post.class);

                                            if (key != null) {
                                                // The cap id is the key's String.hashCode, so the
                                                // same post always maps to the same cap; for
                                                // example, the key "a" gives 97.
                                                final int postId = key.hashCode();
                                                // Registers this post's cap with a count of 3 and
                                                // the given period before asking it, so the request
                                                // below is judged against that cap.
                                                frequencyCapsManager.addFrequencyCap(postId, new FrequencyCapsManager.FrequencyCap(3, 31449600000L));
                                                frequencyCapsManager.request(postId, new FrequencyCapsManager.Callback() {
                                                    @Override
                                                    public void doSomething() {
                                                        // Showing a dialog after state is saved throws in
                                                        // the fragment manager, so in that case the post is
                                                        // silently skipped.
                                                        if (!getSupportFragmentManager().isStateSaved()) {
                                                            WhatsNewDialog.Data data = new WhatsNewDialog.Data(key, post.getImageUrl(), post.getTitle(), post.getMessage());
                                                            // Same request code and tag as the premium dialog:
                                                            // closing it goes through the rc_premium_dialog
                                                            // branch of onDialogResult.
                                                            WhatsNewDialog dialog = WhatsNewDialog.Companion.newInstance(R.id.rc_premium_dialog, data);
                                                            dialog.show(getSupportFragmentManager(), "premium_dialog");
                                                            // Saved only when the dialog was actually shown, so
                                                            // a skipped showing does not use up the cap.
                                                            frequencyCapsManager.save();
                                                        }
                                                    }

                                                    @Override
                                                    public void doSomethingElse() {
                                                        showPremiumDialogSafety();
                                                    }
                                                });
                                            }
                                            break;
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        super.onCancelled(databaseError);
                                        showPremiumDialogSafety();
                                    }
                                };

                                // Ordering by timestamp and keeping the last entry returns at most
                                // one child, the most recent post.
                                newestPost = FirebaseHelper.INSTANCE.getWhatsNewPostsRef().orderByChild("timestamp").limitToLast(1);

                                // A single value event fires once and then removes itself; onPause
                                // removes it early if the activity pauses first.
                                newestPost.addListenerForSingleValueEvent(whatsNewPostListener);
                            } else {
                                showPremiumDialogSafety();
                            }
                            // Runs right after the query is sent, before its asynchronous result
                            // arrives, and stores the premium cap state for this showing.
                            frequencyCapsManager.save();
                        }
                    }

                    @Override
                    public void doSomethingElse() {
                        // The premium cap refused, so the same connectivity chain as for
                        // subscribers applies.
                        boolean canPopup = !isShowed(NoLocationDialogFragment.class.getName())
                                && !isShowed(NoInternetConnectionDialogFragment.class.getName());
                        if (canPopup && !myLocationManager.getAvailable()) {
                            handler.postDelayed(showNoLocationDialogTask, 8000);
                        } else if (canPopup && !myNetworkManager.getAvailable()) {
                            handler.postDelayed(showNoInternetConnectionDialogTask, 4000);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the premium dialog only when the fragment manager has not saved state; otherwise the
     * call does nothing.
     */
    private void showPremiumDialogSafety() {
        if (!getSupportFragmentManager().isStateSaved()) {
            PremiumDialog premiumDialog = PremiumDialog.Companion.newInstance(R.id.rc_premium_dialog);
            premiumDialog.show(getSupportFragmentManager(), "premium_dialog");
        }
    }

    @Override
    protected void onPause() {
        // Stops a late what's-new result from showing a dialog on a paused activity.
        if (whatsNewPostListener != null && newestPost != null) {
            newestPost.removeEventListener(whatsNewPostListener);
        }
        super.onPause();
    }

    protected void onStop() {

        Batch.onStop(this);

        // Cleared only while permission is held; without it the flag keeps its value into the next
        // start.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationAndWeatherTaskStarted = false;
        }
        deInitializeLocationAndWeather();
        // Pending dialog tasks are cancelled so they cannot add fragments to a stopped activity.
        handler.removeCallbacks(showNoLocationDialogTask);
        handler.removeCallbacks(showNoInternetConnectionDialogTask);
        myLocationManager.unregisterLocationCallback(locationCallback);
        myNetworkManager.unregisterNetworkCallback(networkCallback);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Batch.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before super so deferred initialize listeners running after this point see it and
        // skip showing dialogs.
        saveInstanceStateCalled = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Batch.onNewIntent(this, intent);
    }

    @Override
    protected void onAccessFineLocationGranted() {
        super.onAccessFineLocationGranted();
        // Skipped when onStart already started tracking with the permission held, so tracking and
        // dialogs never run twice in one start.
        if (!locationAndWeatherTaskStarted) {
            locationAndWeatherTaskStarted = true;
            runLocationAndWeather();

            if (!isInitialized()) {
                setInitializeListener(new OnInitializeListener() {
                    @Override
                    public void onPurchaseUpdated() {
                        if (!saveInstanceStateCalled) {
                            showStartDialogs();
                        }
                    }
                });
            } else {
                showStartDialogs();
            }
        }
    }

    @Override
    protected void onAccessFineLocationDenied() {
        // Takes the same path as the granted case: tracking is still switched on and the start
        // dialogs still run.
        super.onAccessFineLocationDenied();
        if (!locationAndWeatherTaskStarted) {
            locationAndWeatherTaskStarted = true;
            runLocationAndWeather();

            if (!isInitialized()) {
                setInitializeListener(new OnInitializeListener() {
                    @Override
                    public void onPurchaseUpdated() {
                        if (!saveInstanceStateCalled) {
                            showStartDialogs();
                        }
                    }
                });
            } else {
                showStartDialogs();
            }
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle bundle) {
        // Each case chains the next dialog; isChangingConfigurations excludes dialogs that closed
        // only because of a configuration change such as rotation.
        switch (requestCode) {
            case R.id.rc_no_location_dialog:
                // After the no-location dialog closes, the no-internet dialog is offered 4 seconds
                // later; its task returns early if the network has come back by then.
                boolean canPopup = !isChangingConfigurations() && !isShowed(NoInternetConnectionDialogFragment.class.getName());
                if (canPopup) {
                    this.handler.postDelayed(showNoInternetConnectionDialogTask, 4000);
                }
                break;

            case R.id.rc_premium_dialog:
                // Covers both the premium and the what's-new dialog, since both use
                // rc_premium_dialog.
                if (!isChangingConfigurations()) {
                    boolean canPopup1 = !isShowed(NoLocationDialogFragment.class.getName())
                            && !isShowed(NoInternetConnectionDialogFragment.class.getName());
                    if (canPopup1 && !myLocationManager.getAvailable()) {
                        this.handler.postDelayed(showNoLocationDialogTask, 8000);
                    } else if (canPopup1 && !myNetworkManager.getAvailable()) {
                        this.handler.postDelayed(showNoInternetConnectionDialogTask, 4000);
                    }
                }
                break;
            case R.id.rc_on_boarding_premium_dialog:
                if (!isChangingConfigurations()) {
                    // The intro is marked done whatever the result, so onStart will handle start
                    // dialogs from now on.
                    MyProperties myProperties = new MyProperties(this);
                    myProperties.setIntroPremiumDialogDone(true);
                    if (resultCode == DialogFragmentCallback.Companion.getRESULT_OK()) {
                        EventBus.getDefault().post(new GotoCameraHintDispatchEvent());
                        // With startup permissions missing, they are requested first and the
                        // permission callbacks show the start dialogs; otherwise dialogs are shown
                        // now or once billing is initialized.
                        if (!EasyPermissions.hasPermissions(ConfigurationActivity.this, REQUESTED_PERMISSIONS_ON_START)) {
                            EasyPermissions.requestPermissions(ConfigurationActivity.this, "To function properly, WeatherShot needs your permissions. Allow permissions for WeatherShot",
                                    AndroidUtil.normalizeId(R.id.rc_required_permission), REQUESTED_PERMISSIONS_ON_START);
                        } else if (!isInitialized()) {
                            System.out.println("ConfigurationActivity.onStart isn't initialized");
                            setInitializeListener(new OnInitializeListener() {
                                @Override
                                public void onPurchaseUpdated() {
                                    System.out.println("ConfigurationActivity.onStart.onPurchaseUpdated saveInstanceStateCalled=" + saveInstanceStateCalled);
                                    if (!saveInstanceStateCalled) {
                                        showStartDialogs();
                                    }
                                }
                            });
                        } else {
                            System.out.println("ConfigurationActivity.onStart is initialized");
                            showStartDialogs();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Configuration of all the location and weather objects
     */
    private void configureLocationAndWeather() {


        // Updates are ignored while the user has picked a location or there is no network. A null
        // fix falls back to the stored offline location.
        locationFilter.setCallback(location -> {
            Logcat.DEBUG.log("onFoundLocation() called " + location);
            if (!session.isLocationFromUser() && myNetworkManager.getAvailable()) {

                if (location != null) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    NetworkRequestHelper.INSTANCE.requestLocalWeather(this, latLng);
                } else {
                    OfflineLocationDao offlineLocationDao = OfflineLocationDao.getInstance(Realm.getDefaultInstance());
                    offlineLocationDao.setCallback(location1 -> {
                        if (location1 != null) {
                            LatLng latLng = new LatLng(location1.getLatitude(), location1.getLongitude());
                            NetworkRequestHelper.INSTANCE.requestLocalWeather(this, latLng);
                        }
                    });
                    offlineLocationDao.request();
                }
            }
        });
        myLocationManager.registerLocationCallback(locationFilter);

        // The adapter is anonymous and not kept in a field, which is why
        // deInitializeLocationAndWeather removes network callbacks with
        // unregisterAllNetworkCallbacks.
        this.myNetworkManager.registerNetworkCallback(new MyNetworkManager.NetworkCallbackAdapter() {
            @Override
            public void onAvailable(NetworkInfo networkInfo) {
                // On reconnect, a user-chosen location from the session comes first, then the last
                // known fix, then the stored offline location.
                if (session.isLocationFromUser()) {
                    LatLng latLng = new LatLng(session.getLatitude(), session.getLongitude());
                    NetworkRequestHelper.INSTANCE.requestLocalWeather(ConfigurationActivity.this, latLng);
                } else {
                    Location location = myLocationManager.getLastKnowLocation();
                    if (location != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        NetworkRequestHelper.INSTANCE.requestLocalWeather(ConfigurationActivity.this, latLng);
                    } else {
                        OfflineLocationDao offlineLocationDao = OfflineLocationDao.getInstance(Realm.getDefaultInstance());
                        offlineLocationDao.setCallback(location1 -> {
                            if (location1 != null) {
                                LatLng latLng = new LatLng(location1.getLatitude(), location1.getLongitude());
                                NetworkRequestHelper.INSTANCE.requestLocalWeather(ConfigurationActivity.this, latLng);
                            }
                        });
                        offlineLocationDao.request();
                    }
                }
            }
        });

        // Requests weather right at start for the stored offline location, without waiting for a
        // fix; skipped when the user chose a location.
        if (!session.isLocationFromUser()) {
            OfflineLocationDao offlineLocationDao = OfflineLocationDao.getInstance(Realm.getDefaultInstance());
            offlineLocationDao.setCallback(new OfflineLocationDao.Callback() {
                @Override
                public void onReceiveLocation(Location location) {
                    if (location != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        NetworkRequestHelper.INSTANCE.requestLocalWeather(ConfigurationActivity.this, latLng);
                    }
                }
            });
            offlineLocationDao.request();
        }

        Logcat.WARN.log(this, "wlaczam system");
    }

    private void runLocationAndWeather() {
        // Only asks the location manager to start; fixes arrive through locationFilter, registered
        // in configureLocationAndWeather.
        myLocationManager.tryTurnOn();
    }

    private void deInitializeLocationAndWeather() {
        Logcat.WARN.log(this, "wylaczan system");
        // Clears the network listeners, including the anonymous one from
        // configureLocationAndWeather.
        this.myNetworkManager.unregisterAllNetworkCallbacks();
        this.myLocationManager.unregisterLocationCallback(locationFilter);
    }

    /**
     * Sets a crossfade animation when rotating the screen
     */
    private void configureWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_CROSSFADE;
        window.setAttributes(params);
    }

    private void initializeDialogs() {

        // Together with networkCallback, this is registered once per create, not once per start.
        this.locationCallback = new MyLocationManager.LocationCallbackAdapter() {
            @Override
            public void onAvailable() {
                Fragment fragment = ConfigurationActivity.this.getSupportFragmentManager().findFragmentByTag(NoLocationDialogFragment.class.getName());
                if (fragment != null) {
                    // Removal is immediate through commit, so the dialog closes without the user
                    // acting.
                    ConfigurationActivity.this.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        };
        myLocationManager.registerLocationCallback(this.locationCallback);


        this.networkCallback = new MyNetworkManager.NetworkCallbackAdapter() {
            @Override
            public void onAvailable(NetworkInfo info) {
                Fragment fragment = ConfigurationActivity.this.getSupportFragmentManager().findFragmentByTag(NoInternetConnectionDialogFragment.class.getName());
                if (fragment != null) {
                    ConfigurationActivity.this.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        };
        myNetworkManager.registerNetworkCallback(this.networkCallback);

        // Any exception from building or committing the transaction is caught and ignored, so a
        // failed showing leaves no dialog.
        this.showNoLocationDialogTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!myLocationManager.getAvailable()) {
                        NoLocationDialogFragment dialogFragment = NoLocationDialogFragment.newInstance(R.id.rc_no_location_dialog);
                        // Added with its class name as tag, the same tag isShowed and the
                        // availability callbacks look up.
                        ConfigurationActivity.this.getSupportFragmentManager().beginTransaction().add(dialogFragment, NoLocationDialogFragment.class.getName()).commit();
                    }
                } catch (Exception e) {
                }
            }
        };

        this.showNoInternetConnectionDialogTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (!myNetworkManager.getAvailable()) {
                        NoInternetConnectionDialogFragment dialogFragment = NoInternetConnectionDialogFragment.newInstance(R.id.rc_no_network_dialog);
                        ConfigurationActivity.this.getSupportFragmentManager().beginTransaction().add(dialogFragment, NoInternetConnectionDialogFragment.class.getName()).commit();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Looks the fragment up by tag; a detached fragment counts as not shown.
     */
    private boolean isShowed(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && !fragment.isDetached();
    }

    /**
     * Exposes the saved-state flag to other code.
     */
    public boolean wasSaveInstanceStateCalled() {
        return this.saveInstanceStateCalled;
    }
}
