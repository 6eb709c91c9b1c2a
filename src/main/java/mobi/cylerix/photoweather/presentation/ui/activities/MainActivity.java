/*
 * Hosts the app's main screen. It builds the main fragment and connects fragments, dialogs and
 * EventBus events to weather requests, sharing, place picking and premium prompts. onCreate
 * gathers the session, settings, view models and remote config, then installs the main fragment.
 * From then on, results come in through onActivityResult, onDialogResult, onActionPerformed and
 * onFloatingActionMenuItemClick. Each of these finds the target fragment by its class-name tag
 * with getFragment and forwards the result to it. Intent extras are stored in the application in
 * onStop and merged back into the intent in onCreate, so a recreated activity sees the same
 * extras. EventBus delivery is active only between onStart and onStop.
 */
package mobi.cylerix.photoweather.presentation.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.example.backstackpressedmanager.api.BackStackChangedListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import mobi.cylerix.appdal.common.model.DarkSkyLanguages;
import mobi.cylerix.commonandroid.control.FrequencyCapsManager;
import mobi.cylerix.commonandroid.listeners.HierarchyTreeChangeListener;
import mobi.cylerix.commonandroid.logger.Logcat;
import mobi.cylerix.commonandroid.util.AndroidCompat;
import mobi.cylerix.commonandroid.widget.InterceptTouchEventFrameLayout;
import mobi.cylerix.commonjava.math.GeoLocation;
import mobi.cylerix.commonjava.tools.IOTools;
import mobi.cylerix.commonjava.util.AndroidUtil;
import mobi.cylerix.photoweather.R;
import mobi.cylerix.photoweather.analytics.AnalyticsCenter;
import mobi.cylerix.photoweather.analytics.AnalyticsCenterProvider;
import mobi.cylerix.photoweather.application.MyApplication;
import mobi.cylerix.photoweather.application.MyProperties;
import mobi.cylerix.photoweather.application.WeatherShotApplication;
import mobi.cylerix.photoweather.base.FragmentCallback;
import mobi.cylerix.photoweather.config.RemoteConfig;
import mobi.cylerix.photoweather.config.RemoteConfigProvider;
import mobi.cylerix.photoweather.data.repository.Session;
import mobi.cylerix.photoweather.data.repository.Settings;
import mobi.cylerix.photoweather.data.repository.WeatherIconRepository;
import mobi.cylerix.photoweather.dialogs.inslallfromupdate.NewModuleInfoDialog;
import mobi.cylerix.photoweather.dialogs.premium_dialog.PremiumDialog;
import mobi.cylerix.photoweather.domain.model.DegreeStyle;
import mobi.cylerix.photoweather.events.GotoCameraHintDispatchEvent;
import mobi.cylerix.photoweather.events.LogEvent;
import mobi.cylerix.photoweather.events.OnPageChangeEvent;
import mobi.cylerix.photoweather.events.OnVolumeChangeEvent;
import mobi.cylerix.photoweather.events.RequestImportImagesFromWSFolder;
import mobi.cylerix.photoweather.events.SelectPageRequestEvent;
import mobi.cylerix.photoweather.features.notifications.NotificationScheduler;
import mobi.cylerix.photoweather.features.social.ImageInfoDialog;
import mobi.cylerix.photoweather.fragments.CameraMiddlePanelFragment;
import mobi.cylerix.photoweather.fragments.EditorBottomPanelShareFragment;
import mobi.cylerix.photoweather.fragments.EditorMiddlePanelFragment;
import mobi.cylerix.photoweather.fragments.MainFragment;
import mobi.cylerix.photoweather.guide.OnBoardingTopUserBenefitsDialog;
import mobi.cylerix.photoweather.helpers.IntentHelper;
import mobi.cylerix.photoweather.model.UiPlace;
import mobi.cylerix.photoweather.model.WSFiles;
import mobi.cylerix.photoweather.navigation.Navigation;
import mobi.cylerix.photoweather.presentation.WeatherDataFormatter;
import mobi.cylerix.photoweather.presentation.ui.adapters.FacebookPlacesAdapter;
import mobi.cylerix.photoweather.presentation.ui.adapters.SimpleDialogAdapter;
import mobi.cylerix.photoweather.presentation.ui.adapters.TwoLineAdapter;
import mobi.cylerix.photoweather.presentation.ui.dialogs.AbstractDialogFragment;
import mobi.cylerix.photoweather.presentation.ui.dialogs.DialogFragmentCallback;
import mobi.cylerix.photoweather.presentation.ui.dialogs.LearnMorePremiumDialog;
import mobi.cylerix.photoweather.presentation.ui.dialogs.NoLocationDialogFragment;
import mobi.cylerix.photoweather.presentation.ui.dialogs.OnBoardingPremiumDialog;
import mobi.cylerix.photoweather.presentation.ui.dialogs.SimpleDialogFragment;
import mobi.cylerix.photoweather.presentation.ui.dialogs.TimeSpaceEditDialogFragment;
import mobi.cylerix.photoweather.presentation.ui.dialogs.texteditor.TextEditorDialogFragment;
import mobi.cylerix.photoweather.util.EventBusUtils;
import mobi.cylerix.photoweather.util.UriMetadataExtractor;
import mobi.cylerix.photoweather.viewmodels.DataViewModel;
import mobi.cylerix.photoweather.viewmodels.MainFragmentViewModel;
import mobi.cylerix.photowheater.data.weather.models.WeatherData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Acts as the back-stack listener, the fragment callback and the share panel callback. Its methods
 * are driven by fragment and dialog results, not by its own views.
 */
