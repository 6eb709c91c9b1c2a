/*
 * Drives the navigation drawer of the free build: the test server and a fixed location are set up,
 * the main screen is launched, and UiTests.drawerRow reports what a tap on each row produces. The
 * result is the started Intent, or null when the row acted in place, as with the buy dialog or the
 * offline toast. Started screens are inspected by launching them from those intents. The offline
 * check runs last because it removes the active network for the rest of the test.
 */
package air.byss.mobi.instaweatherfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import mobi.cylerix.instaweather.activity.ActivityWhatNew;
import mobi.cylerix.instaweather.activity.SettingsActivity;
import mobi.cylerix.instaweather.dialog.buy_dialog.BuyDialog;
import mobi.cylerix.instaweather.settings.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The drawer's rows: what each starts, from the toolbar's navigation button. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestBase {

    private Activity main;

    @Test
    public void rowsStartTheirScreensAndIntents() throws Exception {
        AppDriver.startServer();
        // Server and location must be ready before launch so the first weather load finds them.
        AppDriver.prepareHost(52.2297, 21.0122);
        main = AppDriver.launch();

        // Row 1 opens settings; starting the activity from the returned intent lets its
        // preferences be inspected.
        Intent settings = row(1);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        PreferenceActivity screen = (PreferenceActivity) AppDriver.start(settings);
        assertFalse(screen.findPreference(main.getString(R.string.pref_logo_overlay_key)).isEnabled());   // free: the logo stays
        screen.finish();

        assertNull(row(2));                                   // WeatherMan: free, the buy dialog instead
        // A null from row(2) means no activity started; the dialog is found by its fragment tag
        // instead.
        BuyDialog buy = (BuyDialog) ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("BuyDialog");
        View buyButton = buy.getDialog().findViewById(R.id.dialogBtnPositive);
        // The button's height stays 0 until a layout pass, so the check polls for up to 1000 ms
        // rather than reading it at once.
        assertTrue(AppDriver.settle(() -> buyButton.getHeight() > 0, 1000));
        // 280 dp converted to pixels; at density 1.5 the decor view must be at least 420 px wide.
        assertTrue(buy.getDialog().getWindow().getDecorView().getWidth() >= 280 * main.getResources().getDisplayMetrics().density);   // a usable width

        Intent whatsNew = row(3);
        assertEquals(ActivityWhatNew.class.getName(), whatsNew.getComponent().getClassName());
        // The what's-new screen's content root holds the WebView as its first child; the shadow
        // records the last URL it was asked to load.
        WebView page = (WebView) ((ViewGroup) AppDriver.start(whatsNew).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Settings.getWhatNewPage(), shadowOf(page).getLastLoadedUrl());

        // Neither package has a launcher activity here, so both rows fall back to the store page
        // checked by store().
        store(row(5), "air.byss.mobi.instaplacefree");
        store(row(6), "air.byss.mobi.instafoodfree");
        ResolveInfo food = new ResolveInfo();                 // once the food app is installed, it starts
        food.activityInfo = new ActivityInfo();
        food.activityInfo.packageName = "air.byss.mobi.instafood";
        food.activityInfo.name = "air.byss.mobi.instafood.Main";
        // The registration answers a launcher query limited to that package, so row 6 now resolves
        // to the registered activity instead of the store page.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(food.activityInfo.packageName), food);
        assertEquals(food.activityInfo.name, row(6).getComponent().getClassName());
        Intent like = row(8);
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertTrue(like.getDataString().startsWith("https://www.facebook.com/"));
        Intent share = row(9);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http"));
        // Row 10 points at this app's own store page.
        store(row(10), main.getPackageName());
        Intent contact = row(12);
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto", contact.getData().getScheme());
        assertEquals(main.getString(R.string.contact_us_to), contact.getData().getSchemeSpecificPart());
        // The mail body carries the app version, which is 1.0 in the test build.
        assertTrue(contact.getStringExtra(Intent.EXTRA_TEXT).contains("APP VERSION: 1.0"));

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees being offline; everything that needs the
        // network must run before this.
        shadowOf(network).setActiveNetworkInfo(null);
        assertNull(row(3));                                   // offline: no what's-new page
        assertEquals(main.getString(R.string.offline_toast_not_available), ShadowToast.getTextOfLatestToast());
    }

    /** The store page of the package: the market app, or the web store where none is installed. */
    private static void store(Intent intent, String packageName) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + packageName, intent.getDataString());
    }

    private Intent row(int position) {
        // Needs main assigned first; the row's tap result comes back as an intent or null.
        return UiTests.drawerRow(main, position);
    }
}
