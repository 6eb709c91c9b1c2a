/*
 * Launches the app with the host placed in Warsaw and checks the first screen a user sees. The
 * main activity must hold a StandardProFragment in its container, show the camera preview, a skin
 * layer with content and the skin-set button, keep the side drawer closed and carry the app title
 * in its action bar. The stored settings are then read back to check which skin set the launch
 * recorded.
 */
package air.byss.mobi.instaweatherfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import mobi.cylerix.instaweather.activity.MainActivity;
import mobi.cylerix.instaweather.fragments.StandardProFragment;
import mobi.cylerix.instaweather.settings.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensTheCameraScreenWithAWeatherSkin() throws Exception {
        AppDriver.startServer();
        // The same Warsaw coordinates the cache and sensor tests use.
        AppDriver.prepareHost(52.2297, 21.0122);

        Activity activity = AppDriver.launch();

        assertTrue(activity instanceof MainActivity);
        AppCompatActivity main = (AppCompatActivity) activity;
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof StandardProFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_preview).getVisibility());
        // The skin counts as present once its view group has at least one child; an empty group
        // fails.
        assertTrue(((ViewGroup) activity.findViewById(R.id.skin)).getChildCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_skinsets).getVisibility());
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals(main.getString(R.string.app_title), main.getSupportActionBar().getTitle());

        Settings.initializeWithContext(RuntimeEnvironment.getApplication());   // what the next start reads
        // After a first launch, with no earlier choice in this fresh process, the recorded skin
        // set is expected to be "Originals".
        assertEquals("Originals", Settings.getLastSkinSet());
    }
}