public class MainActivity extends ConfigurationActivity implements FragmentManager.OnBackStackChangedListener, FragmentCallback, EditorBottomPanelShareFragment.Callback {

    /**
     * Request code for the settings screen. onActivityResult recreates the activity when that
     * screen returns RESULT_OK, so changed settings take effect.
     */
    public static final int RC_SETTINGS = 7922;
    /**
     * Request code for the place picker started from the locate-via dialog. Its result is
     * forwarded to the text editor or time-space dialog, not handled here.
     */
    public static final int RC_PLACE_PICKER = 45762;
    private static final String TAG = "MainActivity";
    /**
     * Bundle key that carries volumeChangeEventEnabled across activity recreation.
     */
    private static final String VOLUME_ENABLED = "VolumeEnabled";
    private static final boolean VIEW_SERVER_ENABLED = false;

    /**
     * Screen-scoped view model for weather and places. Its onCreate and onStop calls follow this
     * activity's lifecycle.
     */
    private DataViewModel dataViewModel;
    private MainFragmentViewModel mainFragmentViewModel;
    private View navigationViewHeaderLayout;
    private Session session;
    private Settings settings;

    private Navigation navigation;
    /**
     * When true, the volume keys are consumed and turned into OnVolumeChangeEvent posts.
     * OnPageChangeEvent sets it, and it is saved and restored with the instance state.
     */
    private boolean volumeChangeEventEnabled = true;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs the call. The new intent is not stored with setIntent, so getIntent() keeps
        // returning the launch intent.
        System.out.println("MainActivity.onNewIntent");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__main);

        Context applicationContext = getApplicationContext();
        final WeatherShotApplication application;
        // session and settings are set only when the application is a WeatherShotApplication.
        // Later code such as settings.isFirstRun() uses them without a null check.
        if (applicationContext instanceof WeatherShotApplication) {
            application = ((WeatherShotApplication)applicationContext);
            session = application.getSession();
            settings = application.getSettings();
        }
        navigation = new Navigation(this);
        dataViewModel = ViewModelProviders.of(this).get(DataViewModel.class);
        mainFragmentViewModel = ViewModelProviders.of(this).get(MainFragmentViewModel.class);

        // Launches marked with the push_response extra log an analytics event before anything else
        // reads the intent.
        if (getIntent().getBooleanExtra("push_response", false)) {
            logAppEntry();
        }

        // Extras stored by onStop on a previous instance are merged into the current intent, so
        // state such as the selected image source survives recreation.
        Bundle extras = ((WeatherShotApplication)getApplicationContext()).getExtras();
        if (extras != null) {
            Intent intent = getIntent();
            if (intent != null) {
                intent.putExtras(extras);
            }
        }

        System.out.println("FirebaseInstanceId.getInstance().getToken()=" + FirebaseInstanceId.getInstance().getToken());
        if (applicationContext instanceof RemoteConfigProvider) {
            // remoteConfig stays null unless the application provides one.
            // onFloatingActionMenuItemClick reads it without a check.
            remoteConfig = ((RemoteConfigProvider)applicationContext).getRemoteConfig();
        }

        getSupportFragmentManager().addOnBackStackChangedListener(this);
        ViewGroup mainContainer = (ViewGroup)findViewById(R.id.activity_container);
        // The wrapped listener has empty add and remove callbacks, so changes in the container's
        // hierarchy have no effect here.
        mainContainer.setOnHierarchyChangeListener(viewHierarchyChangeObserver);

        // The main fragment is added before the intro dialog is shown, so the dialog opens over a
        // populated container.
        mainFragment();
        // The intro dialog shows only on a fresh install: when the intro is not yet marked done
        // and the launch is not the first one after an app update.
        if (!new MyProperties(getApplicationContext()).isDoneIntroDialog() && !AndroidCompat.INSTANCE.isInstallFromUpdate(this, getString(R.string.key_last_update_time))) {
            final String tag = OnBoardingTopUserBenefitsDialog.class.getName();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            // The tag lookup keeps a second copy from being shown when the dialog already exists,
            // for example after a rotation restored it.
            if (fragment == null || fragment.isDetached()) {
                OnBoardingTopUserBenefitsDialog onBoardingTopUserBenefitsDialog = OnBoardingTopUserBenefitsDialog.Companion.newInstance(R.id.rc_intro_dialog);
                onBoardingTopUserBenefitsDialog.show(getSupportFragmentManager(), tag);
            }
        }

        // Debug listener that writes every entry of backStackPressedManager to the log between two
        // marker lines. It is called once at the end of onCreate to record the initial stack.
        backStackChangedListener = () -> {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" \n\n");
            stringBuilder.append("---------- BackStackPressedManager " +
                    " ----------");
            stringBuilder.append('\n');
            for (int i = 0; i < backStackPressedManager.getBackStackEntryCount(); i++) {
                stringBuilder.append(backStackPressedManager.getBackStackEntryAt(i));
                stringBuilder.append('\n');
            }
            stringBuilder.append("---------- BackStackPressedManager  ----------");
            stringBuilder.append("\n\n ");
            Logcat.DEBUG.log("BackStackPressedManager", stringBuilder.toString());
        };

        NotificationScheduler notificationScheduler = new NotificationScheduler(this);
        // The notification scenario is scheduled once per install. Clearing the first-run flag
        // right after stops later launches from scheduling it again.
        if (settings.isFirstRun()) {
            notificationScheduler.schedule("WeatherShotNotificationScenario");
            settings.setFirstRun(false);
        }

        backStackChangedListener.onBackStackChanged();

        // The view model's onCreate runs last, after the fragments and listeners are in place.
        dataViewModel.onCreate();
    }

    /**
     * Sends a push_response event with the push's name, description, type and timestamp to each
     * analytics backend that getAnalytics finds. Missing strings become empty strings, and text
     * longer than 100 characters is cut down. For example, a 150-character content_name is logged
     * as its first 100 characters.
     */
    private void logAppEntry() {
        String contentName = getIntent().getStringExtra("content_name");
        if (contentName == null) {
            contentName = "";
        }
        if (contentName.length() > 100) {
            contentName = contentName.substring(0, 100);
        }
        String contentDescription = getIntent().getStringExtra("content_description");
        if (contentDescription == null) {
            contentDescription = "";
        }
        if (contentDescription.length() > 100) {
            contentDescription = contentDescription.substring(0, 100);
        }
        Bundle bundle = new Bundle();
        bundle.putString("content_name", contentName);
        bundle.putString("content_description", contentDescription);
        bundle.putString("type", getIntent().getStringExtra("type"));
        // If the intent has no timestamp extra, 0 is logged.
        bundle.putLong("timestamp", getIntent().getLongExtra("timestamp", 0));

        // Each backend is looked up by name and may be missing. The event is sent only to those
        // that exist.
        AnalyticsCenter.Analytics analytics = getAnalyticsCenter().getAnalytics("fabric");
        if (analytics != null) {
            analytics.logEvent("push_response", bundle);
        }
        analytics = getAnalyticsCenter().getAnalytics("firebase");
        if (analytics != null) {
            analytics.logEvent("push_response", bundle);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(final LogEvent event) {
        // The logcat TextView exists only in some layouts, so the null check lets log events be
        // ignored silently when it is absent.
        TextView logcat = findViewById(R.id.logcat);
        if (logcat != null) {
            logcat.setText(event.getMessage());
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(final OnPageChangeEvent event) {
        // Volume keys are captured only while the pager is on page 0. Every other page hands them
        // back to the system.
        volumeChangeEventEnabled = (event.getPosition() == 0);
    }

    /**
     * Wraps addMainFragment in its own transaction and commits it right away.
     */
    private void mainFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        addMainFragment(supportFragmentManager, transaction);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("MainActivity.onActivityResult requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Requests started with a resource-ID request code are matched by normalizing that ID.
        // RC_SETTINGS and RC_PLACE_PICKER are matched by normalizing the incoming request code
        // instead.
        if (requestCode == AndroidUtil.normalizeId(R.id.rc_vs_location_place_picker)) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
                LatLng latLng = place.getLatLng();
                // If the user chose a date, weather for that date at the picked point is
                // requested. Otherwise current weather is requested.
                if (session.isDateFromUser()) {
                    dataViewModel.requestForPastWeather("past_weather_wars", latLng.latitude, latLng.longitude, session.getDate());
                } else {
                    String siteLocale = Locale.getDefault().getLanguage();
                    // The device language is passed through when the supported-language list
                    // contains it. Any other language falls back to "en", so a device set to a
                    // listed language gets its own code and every other device gets "en".
                    String forecastioLanguageParameter = (DarkSkyLanguages.INSTANCE.getSUPPORTED_LANGUAGES().contains(siteLocale)) ? siteLocale : "en";
                    dataViewModel.requestForCurrentWeather("present_weather_wars", latLng.latitude, latLng.longitude, forecastioLanguageParameter);
                }
                // Nearby-places data for the picked point is requested whatever the date mode.
                dataViewModel.request("second_places_weather_wars", latLng.latitude, latLng.longitude);
            }
        } else if (requestCode == AndroidUtil.normalizeId(R.id.rc_share)) {
            // Share results go to ImageInfoDialog only while it is visible.
            ImageInfoDialog imageInfoDialog = getFragment(getSupportFragmentManager(), ImageInfoDialog.class);
            if (imageInfoDialog != null) {
                imageInfoDialog.onActivityResult(requestCode, resultCode, data);
            }
        } else if (AndroidUtil.normalizeId(requestCode) == RC_SETTINGS) {
            if (resultCode == RESULT_OK) {
                recreate();
            }
        } else if (AndroidUtil.normalizeId(requestCode) == RC_PLACE_PICKER) {
            AbstractDialogFragment dialogFragment = getFragment(getSupportFragmentManager(), TextEditorDialogFragment.class);
            if (dialogFragment == null) {
                // The time-space dialog is used as a fallback even when it is not visible, by
                // passing checkIsVisible=false. The text editor must be visible to be chosen.
                dialogFragment = getFragment(getSupportFragmentManager(), TimeSpaceEditDialogFragment.class, false);
            }
            if (dialogFragment != null) {
                dialogFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unsubscribe in onStop, so @Subscribe handlers run only while the
        // activity is started.
        EventBusUtils.subscribe(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key check keeps the field's default of true when an older saved state lacks the
        // flag.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(VOLUME_ENABLED)) {
                volumeChangeEventEnabled = savedInstanceState.getBoolean(VOLUME_ENABLED);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        ((WeatherShotApplication)getApplicationContext()).setExtras(getIntent().getExtras());
        EventBusUtils.unsubscribe(this);
        // The view model is stopped before super.onStop, while the activity is still fully valid.
        dataViewModel.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        // Written before the super call so the flag goes into the same bundle the framework saves.
        savedInstanceState.putBoolean(VOLUME_ENABLED, volumeChangeEventEnabled);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Fragment back-stack entries are popped first. The page logic below runs only when the
        // stack is empty.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount == 0) {
            int currentItem = (Integer)mainFragmentViewModel.getCurrentItem().getValue();
            // Page 1 is the home page. Anywhere else, Back asks the pager to move to page 1
            // instead of leaving.
            if (currentItem == 1) {
                DrawerLayout drawer = (DrawerLayout)findViewById(air.byss.mobi.instaweatherfree.R.id.drawer_layout);
                // An open left drawer takes the first Back press and is closed without a prompt.
                if (drawer != null && drawer.isDrawerOpen(Gravity.LEFT)) {
                    drawer.closeDrawers();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this,
                        android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                builder.setTitle(R.string.dialog_close_activity_title);
                builder.setMessage(R.string.dialog_close_activity_message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the dialog calls the superclass's onBackPressed to finish
                        // normally, skipping this override.
                        MainActivity.super.onBackPressed();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                final AlertDialog alertDialog = builder.create();
                // Button colors are set in the show listener because getButton returns the buttons
                // only after the dialog has been shown.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        button.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                        button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        button.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                    }
                });
                alertDialog.show();
            } else {
                EventBus.getDefault().post(new SelectPageRequestEvent(1));
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts the billing flow, then logs that a purchase flow began from the navigation header.
     */
    private final View.OnClickListener startFreeTrialButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launchBillingFlow();
            logEventInitiatePurchaseFlow();
        }
    };

    /**
     * Opens the learn-more premium dialog as a tagged fragment with custom enter and exit
     * animations. The view argument is not used, so the rc_premium_dialog handler can call
     * onClick(null).
     */
    private final View.OnClickListener learnMoreButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            LearnMorePremiumDialog learnMorePremiumDialog = LearnMorePremiumDialog.Companion.newInstance(55);
            fragmentTransaction.setCustomAnimations(R.anim.activity_open_enter, 0, 0, R.anim.activity_close_exit);
            fragmentTransaction.add(learnMorePremiumDialog, LearnMorePremiumDialog.class.getName());
            fragmentTransaction.commit();
        }
    };

    /**
     * When the drawer closes, touch interception on the top and bottom containers is turned off
     * again.
     */
    private final DrawerLayout.SimpleDrawerListener updateInterceptTouchFlagInTopAndBottomContainer = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            setInterceptTouchEventOnTopAndBottomContainer(false);
        }
    };

    private final HierarchyTreeChangeListener viewHierarchyChangeObserver = new HierarchyTreeChangeListener(new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    });

    /**
     * Sets the interception flag on each container that exists in the current layout. A missing
     * container is skipped and does not cause an error.
     */
    private void setInterceptTouchEventOnTopAndBottomContainer(boolean interceptTouchEvent) {
        View view = findViewById(R.id.top_container);
        if (view != null) {
            ((InterceptTouchEventFrameLayout)findViewById(R.id.top_container)).setInterceptTouchEvent(interceptTouchEvent);
        }
        view = findViewById(R.id.bottom_container);
        if (view != null) {
            ((InterceptTouchEventFrameLayout)findViewById(R.id.bottom_container)).setInterceptTouchEvent(interceptTouchEvent);
        }
    }

    private BackStackChangedListener backStackChangedListener;

    /**
     * Logs the name of every back-stack entry in order, framed by begin and end lines. It does not
     * change any state.
     */
    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        Log.d(TAG, "onBackStackChanged: begin");
        for (int i = 0; i < backStackEntryCount; i++) {
            Log.d(TAG, "onBackStackChanged: " + fragmentManager.getBackStackEntryAt(i).getName());
        }
        Log.d(TAG, "onBackStackChanged: end");
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        super.onDialogResult(requestCode, resultCode, data);
        Fragment fragment;
        for (Iterator<Fragment> iterator = getSupportFragmentManager().getFragments().iterator(); iterator.hasNext(); ) {
            fragment = iterator.next();
            if (fragment != null && fragment.isVisible() && fragment instanceof DialogFragmentCallback) {
                ((DialogFragmentCallback)fragment).onDialogResult(requestCode, resultCode, data);
            }
        }
        switch (requestCode) {
            case 8367: {
                // temperature value picked for the text editor
                if (resultCode == DialogFragmentCallback.Companion.getRESULT_OK()) {
                    int progress = data.getInt("progress");
                    TextEditorDialogFragment textEditorDialogFragment = getFragment(getSupportFragmentManager(), TextEditorDialogFragment.class);
                    if (textEditorDialogFragment != null) {
                        textEditorDialogFragment.setTemperatureTextView(progress);
                    }
                }
                break;
            }
            // A chosen place goes to the text editor dialog if it is visible, otherwise to the
            // time-space dialog whatever its visibility.
            case R.id.rc_facebook_places_dialog: {
                AbstractDialogFragment dialogFragment = getFragment(getSupportFragmentManager(), TextEditorDialogFragment.class);
                if (dialogFragment == null) {
                    dialogFragment = getFragment(getSupportFragmentManager(), TimeSpaceEditDialogFragment.class, false);
                }
                if (dialogFragment instanceof DialogFragmentCallback) {
                    ((DialogFragmentCallback)dialogFragment).onDialogResult(requestCode, resultCode, data);
                }
                break;
            }
            case R.id.rc_intro_dialog: {
                // Results delivered while the activity is being recreated are ignored. The intro
                // is then not marked done and no follow-up dialog opens over a dying activity.
                if (isChangingConfigurations()) {
                    break;
                }
                // The intro counts as done for any result code, so closing it any way stops it
                // from appearing on later launches.
                new MyProperties(this).setIntroDialogDone(true);
                if (resultCode == DialogFragmentCallback.Companion.getRESULT_OK()) {
                    // After the intro is accepted, a non-subscriber sees the onboarding premium
                    // dialog. A subscriber instead gets the startup permission request if the
                    // permissions are not all granted.
                    if (!isSubscriber()) {
                        OnBoardingPremiumDialog dialog = OnBoardingPremiumDialog.Companion.newInstance(R.id.rc_on_boarding_premium_dialog);
                        dialog.show(getSupportFragmentManager(), OnBoardingPremiumDialog.class.getName());
                        WeatherShotApplication application = (WeatherShotApplication)getApplicationContext();
                        // mark premium dialog is showed
                        application.getFrequencyCapsManager().request(R.id.rc_premium_dialog, new FrequencyCapsManager.StubCallback());
                    } else if (!EasyPermissions.hasPermissions(this, REQUESTED_PERMISSIONS_ON_START)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.permission_rationale_does_not_have_critical_permission), AndroidUtil.normalizeId(R.id.rc_required_permission), REQUESTED_PERMISSIONS_ON_START);
                    }
                }
                break;
            }
            case R.id.rc_locate_via_dialog: {
                if (resultCode == DialogFragmentCallback.Companion.getRESULT_OK()) {
                    // layoutPosition is the row picked in the locate-via dialog. 0 opens the map
                    // place picker, 1 opens the places list, and any other value does nothing.
                    int layoutPosition = data.getInt("layoutPosition");
                    if (layoutPosition == 0) {
                        // Fine location is required before the picker opens. Without it, a
                        // permission request with a rationale is shown and the picker is not
                        // started in this call.
                        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            EasyPermissions.requestPermissions(
                                    new PermissionRequest.Builder(this, AndroidUtil.normalizeId(R.id.rc_required_location_permission_for_place_picker), Manifest.permission.ACCESS_FINE_LOCATION)
                                            .setRationale(R.string.permission_rationale_place_picker)
                                            .setTheme(R.style.EasyPermissions_Light_Dialog)
                                            .build());
                        } else {
                            // If location is unavailable, a no-location dialog is shown in place
                            // of the picker.
                            if (!myLocationManager.getAvailable()) {
                                NoLocationDialogFragment noLocationDialogFragment = NoLocationDialogFragment.newInstance(0);
                                getSupportFragmentManager().beginTransaction().add(noLocationDialogFragment, NoLocationDialogFragment.class.getName()).commit();
                            } else {
                                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                                mobi.cylerix.appdal.common.model.LatLng latLng = null;
                                // The picker is centered on the user-chosen location when there is
                                // one, otherwise on the last known device location. If neither
                                // exists, latLng stays null and the picker opens without bounds.
                                if (session.isLocationFromUser()) {
                                    latLng = new mobi.cylerix.appdal.common.model.LatLng(session.getLatitude(), session.getLongitude());
                                } else {
                                    Location location = myLocationManager.getLastKnowLocation();
                                    if (location != null) {
                                        latLng = new mobi.cylerix.appdal.common.model.LatLng(location.getLatitude(), location.getLongitude());
                                    }
                                }
                                if (latLng != null) {
                                    final double distanceKilometers = 0.1;
                                    // boundingCoordinates gives the two corners of a box 0.1 km
                                    // out from the point. They become the southwest and northeast
                                    // corners of the picker's starting bounds.
                                    final GeoLocation[] geoLocations = GeoLocation.fromDegrees(latLng.getLat(), latLng.getLng()).boundingCoordinates(distanceKilometers, 6371.01);
                                    GeoLocation p1 = geoLocations[0];
                                    GeoLocation p2 = geoLocations[1];
                                    LatLngBounds bounds = new LatLngBounds(new LatLng(p1.getLatitudeInDegrees(), p1.getLongitudeInDegrees()), new LatLng(p2.getLatitudeInDegrees(), p2.getLongitudeInDegrees()));
                                    builder.setLatLngBounds(bounds);
                                }
                                try {
                                    // Both analytics events are logged only after the picker
                                    // intent has been built and started.
                                    startActivityForResult(builder.build(this), RC_PLACE_PICKER);
                                    AnalyticsCenter.Analytics analytics = getAnalyticsCenter().getAnalytics("fabric");
                                    if (analytics != null) {
                                        analytics.logEvent("locate_via_place_picker", new Bundle());
                                        analytics.logEvent("place_picker_request", new Bundle());
                                    }
                                    System.out.println("start PlacePicker");
                                } catch (GooglePlayServicesRepairableException e) {
                                    Log.d("PlacesAPI Demo", "GooglePlayServicesRepairableException thrown");
                                } catch (GooglePlayServicesNotAvailableException e) {
                                    Log.d("PlacesAPI Demo", "GooglePlayServicesNotAvailableException thrown");
                                }
                            }
                        }
                    } else if (layoutPosition == 1) {
                        // notifyDataSetChanged is called once after enabling auto-notify, so the
                        // list reflects whatever data the adapter has already loaded.
                        TwoLineAdapter adapter = new FacebookPlacesAdapter(this);
                        adapter.setNotifyOnChange(true);
                        adapter.notifyDataSetChanged();
                        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                TwoLineAdapter.ModelHolder holder = adapter.getItem(which);
                                Bundle args = new Bundle();
                                SimpleDialogAdapter.ItemData itemData = new SimpleDialogAdapter.ItemData(0, holder.line1);
                                args.putSerializable(SimpleDialogFragment.KEY_ITEM_DATA, itemData);
                                // The tapped row's first line is wrapped as SimpleDialogAdapter
                                // item data and sent through onDialogResult with the places-dialog
                                // code. It takes the same route as a result from the places dialog
                                // fragment.
                                MainActivity.this.onDialogResult(R.id.rc_facebook_places_dialog, DialogFragmentCallback.Companion.getRESULT_OK(), args);
                            }
                        });
                        builder.setTitle(R.string.facebook_places_title);
                        builder.create().show();
                        AnalyticsCenter.Analytics analytics = getAnalyticsCenter().getAnalytics("fabric");
                        if (analytics != null) {
                            analytics.logEvent("locate_via_foursquare", new Bundle());
                        }
                    }
                }
                break;
            }
            case R.id.rc_new_module_info_dialog_step_1: {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Showing a dialog after the state is saved would throw IllegalStateException, so
                // step 2 is skipped in that case.
                if (!fragmentManager.isStateSaved()) {
                    NewModuleInfoDialog.Companion.newInstance(R.id.rc_new_module_info_dialog_step_2,
                            getString(R.string.new_module_info_dialog_title_step_2),
                            getString(R.string.new_module_info_dialog_message_step_2),
                            "file:///android_asset/images/calendar_2.jpg",
                            getString(android.R.string.ok)).show(fragmentManager, NewModuleInfoDialog.class.getName());
                }
                break;
            }
            case R.id.rc_new_module_info_dialog_step_2: {
                // The last step of the new-module info flow asks subscribers to import images from
                // the app's folder and to show the camera hint.
                EventBus.getDefault().post(new RequestImportImagesFromWSFolder());
                EventBus.getDefault().post(new GotoCameraHintDispatchEvent());
                break;
            }
            case R.id.rc_premium_dialog: {
                // Only an OK result opens the learn-more dialog. Any other result just dismisses.
                if (resultCode != DialogFragmentCallback.Companion.getRESULT_OK()) {
                    break;
                }
                learnMoreButtonClickListener.onClick(null);
                break;
            }
            case R.id.rc_premium_dialog_share: {
                // A share confirmed during a configuration change is dropped rather than run on an
                // activity being torn down.
                if (isChangingConfigurations()) {
                    break;
                }
                // Sharing needs a visible editor middle panel. Without one the result is ignored.
                EditorMiddlePanelFragment fragment1 = getEditorMiddlePanelFragment(getSupportFragmentManager());
                if (fragment1 == null) {
                    break;
                }
                String extraText = generateShareExtraText();
                if (data != null && data.containsKey("extras")) {
                    Bundle extras = data.getBundle("extras");
                    if (extras != null && extras.containsKey("type")) {
                        String type = extras.getString("type");
                        if (type != null) {
                            // The type strings match the ones put into the premium dialog
                            // arguments by onFloatingActionMenuItemClick. An unrecognized or
                            // missing type shares nothing.
                            switch (type) {
                                case "image_gif": {
                                    fragment1.shareImageGIF(extraText);
                                    break;
                                }
                                case "image": {
                                    fragment1.shareImage(extraText);
                                    break;
                                }
                                case "video": {
                                    fragment1.shareVideo(extraText);
                                    break;
                                }
                                case "video_gif": {
                                    fragment1.shareVideoGIF(extraText);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onFloatingActionMenuItemClick(int action) {
        // Read on every click, so a change to the remote value takes effect without restarting.
        boolean control = remoteConfig.getBoolean("show_premium_dialog_before_sharing");
        String extraText = generateShareExtraText();
        EditorMiddlePanelFragment fragment1;
        switch (action) {
            case 0: {
                fragment1 = getEditorMiddlePanelFragment(getSupportFragmentManager());
                if (fragment1 == null) {
                    break;
                }
                if (IntentHelper.isEditorVideoMode(this)) {
                    if (control) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PremiumDialog.class.getName());
                        // A premium dialog is created only when none is found under the tag being
                        // looked up.
                        if (fragment == null || fragment.isDetached()) {
                            Bundle args = new Bundle();
                            args.putString("type", "video");
                            PremiumDialog.Companion.newInstance(R.id.rc_premium_dialog_share, args).show(getSupportFragmentManager(), "premium_dialog");
                        }
                    } else {
                        fragment1.shareVideo(extraText);
                    }
                } else {
                    if (control) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PremiumDialog.class.getName());
                        if (fragment == null || fragment.isDetached()) {
                            Bundle args = new Bundle();
                            args.putString("type", "image");
                            PremiumDialog.Companion.newInstance(R.id.rc_premium_dialog_share, args).show(getSupportFragmentManager(), "premium_dialog");
                        }
                    } else {
                        fragment1.shareImage(extraText);
                    }
                }
                break;
            }
            case 1: {
                fragment1 = getEditorMiddlePanelFragment(getSupportFragmentManager());
                if (fragment1 == null) {
                    break;
                }
                if (IntentHelper.isEditorVideoMode(this)) {
                    if (control) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PremiumDialog.class.getName());
                        if (fragment == null || fragment.isDetached()) {
                            Bundle args = new Bundle();
                            args.putString("type", "video_gif");
                            PremiumDialog.Companion.newInstance(R.id.rc_premium_dialog_share, args).show(getSupportFragmentManager(), "premium_dialog");
                        }
                    } else {
                        fragment1.shareVideoGIF(extraText);
                    }
                } else {
                    if (control) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PremiumDialog.class.getName());
                        if (fragment == null || fragment.isDetached()) {
                            Bundle args = new Bundle();
                            args.putString("type", "image_gif");
                            PremiumDialog.Companion.newInstance(R.id.rc_premium_dialog_share, args).show(getSupportFragmentManager(), "premium_dialog");
                        }
                    } else {
                        fragment1.shareImageGIF(extraText);
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed while enabled, so the system volume does not change.
        // Returning true stops further handling.
        if (volumeChangeEventEnabled && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            EventBus.getDefault().post(new OnVolumeChangeEvent());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reuses the fragment already in the container, which the fragment manager restores after
     * recreation, and reattaches it if it is detached. A new MainFragment is added only when the
     * container is empty, so recreation never stacks two copies.
     */
    private void addMainFragment(FragmentManager fragmentManager, FragmentTransaction
            fragmentTransaction) {
        Fragment fragment = fragmentManager.findFragmentById(R.id.activity_container);
        if (fragment != null) {
            if (fragment.isDetached()) {
                fragmentTransaction.attach(fragment);
            }
        } else {
            MainFragment mainFragment = MainFragment.Companion.newInstance();
            fragmentTransaction.add(R.id.activity_container, mainFragment, MainFragment.class.getName());
        }
    }

    /**
     * Builds the share text from the current weather emoji, the temperature, the locality name and
     * the optional hashtags. Missing weather leaves "-" for the emoji and the temperature. For
     * example, with no locality and only an own hashtag "sun", the result is "- - #sun".
     */
    private String generateShareExtraText() {
        StringBuilder hashtag = new StringBuilder();

        WeatherData weather = dataViewModel.getWeather("default").getValue();
        String emoji = "-";
        String temperature = "-";
        WeatherDataFormatter formatter = new WeatherDataFormatter(this, settings);
        WeatherIconRepository weatherIconRepository = ((MyApplication)getApplicationContext()).getWeatherIconRepository();
        if (weather != null) {
            WeatherData.Currently currently = weather.getCurrently();
            if (currently != null) {
                Integer i =  currently.getTemperature();
                if (i != null) {
                    temperature = formatter.getDisplayTemperature(i, DegreeStyle.LONG);
                }
                // The emoji is looked up whenever there is current weather, even when the
                // temperature is missing.
                emoji = weatherIconRepository.getWeatherEmoji(currently.getIcon(), false);
            }
        }
        List<UiPlace> places = ViewModelProviders.of(this).get(DataViewModel.class).getPlaces("default").getValue();
        // Takes the first place whose type is "locality". A null places list is treated as empty,
        // which leaves the hashtag out.
        UiPlace locality = CollectionsKt.firstOrNull(places != null ? places : Collections.emptyList(), place -> place.getType().equals("locality"));
        String localityName = null;
        if (locality != null) {
            localityName = locality.getName();
        }

        hashtag.append(emoji);
        hashtag.append(" ");
        hashtag.append(temperature);
        if (localityName != null && !localityName.isEmpty()) {
            hashtag.append(" #");
            hashtag.append(localityName);
            if (settings.isAddApplicationNameHashtag()) {
                hashtag.append(" ");
            }
        }

        // The application hashtag is appended after the locality. The own hashtag is appended only
        // when it is enabled and its text is non-empty.
        if (settings.isAddApplicationNameHashtag()) {
            hashtag.append(" #weathershot");
        }

        if (settings.isAddOwnHashtag() && !settings.getOwnHashtagText().isEmpty()) {
            hashtag.append(" #");
            hashtag.append(settings.getOwnHashtagText());
        }
        return hashtag.toString();
    }

    /**
     * Reports whether the package manager knows the package, using NameNotFoundException as the
     * "not installed" signal.
     */
    private boolean isPackageExisted(Context context, String targetPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private EditorMiddlePanelFragment getEditorMiddlePanelFragment(FragmentManager fragmentManager) {
        return getFragment(fragmentManager, EditorMiddlePanelFragment.class);
    }

    /**
     * Shortcut that returns a fragment only if it is visible.
     */
    private <T extends Fragment> T getFragment(FragmentManager fragmentManager, Class<T> aClass) {
        return getFragment(fragmentManager, aClass, true);
    }

    /**
     * Looks up the fragment tagged with the class's full name and returns it only if it is an
     * instance of that class and, when checkIsVisible is true, visible. It returns null in every
     * other case, including when the fragment exists but is hidden.
     */
    private <T extends Fragment> T getFragment(FragmentManager fragmentManager, Class<T> aClass, boolean checkIsVisible) {
        Fragment fragment = fragmentManager.findFragmentByTag(aClass.getName());
        if (aClass.isInstance(fragment)) {
            if (fragment.isVisible() || !checkIsVisible) {
                return aClass.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Set in onCreate from the application. It controls whether a premium dialog comes before
     * sharing.
     */
    RemoteConfig remoteConfig;

    /**
     * Logs initiate_purchase_flow with source navigation_header, only if a backend named
     * "firebase" is registered.
     */
    private void logEventInitiatePurchaseFlow() {
        AnalyticsCenterProvider provider = ((AnalyticsCenterProvider)getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putString("from", "navigation_header");
        AnalyticsCenter.Analytics analytics = provider.getAnalyticsCenter().getAnalytics("firebase");
        if (analytics != null) {
            analytics.logEvent("initiate_purchase_flow", bundle);
        }
    }

    @Override
    public void onActionPerformed(String actionRequested, Bundle extras) {
        switch (actionRequested) {
            case "click_overlay": {
                if (extras != null) {
                    String collectionId = extras.getString("collection_id");
                    String itemId = extras.getString("item_id");
                    // An overlay selection is forwarded only when both IDs are present. Each of
                    // the camera and editor panels receives it only while visible.
                    if (collectionId != null && itemId != null) {
                        CameraMiddlePanelFragment cameraMiddlePanelFragment = getFragment(getSupportFragmentManager(), CameraMiddlePanelFragment.class);
                        if (cameraMiddlePanelFragment != null) {
                            cameraMiddlePanelFragment.onOverlaySelected(collectionId, itemId);
                        }
                        EditorMiddlePanelFragment editorMiddlePanelFragment = getFragment(getSupportFragmentManager(), EditorMiddlePanelFragment.class);
                        if (editorMiddlePanelFragment != null) {
                            editorMiddlePanelFragment.onOverlaySelected(collectionId, itemId);
                        }
                    }
                }
                break;
            }
            case "start_free_trial": {
                // Like the header button, but it logs the purchase flow with source
                // overlay_catalog.
                launchBillingFlow();
                AnalyticsCenter analyticsCenter = getAnalyticsCenter();
                Bundle bundle = new Bundle();
                bundle.putString("from", "overlay_catalog");
                AnalyticsCenter.Analytics analytics = analyticsCenter.getAnalytics("firebase");
                if (analytics != null) {
                    analytics.logEvent("initiate_purchase_flow", bundle);
                }
                break;
            }
            case "on_image_selected": {
                if (extras != null) {
                    Uri uri = extras.getParcelable("uri");
                }
                break;
            }
            case "editor_on_pick_result": {
                if (extras != null) {
                    Uri uri = extras.getParcelable("uri");
                    UriMetadataExtractor extractor = new UriMetadataExtractor();
                    UriMetadataExtractor.Metadata metadata = extractor.getMetadata(this, uri);
                    // The picked URI's MIME type decides the route. Image and video paths must
                    // exist on disk, otherwise a toast shows the path. Other MIME types are
                    // ignored.
                    if (metadata.getMimeType().contains("image")) {
                        String filePath = metadata.getPath();
                        if (filePath != null && new File(filePath).exists()) {
                            // Earlier image-source extras are cleared first, so the new URI is the
                            // only source recorded on the intent, along with the gallery source
                            // tag.
                            removeImageSourceExtras(getIntent());
                            getIntent().putExtra(getResources().getString(R.string.image_uri), uri);
                            getIntent().putExtra(getString(R.string.image_source_from), "editor_android_gallery");
                            String tempFilePath = WSFiles.getPhotoTempFile(this).getPath();
                            // The temporary photo file is deleted so a previous capture isn't used
                            // in place of the picked media.
                            IOTools.delete(tempFilePath);
                            EditorMiddlePanelFragment editorMiddlePanelFragment = getEditorMiddlePanelFragment(getSupportFragmentManager());
                            editorMiddlePanelFragment.onImageUriSelected(filePath);
                        } else {
                            Toast.makeText(this, "File not found: " + filePath, Toast.LENGTH_SHORT).show();
                        }
                    } else if (metadata.getMimeType().contains("video")) {
                        String filePath = metadata.getPath();
                        if (filePath != null && new File(filePath).exists()) {
                            // Videos clear the earlier image-source extras but do not store their
                            // URI on the intent. Only the file path is passed to the editor.
                            removeImageSourceExtras(getIntent());
                            String tempFilePath = WSFiles.getPhotoTempFile(this).getPath();
                            IOTools.delete(tempFilePath);
                            EditorMiddlePanelFragment editorMiddlePanelFragment = getEditorMiddlePanelFragment(getSupportFragmentManager());
                            editorMiddlePanelFragment.onVideoUriSelected(filePath);
                        } else {
                            Toast.makeText(this, "File not found: " + filePath, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Removes all four image-source extras from the intent, so only the source set right after
     * this call is left.
     */
    private void removeImageSourceExtras(Intent intent) {
        intent.removeExtra(getString(R.string.image_path));
        intent.removeExtra(getString(R.string.image_uri));
        intent.removeExtra(getString(R.string.image_bytes));
        intent.removeExtra(getString(R.string.cropped_bitmap_byte_array));
    }

    @Override
    public void refresh() {
    }
}
