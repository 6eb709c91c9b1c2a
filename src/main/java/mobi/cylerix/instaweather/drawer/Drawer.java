/*
 * Builds the navigation drawer for MainActivity. It fills the side list with menu entries, spacer
 * sections and a credits footer, and turns a tapped entry into an Intent. A tap closes and locks
 * the drawer at once, but the launch is deferred: the Intent is captured in a static
 * OnDrawerClosedListener, and the toggle's onDrawerClosed runs it once the close finishes. The
 * drawer stays locked closed except while it is open, so swiping cannot open it and the toolbar
 * button does instead. Entries are told apart by their icon resource id, so changing an entry's
 * icon also changes its action.
 */
package mobi.cylerix.instaweather.drawer;

import air.byss.mobi.instaweatherfree.R;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import mobi.cylerix.instaweather.activity.ActivityExplorer;
import mobi.cylerix.instaweather.activity.ActivityWhatNew;
import mobi.cylerix.instaweather.activity.MainActivity;
import mobi.cylerix.instaweather.activity.SettingsActivity;
import mobi.cylerix.instaweather.activity.WeatherManActivity;
import mobi.cylerix.instaweather.data.google.GoogleURLRequest;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.other.AccessPro;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.IntentUtils;
import mobi.cylerix.instaweather.utils.Logs;
import mobi.cylerix.instaweather.utils.NetworkUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

public class Drawer implements AdapterView.OnItemClickListener {

    /**
     * Request codes for activities started for a result. They are distinct so the receiving
     * onActivityResult can tell which screen returned.
     */
    public static final int SETTINGS_ACTIVITY_REQUEST_CODE = 101;
    public static final int WEATHERMAN_ACTIVITY_REQUEST_CODE = 102;
    public static final int FRIENDS_ACTIVITY_REQUEST_CODE = 103;

    MainActivity mActivity;
    DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * Static, so at most one pending launch exists at a time. Each tap that builds an intent
     * replaces it, the listener clears itself when it runs, and onDrawerClosed reads it.
     */
    public static OnDrawerClosedListener mOnDrawerClosedListener;

    public static void setOnDrawerClosedListener(OnDrawerClosedListener onDrawerClosedListener) {
        mOnDrawerClosedListener = onDrawerClosedListener;
    }

    public interface OnDrawerClosedListener {
        void onClosed();
    }

    /**
     * Needs the activity's layout already set, because the drawer, the list and the toolbar are
     * all looked up by id.
     */
    public Drawer(MainActivity activity) {
        mActivity = activity;

        ActionBar ab = mActivity.getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

        mDrawerLayout = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);

        // Locked closed so swiping cannot open it. The navigation button opens it, and
        // onDrawerOpened unlocks it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Runs after mDrawerLayout is found, since setDrawerToggle attaches its listener to that
        // layout.
        setDrawerToggle();

        mDrawerList = (ListView) mActivity.findViewById(R.id.left_drawer);
        DrawerAdapter adapter = new DrawerAdapter(mActivity);

        // Spacer sections carry sentinel titles that DrawerAdapter recognises.
        // section_bottom_padding and section_both_padding hide the title and only shift the
        // divider margins, while any other title, such as Applications, is shown as text.
        adapter.add(new DrawerSection("section_bottom_padding"));
        adapter.add(new DrawerItem(ResourcesUtils.getString(R.string.drawer_menu_settings), R.drawable.ic_action_settings));
        adapter.add(new DrawerItem(ResourcesUtils.getString(R.string.drawer_menu_weatherman), R.drawable.ic_action_cloud));
        adapter.add(new DrawerItem(ResourcesUtils.getString(R.string.drawer_menu_whats_new), R.drawable.ic_action_info));

        adapter.add(new DrawerSection("Applications"));
        adapter.add(new DrawerItem(ResourcesUtils.getString(R.string.instaplace), R.drawable.instaplace));
        adapter.add(new DrawerItem(ResourcesUtils.getString(R.string.instafood), R.drawable.instafood));

        adapter.add(new DrawerSection("More"));
        adapter.add(new DrawerItem(ResourcesUtils.getString(R.string.drawer_menu_like_it), R.drawable.ic_action_thumb_up));
        adapter.add(new DrawerItem(ResourcesUtils.getString(R.string.drawer_menu_share), R.drawable.ic_action_share));
        adapter.add(new DrawerItem(ResourcesUtils.getString(R.string.drawer_menu_rate), R.drawable.ic_action_stars));

