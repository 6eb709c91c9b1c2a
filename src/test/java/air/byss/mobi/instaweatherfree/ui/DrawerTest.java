package air.byss.mobi.instaweatherfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.time.Duration;

import mobi.cylerix.instaweather.activity.ActivityWhatNew;
import mobi.cylerix.instaweather.activity.SettingsActivity;
import mobi.cylerix.instaweather.settings.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The drawer's rows (U22-U26): what each starts, from the toolbar's navigation button. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestBase {

    private Activity main;

    @Test
    public void rowsStartTheirScreensAndIntents() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        main = AppDriver.launch();

        assertEquals(SettingsActivity.class.getName(), row(1).getComponent().getClassName());

        assertNull(row(2));                                   // WeatherMan: free, the buy dialog instead
        assertNotNull(((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("BuyDialog"));

        Intent whatsNew = row(3);
        assertEquals(ActivityWhatNew.class.getName(), whatsNew.getComponent().getClassName());
        WebView page = (WebView) ((ViewGroup) AppDriver.start(whatsNew).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Settings.getWhatNewPage(), shadowOf(page).getLastLoadedUrl());

        store(row(5), "air.byss.mobi.instaplacefree");
        store(row(6), "air.byss.mobi.instafoodfree");
        ResolveInfo food = new ResolveInfo();                 // once the food app is installed, it starts
        food.activityInfo = new ActivityInfo();
        food.activityInfo.packageName = "air.byss.mobi.instafood";
        food.activityInfo.name = "air.byss.mobi.instafood.Main";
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
        store(row(10), main.getPackageName());
        Intent contact = row(12);
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto", contact.getData().getScheme());
        assertEquals(main.getString(R.string.contact_us_to), contact.getData().getSchemeSpecificPart());

        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        assertNull(row(3));                                   // offline: no what's-new page
        assertEquals(main.getString(R.string.offline_toast_not_available), ShadowToast.getTextOfLatestToast());
    }

    /** The store page of the package: the market app, or the web store where none is installed. */
    private static void store(Intent intent, String packageName) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + packageName, intent.getDataString());
    }

    /** Opens the drawer with the navigation button, taps the row and returns what it started. */
    private Intent row(int position) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView list = main.findViewById(R.id.left_drawer);
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        settle(drawer);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
