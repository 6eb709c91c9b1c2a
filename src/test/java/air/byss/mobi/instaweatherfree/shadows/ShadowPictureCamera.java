package air.byss.mobi.instaweatherfree.shadows;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** Robolectric's camera, which hands the JPEG that the test or the start command gives to takePicture. */
@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {

    private static byte[] picture = new byte[0];

    public static void setPicture(byte[] jpeg) {
        picture = jpeg;
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null)
            shutter.onShutter();
        if (jpeg != null)
            jpeg.onPictureTaken(picture, null);
    }
}
