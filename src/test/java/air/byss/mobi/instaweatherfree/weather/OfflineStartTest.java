/*
 * Checks a launch with no active network: the offline banner must become visible with the no-data
 * title, and the latest dialog must be an AlertDialog with the no-data message.
 */
package air.byss.mobi.instaweatherfree.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.R;
import mobi.cylerix.instaweather.view.OfflineWidget;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Offline: a start with no network and nothing cached shows the offline banner without data, and the offline alert. */
@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest extends AppTestBase {

    @Test
    public void startWithoutNetworkShowsTheBannerAndTheAlert() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        // A null active network is what the connectivity manager reports when the device is
        // offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Activity activity = AppDriver.launch();

        OfflineWidget banner = (OfflineWidget) activity.findViewById(R.id.offlineWidget);
        // The banner and the dialog may appear after launch returns, so both are waited for
        // together.
        assertTrue(AppDriver.settle(() -> banner.getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog() != null, 5000));
        // endsWith allows text placed before the title in the banner's first child.
        assertTrue(((TextView) banner.getChildAt(0)).getText().toString().endsWith(activity.getString(R.string.offline_mode_no_data_title)));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.offline_mode_no_data_message), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
