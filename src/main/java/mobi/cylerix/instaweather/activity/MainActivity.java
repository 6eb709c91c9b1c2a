/*
 * Hosts the app's single content fragment in R.id.container and wires it to the toolbar,
 * navigation drawer and floating action button. onCreate sets up static helpers, views, window
 * flags and the tween accessor, then attaches or reuses the fragment. The lifecycle methods pair
 * sensor and timer work: onPause stops what onResume starts. Shared images from ACTION_SEND
 * intents and pending skin changes from CustomAction are passed to the fragment. Back closes the
 * open drawer first, then lets the fragment handle it, and otherwise asks whether to exit.
 */
package mobi.cylerix.instaweather.activity;

import air.byss.mobi.instaweatherfree.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import aurelienribon.tweenengine.Tween;

import mobi.cylerix.instaweather.drawer.Drawer;
import mobi.cylerix.instaweather.fragments.BaseFragment;
import mobi.cylerix.instaweather.fragments.StandardProFragment;
import mobi.cylerix.instaweather.intents.SetSkinIntent;
import mobi.cylerix.instaweather.managers.EnvironmentSensorManager;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.other.Configurations;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinAccessor;
import mobi.cylerix.instaweather.utils.CustomAction;
import mobi.cylerix.instaweather.utils.DialogUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;
import mobi.cylerix.instaweather.utils.ScreenUtils;
import mobi.cylerix.instaweather.utils.StorageUtils;

public class MainActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private Drawer mDrawer;
    private FloatingActionButton mFAB;
    /**
     * The one fragment in R.id.container. It is null-checked before use in onNewIntent, onResume,
     * onKeyUp and onDestroy.
     */
    private BaseFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PreSet
        ResourcesUtils.initializeWithResources(getApplication().getResources());
        // Resource and screen helpers are set up before the layout is inflated and the fragment
        // created, so code reached from there can use them.
        ScreenUtils.initializeWithActivity(this);
        StorageUtils.storeIsTutorialPassed(true);

        setContentView(R.layout.main_activity);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.app_title);
        setSupportActionBar(mToolbar);

        mDrawer = new Drawer(this);
        mFAB = (FloatingActionButton) findViewById(R.id.fab_skinsets);
        // This must come after mFAB is assigned, because setFABPosition reads its layout params.
        setFABPosition();

        final Window window = getWindow();
        window.setBackgroundDrawable(null);
        // The screen stays on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Tween needs this accessor before any tween can animate a RelativeLayout target.
        Tween.registerAccessor(RelativeLayout.class, new SkinAccessor());

        createOrRetainFragment();
    }

    // Pull the FloatingActionButton up by half of its height
    private void setFABPosition() {
        final ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) mFAB.getLayoutParams();
        // measure(0, 0) passes UNSPECIFIED specs, so the button reports its natural size before
        // layout. For example, a height of 112 px gives a top margin of -56.
        mFAB.measure(0, 0);
        layoutParams.setMargins(layoutParams.leftMargin, -(mFAB.getMeasuredHeight() / 2),
                layoutParams.rightMargin, layoutParams.bottomMargin);
        mFAB.setLayoutParams(layoutParams);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only an ACTION_SEND intent with a non-null EXTRA_STREAM Uri reaches the fragment. Other
        // intents are ignored, as are all intents that arrive before the fragment exists.
        if (mFragment != null) {
            if (intent != null) {
                if (Intent.ACTION_SEND.equals(intent.getAction())) {
                    final Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (uri != null) {
                        mFragment.onNewIntentAndroidShare(uri);
                    }
                }
            }
        }
    }

    /**
     * Reuses the fragment the manager already has in the container, for example after recreation,
     * and otherwise makes a new one. setConfig runs in both cases. The replace transaction is
     * committed only when the fragment is not yet added. Returns the fragment's retain-instance
     * flag.
     */
    private boolean createOrRetainFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        mFragment = (BaseFragment) fm.findFragmentById(R.id.container);
        boolean isAdded = false;

        if (mFragment == null) {
            mFragment = createFragment();
        } else {
            isAdded = mFragment.isAdded();
        }

        setConfig();

        if (!isAdded)
            fm.beginTransaction().replace(R.id.container, mFragment).commit();

        return mFragment.getRetainInstance();
    }

    private BaseFragment createFragment() {
        BaseFragment fragment = null;

        // Every call gives a new StandardProFragment.
        fragment = new StandardProFragment();

        return fragment;
    }

    private void setConfig() {
        final Configurations.Builder builder = new Configurations.Builder();
        // Builds the standard pro configuration through the builder. The builder itself is not
        // kept.
        builder.buildStandardProFragment();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Sensors are handled only in the pro version, which matches the registration in onResume.
        if (Settings.isVersionPro())
            EnvironmentSensorManager.unregisterSensors();
        ModelFacade.getTimerModel().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A pending custom action is used once. It is disposed whether or not it was a
        // SetSkinIntent, so any other kind of action is dropped.
        final Intent customAction = CustomAction.getCustomAction();
        if (customAction != null) {
            if (customAction instanceof SetSkinIntent) {
                final SetSkinIntent skinIntent = ((SetSkinIntent)customAction);
                if (mFragment != null)
                    mFragment.setSkin(skinIntent.getSkinSet(), skinIntent.getSkin(), skinIntent.getMessage());
            }
            CustomAction.dispose();
        }

        if (Settings.isVersionPro())
            EnvironmentSensorManager.registerSensors(getApplicationContext());
        ModelFacade.getTimerModel().resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mFragment != null) {
            // The fragment is removed only while it is still added. release runs whenever the
            // fragment is non-null.
            if (mFragment.isAdded())
                getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
            mFragment.release();
        }

        if (Settings.isVersionPro())
            EnvironmentSensorManager.release();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled in order: an open drawer is closed, then the fragment gets the event,
        // and if the fragment doesn't handle it the exit dialog appears.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final DrawerLayout drawerLayout = mDrawer.getDrawerLayout();

            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
                return true;
            } else if (mFragment != null) {
                boolean isBackPressedHasBeenHandledByFragment = false;
                try {
                    isBackPressedHasBeenHandledByFragment = mFragment.onBackPressed();
                } catch (Exception e) { }

                if (!isBackPressedHasBeenHandledByFragment)
                    showDialogExitApp();
                return true;
            }
        }

        // Other keys, and back when there is no fragment, return false so default handling
        // applies.
        return false;
    }

    private void showDialogExitApp() {
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button calls onPause and onStop directly before finish.
                MainActivity.this.onPause();
                MainActivity.this.onStop();
                MainActivity.this.finish();
            }
        };

        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        DialogUtils.createAlertDialog(this, getString(R.string.app_name), "Do you want to exit the app?",
"Exit", positiveListener, "Cancel", negativeListener, true).show();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public DrawerLayout getDrawer() {
        return mDrawer.getDrawerLayout();
    }

    public void setOnFABClickListener(View.OnClickListener listener) {
        mFAB.setOnClickListener(listener);
    }

    public void setFABEnabled(boolean isEnabled) {
        mFAB.setEnabled(isEnabled);
    }

}
