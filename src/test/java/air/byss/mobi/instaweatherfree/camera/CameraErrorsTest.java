/*
 * Three failure paths of the camera screen, each starting from the inherited launch. With
 * ShadowNoCamera installed, the shutter saves nothing. A picture payload that is not an image
 * brings the take-picture error toast, saves nothing and keeps the shutter. A gallery pick of a
 * non-image file brings the generic error toast while the camera screen stays.
 */
package air.byss.mobi.instaweatherfree.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.R;
import air.byss.mobi.instaweatherfree.shadows.ShadowPictureCamera;
import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class CameraErrorsTest extends CameraScreenTest {

    @Test
    @Config(shadows = ShadowNoCamera.class)
    public void withoutACameraTheShutterTakesNothing() throws Exception {
        Activity activity = launch();

        CameraKit.click(activity, R.id.btnTakePhoto);
        // The condition never holds, so settle simply waits the full second for any late save
        // before the checks.
        AppDriver.settle(() -> false, 1000);

        assertNotNull(activity.findViewById(R.id.btnTakePhoto));
        // No file with this prefix in the app's Pictures folder means no picture was written.
        assertEquals(0, CameraKit.appPictures("instaweather_org_").length);
    }

    @Test
    public void pictureTheCameraCannotDecodeShowsTheErrorAndKeepsTheCamera() throws Exception {
        Activity activity = launch();
        // Set after launch and before the click, so the capture hands over these ASCII bytes as
        // the picture.
        ShadowPictureCamera.setPicture("not a picture".getBytes(StandardCharsets.US_ASCII));

        CameraKit.click(activity, R.id.btnTakePhoto);

        String error = activity.getString(R.string.error_take_picture);
        // The toast appears only after decoding fails, so it is polled for up to 3 s.
        assertTrue(AppDriver.settle(() -> error.equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertNotNull(activity.findViewById(R.id.btnTakePhoto));
        assertEquals(0, CameraKit.appPictures("instaweather_org_").length);
    }

    @Test
    public void galleryFileThatIsNoPictureShowsTheErrorAndKeepsTheCamera() throws Exception {
        Activity activity = launch();
        File garbage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        Files.write(garbage.toPath(), "not a picture".getBytes(StandardCharsets.US_ASCII));

        CameraKit.pickFromGallery(activity, Uri.fromFile(garbage));

        // No wait here: the error toast is already the latest one when pickFromGallery returns.
        assertEquals(activity.getString(R.string.error_generic_message), ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.btnTakePhoto));
    }
}
