/*
 * Covers three prompts of the main screen, each test first bringing up the test server and a fixed
 * location. A saved start count triggers the rating dialog, whose positive button opens this app's
 * store page. Back first closes an open drawer and only on the next press shows an exit
 * confirmation that finishes the activity. The skin deep link starts the launcher with a data URI
 * and follows the splash screen to the camera screen; links to a paid or pro-only set leave Winter
 * in place.
 */
package air.byss.mobi.instaweatherfree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.skin.SkinsManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rate-me prompt, the exit dialog on Back, the "set skin" deep link. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest extends AppTestBase {

    @Test
    public void fourthOnlineStartAsksForARating() throws Exception {
        Settings.setRunningAppCount(3);                       // three counted starts before this one
        Activity main = start();

        // The rating dialog is the latest dialog shown during launch.
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(main.getString(R.string.dialog_rate_message), ((TextView) rate.findViewById(android.R.id.message)).getText().toString());
        // Once the prompt has shown, the start counter is back at 0.
        assertEquals(0, Settings.getRunningAppCounter());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition never holds, so 200 ms pass for the click's handling before its effects
        // are read.
        AppDriver.settle(() -> false, 200);
        assertTrue(Settings.canRateMe());
        // The store intent is the next activity start recorded on the application.
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().endsWith("id=" + main.getPackageName()));
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExit() throws Exception {
        Activity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        // Opening animates; the drawer must finish before Back is sent or its state would be read
        // mid-slide.
        UiTests.settle(drawer);

        back(main);
        UiTests.settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Kept so the next check can tell a newly shown exit dialog from any dialog shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();

        back(main);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first Back only closed the drawer; the second must show a dialog that is not the one
        // recorded before.
        assertTrue(exit != before && exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(() -> false, 200);
        assertTrue(main.isFinishing());
    }

    @Test
    public void deepLinkSetsAFreeSkinWithItsMessageAndNoLockedOne() throws Exception {
        Activity main = link("instaweather://skin?skinSet=5&skin=1&message=Let%20it%20snow");   // Winter, its first skin
        SkinsManager skins = UiTests.skins(main);
        assertEquals("Winter_1", skins.getActualSkin().getClass().getSimpleName());
        assertEquals("Winter", Settings.getLastSkinSet());
        assertEquals(8, skins.getSetLength());                                  // the page indicator counts the new set
        // A label ending in °C and a space means weather has loaded, so the message on the skin
        // background is checked only after that.
        assertTrue(AppDriver.settle(() -> UiTests.text(main.findViewById(R.id.layoutForeground), t -> t.endsWith("°C ")) != null, 5000));
        assertNotNull(UiTests.text(skins.getActualSkin().mSkinBackground, "Let it snow"));

        skins = UiTests.skins(link("instaweather://skin?skinSet=8&skin=2"));   // Rainbow: paid, not bought
        assertEquals("Winter", skins.getActualSkinSetName());
        skins = UiTests.skins(link("instaweather://skin?skinSet=14&skin=1"));  // Animated_1: pro only
        assertEquals("Winter", skins.getActualSkinSetName());
    }

    /** Starts the launcher with a data URI, as a link would, and follows it to the camera screen. */
    private static Activity link(String uri) throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The URI rides on the launcher intent so the splash screen receives it as a link would.
        Activity splash = AppDriver.start(launch.setData(Uri.parse(uri)));
        // The splash screen hands on to the camera screen, which is started from the next intent
        // it sent.
        return AppDriver.start(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity start() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        return AppDriver.launch();
    }

    private static void back(Activity activity) {
        // Both down and up are dispatched, as a real key press sends; the 200 ms afterwards let
        // the reaction run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.settle(() -> false, 200);
    }
}