        adapter.add(new DrawerSection("section_both_padding"));

        adapter.add(new DrawerItem(ResourcesUtils.getString(R.string.drawer_menu_contact), R.drawable.ic_action_email));

        // The footer is added before setAdapter, which platform versions before KitKat require for
        // footer views.
        addListFooter();
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(this);
    }

    private void addListFooter() {
        // Shows a credits image at the end of the list. Passing isSelectable false to
        // addFooterView keeps taps on it from reaching onItemClick.
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageResource(R.drawable.wunderground_credits);

        imageView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        imageView.setEnabled(false);
        mDrawerList.addFooterView(imageView, null, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Intent intent = null;

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.closeDrawers();

        // Anything that is not a DrawerItem does nothing further. The switch keys on the icon id.
        // For example, tapping the ic_action_stars entry while online logs "Rate app" and builds
        // the store intent, and that intent only starts after the drawer has closed.
        if (parent.getItemAtPosition(position) instanceof DrawerItem) {
            final int icon = ((DrawerItem) parent.getItemAtPosition(position)).getIcon();
            switch (icon) {
                case R.drawable.ic_action_settings:
                    AnalyticsUtils.sendStatistic("User Tap", "Show fragment Settings", "");
                    intent = new Intent(mActivity, SettingsActivity.class);
                    break;
                case R.drawable.ic_action_cloud:
                    // The container fragment is passed to AccessPro.isFreeVersion. When it returns
                    // true, the tap only closes the drawer.
                    if (!AccessPro.isFreeVersion(mActivity.getSupportFragmentManager().findFragmentById(R.id.container))) {
                        AnalyticsUtils.sendStatistic("User Tap", "WeatherMan", "");
                        intent = new Intent(mActivity, WeatherManActivity.class);
                    } else {
                        return;
                    }
                    break;
                case R.drawable.ic_action_info:
                    // When this offline check returns true, the method returns before any
                    // analytics or intent are produced, so nothing is launched.
                    if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
                        AnalyticsUtils.sendStatistic("User Tap", "What's New!", "");
                    } else {
                        return;
                    }

                    intent = new Intent(mActivity, ActivityWhatNew.class);
                    break;
                case R.drawable.ic_action_public:
                    AnalyticsUtils.sendStatistic("User Tap", "EXPLORER", "");
                    intent = new Intent(mActivity, ActivityExplorer.class);
                    // The coordinates are read from the localization model at tap time and travel
                    // as extras.
                    intent.putExtra("latitude", ModelFacade.getLocalizationModel()
                            .getLatitude());
                    intent.putExtra("longitude", ModelFacade.getLocalizationModel()
                            .getLongitude());
                    break;
                case R.drawable.ic_action_thumb_up:
                    if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
                        AnalyticsUtils.sendStatistic("User Tap", "Like it", "");
                    } else {
                        return;
                    }

                    // getPackageInfo throws when the named app package is not installed. The catch
                    // then falls back to opening the web page instead of the app link.
                    try {
                        mActivity.getPackageManager()
                                .getPackageInfo("com.facebook.katana", 0);
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000"));
                    } catch (Exception e) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage"));
                    }
                    break;
                case R.drawable.ic_action_favorite:
                    if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
                        AnalyticsUtils.sendStatistic("User Tap", "More app", "");
                    } else {
                        return;
                    }
                    // Starts as a store search in a new task. When no installed activity resolves
                    // the market: scheme, the data is swapped for the web address from
                    // GoogleURLRequest.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://search?q=pub:Example Studio"));
                    if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
                        intent.setData(Uri.parse(GoogleURLRequest.getGooglePlayByssMobileApplications()));
                    }

                    break;
                case R.drawable.ic_action_world:
                    if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
                        AnalyticsUtils.sendStatistic("User Tap", "@example_account - Instagram", "");
                        try {
                            // getLaunchIntentForPackage returns null when the app is absent, so
                            // setComponent throws and the catch builds a plain view intent for the
                            // same address.
                            intent = mActivity.getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                            intent.setComponent(new ComponentName("com.instagram.android", "com.instagram.android.activity.UrlHandlerActivity"));
                            intent.setData(Uri.parse("http://instagram.com/_u/example_account/"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        } catch (Exception e) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/example_account/"));
                        }
                    } else {
                        return;
                    }

                    break;
                case R.drawable.ic_action_share:
                    if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
                        AnalyticsUtils.sendStatistic("User Tap", "Share app", "");
                    } else {
                        return;
                    }

                    // A plain-text share whose body is the share string, a space, the site link
                    // and a newline.
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, ResourcesUtils.getString(R.string.share_extra_subject_photo));
                    intent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_text) +
                            " " + "http://app-site.example/" + " \n");
                    break;
                case R.drawable.ic_action_stars:
                    if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
                        AnalyticsUtils.sendStatistic("User Tap", "Rate app", "");
                    } else {
                        return;
                    }

                    intent = IntentUtils.getIntentMarketYourself(mActivity.getApplicationContext());
                    break;
                case R.drawable.ic_action_email:
                    AnalyticsUtils.sendStatistic("User Tap", "Contact us", "");
                    // ACTION_SENDTO with a mailto URI limits the choice to email apps. The address
                    // and subject come from string resources, and the body comes from
                    // Logs.getContactUsBody.
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", ResourcesUtils.getString(R.string.contact_us_to), null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, ResourcesUtils.getString(R.string.contact_us_subject));
                    intent.putExtra(Intent.EXTRA_TEXT, Logs.getContactUsBody(mActivity));
                    break;
                case R.drawable.instaplace:
                    AnalyticsUtils.sendStatistic("User Tap", "InstaPlace", "");
                    intent = IntentUtils.getIntentInstaPlace(mActivity.getApplicationContext());
                    break;
                case R.drawable.instafood:
                    AnalyticsUtils.sendStatistic("User Tap", "InstaFood", "");
                    intent = IntentUtils.getIntentInstaFood(mActivity.getApplicationContext());
                    break;
            }
            // A null intent, as from an icon with no matching case, registers no listener, so
            // closing the drawer launches nothing.
            if (intent != null) {
                // Copied into a final local so the anonymous listener can capture it.
                final Intent finalIntent = intent;
                setOnDrawerClosedListener(new OnDrawerClosedListener() {
                    @Override
                    public void onClosed() {
                        // Clears itself first, so the launch happens once and not on every later
                        // close.
                        setOnDrawerClosedListener(null);

                        // Unlocked here, but onDrawerClosed locks it closed again right after this
                        // callback returns.
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        // The fragment is looked up once the drawer has closed, so it is whichever
                        // fragment holds the container at that moment. The settings and weatherman
                        // cases start from it, so its onActivityResult receives the result.
                        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
                        switch (icon) {
                            case R.drawable.ic_action_settings:
                                fragment.startActivityForResult(finalIntent, SETTINGS_ACTIVITY_REQUEST_CODE);
                                break;
                            case R.drawable.ic_action_cloud:
                                fragment.startActivityForResult(finalIntent, WEATHERMAN_ACTIVITY_REQUEST_CODE);
                                break;
                            case R.drawable.ic_action_friends:
                                // This branch checks connectivity again at launch time and uses
                                // the activity, not the fragment, to receive the result.
                                if (NetworkUtils.isOnline()) {
                                    mActivity.startActivityForResult(finalIntent, FRIENDS_ACTIVITY_REQUEST_CODE);
                                } else {
                                    NetworkUtils.ifIsOfflineShowWarningMessage();
                                }
                                break;
                            default:
                                try {
                                    mActivity.startActivity(finalIntent);
                                } catch (ActivityNotFoundException e) {
                                    // No installed app handles this intent, so nothing is launched.
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    /**
     * Ties an ActionBarDrawerToggle to the toolbar. Its open and close callbacks drive the lock
     * mode and the deferred launch.
     */
    private void setDrawerToggle() {

        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(mActivity,
                mDrawerLayout, mActivity.getToolbar(), R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                // Runs any launch left pending by onItemClick, then locks the drawer again so it
                // cannot be swiped open.
                if (mActivity != null) {
                    mActivity.invalidateOptionsMenu();

                    if (mOnDrawerClosedListener != null) {
                        mOnDrawerClosedListener.onClosed();
                    }
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (mActivity != null) {
                    mActivity.invalidateOptionsMenu();
                    // Unlocked while open, so the user can swipe it shut.
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                    AnalyticsUtils.sendStatistic("User Tap", "Open menu", "");
                }
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState makes the toolbar indicator match the drawer's current open or closed state.
        mDrawerToggle.syncState();
        // The toggle does not open a drawer locked closed, so the navigation button does it itself.
        mActivity.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDrawerVisible also counts a partly open drawer, so a tap mid-slide closes it.
                if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) mDrawerLayout.closeDrawer(GravityCompat.START);
                else mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });

    }

}
