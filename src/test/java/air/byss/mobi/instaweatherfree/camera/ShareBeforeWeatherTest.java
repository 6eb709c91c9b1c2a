/*
 * Checks that sharing a photo is held back while no weather has arrived. The weather host points
 * at a port with no listener, so the request cannot succeed, and pressing share only shows the
 * checking-weather toast.
 */
package air.byss.mobi.instaweatherfree.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.graphics.Color;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShareBeforeWeatherTest extends CameraScreenTest {

    @Test
    public void shareWaitsForTheWeather() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port, and the socket closes at the end of the block, leaving
        // a port that nothing listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Unlike launch(), this starts no server, and the hosts property routes the app's requests
        // to the closed port.
        System.setProperty("instaweather.hosts", "http://localhost:" + closedPort);
        AppDriver.prepareHost(52.2297, 21.0122);
        Activity activity = AppDriver.launch();
        assertTrue(CameraKit.takePhoto(activity, Color.BLUE));

        CameraKit.click(activity, R.id.btnShowShareBar);
        // The condition never holds, so this waits out the full 500 ms in case a chooser starts.
        AppDriver.settle(() -> false, 500);

        assertEquals(activity.getString(R.string.loader_checking_weather), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
