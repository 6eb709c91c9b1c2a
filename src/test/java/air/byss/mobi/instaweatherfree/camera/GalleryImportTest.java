/*
 * Imports a gallery JPEG built with EXIF GPS and date tags, then checks the crop menu that
 * follows. The first test traces the picture's place into the localization model and the switch to
 * past weather. The second drags the frame and shows that the photo moves only until the crop is
 * accepted.
 */
package air.byss.mobi.instaweatherfree.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.tasks.GetWeatherForLocationTask;
import org.junit.Test;

public class GalleryImportTest extends CameraScreenTest {

    @Test
    public void pickedPictureOpensTheCropMenuAndLooksUpTheWeatherWhereAndWhenItWasTaken() throws Exception {
        Activity activity = launch();

        // The EXIF rationals are degrees, minutes and seconds: 48 + 51/60 + 24/3600 ≈ 48.8567 and
        // 2 + 21/60 + 7/3600 ≈ 2.3519, the values awaited below.
        CameraKit.pickFromGallery(activity, Uri.fromFile(
                CameraKit.galleryPicture("48/1,51/1,24000/1000,", "2/1,21/1,7000/1000,", "2024:07:15 14:30:00")));

        assertTrue(AppDriver.settle(() -> activity.findViewById(R.id.btnCropAccept) != null, 3000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo).getVisibility());
        LocalizationModel place = ModelFacade.getLocalizationModel();
        // The lookup runs asynchronously, so the place is polled for up to 10 s with a 0.001°
        // tolerance.
        assertTrue(AppDriver.settle(() -> Math.abs(place.getLatitude() - 48.8567) < 0.001
                && Math.abs(place.getLongitude() - 2.3519) < 0.001, 10000));
        // The import also leaves the weather task's static flag asking for history weather.
        assertTrue(GetWeatherForLocationTask.useHistoryWeather);
    }

    @Test
    public void cropMenuMovesThePhotoUntilAccepted() throws Exception {
        Activity activity = launch();
        CameraKit.pickFromGallery(activity, Uri.fromFile(
                CameraKit.galleryPicture("41/1,54/1,0/1000,", "12/1,29/1,0/1000,", "2024:07:15 14:30:00")));
        AppDriver.settle(() -> activity.findViewById(R.id.btnCropAccept) != null, 3000);
        ImageView photo = activity.findViewById(R.id.photo);
        View frame = activity.findViewById(R.id.frameView);
        // Copied so that the comparison uses the fitted matrix as it stands now, not whatever the
        // view holds later.
        Matrix fitted = new Matrix(photo.getImageMatrix());

        // While cropping, a 60 px horizontal drag across the frame must change the matrix.
        CameraKit.drag(frame, 100, 100, 160, 100);
        Matrix moved = new Matrix(photo.getImageMatrix());
        assertNotEquals(fitted, moved);

        // Accepting moves on to the share menu, after which the reverse drag must leave the matrix
        // at the moved value.
        CameraKit.click(activity, R.id.btnCropAccept);
        assertNotNull(activity.findViewById(R.id.btnShowShareBar));
        CameraKit.drag(frame, 160, 100, 100, 100);
        assertEquals(moved, photo.getImageMatrix());
    }
}
