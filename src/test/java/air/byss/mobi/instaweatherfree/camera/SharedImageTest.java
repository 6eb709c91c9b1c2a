/*
 * Checks that an image sent from another app with ACTION_SEND opens in the crop menu. This holds
 * both when the send starts the app and when it reaches a running one, and the picture's EXIF
 * place becomes the current place.
 */
package air.byss.mobi.instaweatherfree.camera;

import static org.junit.Assert.assertTrue;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;
import mobi.cylerix.instaweather.activity.MainActivity;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SharedImageTest extends CameraScreenTest {

    @Test
    public void imageSharedFromAnotherAppStartsTheAppInTheCropMenu() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        Intent send = sendPicture("48/1,51/1,24000/1000,", "2/1,21/1,7000/1000,");
        // The package manager resolves the send as the manifest declares, so the test starts
        // whichever activity receives it.
        ActivityInfo receiver = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0).activityInfo;

        Activity activity = AppDriver.start(send.setClassName(receiver.packageName, receiver.name));

        // The resolved receiver leads to the main activity.
        assertTrue(activity instanceof MainActivity);
        assertInCropMenuAt(activity, 48.8567, 2.3519);
    }

    @Test
    public void imageSharedToTheRunningAppOpensInTheCropMenu() throws Exception {
        Activity activity = launch();

        // Delivers the send as a new intent to the running activity instead of starting another
        // one.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity,
                sendPicture("41/1,54/1,0/1000,", "12/1,29/1,0/1000,"));

        // 41 + 54/60 = 41.9 and 12 + 29/60 ≈ 12.4833, from the EXIF rationals passed above.
        assertInCropMenuAt(activity, 41.9, 12.4833);
    }

    private static Intent sendPicture(String lat, String lon) throws Exception {
        Uri picture = Uri.fromFile(CameraKit.galleryPicture(lat, lon, "2024:07:15 14:30:00"));
        return new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, picture);
    }

    private static void assertInCropMenuAt(Activity activity, double latitude, double longitude) {
        // Waits up to 3 s for the crop menu, then up to 10 s for the place to come within 0.001°
        // of the expected one.
        assertTrue(AppDriver.settle(() -> activity.findViewById(R.id.btnCropAccept) != null, 3000));
        LocalizationModel place = ModelFacade.getLocalizationModel();
        assertTrue(AppDriver.settle(() -> Math.abs(place.getLatitude() - latitude) < 0.001
                && Math.abs(place.getLongitude() - longitude) < 0.001, 10000));
    }
}
