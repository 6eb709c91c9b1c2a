package air.byss.mobi.instaweatherfree.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.R;
import air.byss.mobi.instaweatherfree.shadows.ShadowPictureCamera;
import mobi.cylerix.instaweather.camera.CameraPreview;
import org.robolectric.RuntimeEnvironment;

/** What the tests of the camera screen share: pictures as a camera or a gallery holds them, other apps. */
final class CameraKit {

    private CameraKit() {
    }

    /** A gallery picture with its EXIF place, north and east ("51/1,30/1,0/1000,"), and date ("yyyy:MM:dd HH:mm:ss"). */
    static File galleryPicture(String lat, String lon, String date) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(AppDriver.jpeg(800, 600, 0xff3366cc));
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, lat);
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, lon);
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.setAttribute(ExifInterface.TAG_DATETIME, date);
        exif.saveAttributes();
        return file;
    }

    /** Files of the app's folder in the shared Pictures folder whose names start with the prefix. */
    static File[] appPictures(String prefix) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "InstaWeather");
        File[] files = folder.listFiles((dir, name) -> name.startsWith(prefix));
        return files == null ? new File[0] : files;
    }

    /** Installs another app with an activity that answers the action for the MIME type. */
    static void installApp(String packageName, String action, String type) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory("android.intent.category.DEFAULT");
        filter.addDataType(type);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** A finger drawn across the view from one point to another. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 5; step++)
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Takes a photo of one colour with the camera button and waits for the share menu and the saved original. */
    static boolean takePhoto(Activity activity, int color) {
        ShadowPictureCamera.setPicture(AppDriver.jpeg(640, 480, color));
        click(activity, R.id.btnTakePhoto);
        return AppDriver.settle(() -> activity.findViewById(R.id.btnShowShareBar) != null
                && CameraPreview.IS_PICTURE_SAVE_COMPLETE, 5000);
    }

    /** Opens the gallery with its button (a gallery app is installed) and picks the item as the user would. */
    static void pickFromGallery(Activity activity, Uri picked) throws Exception {
        installApp("org.example.gallery", Intent.ACTION_PICK, "*/*");
        click(activity, R.id.btnGallery);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }
}
