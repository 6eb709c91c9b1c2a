package air.byss.mobi.instaweatherfree.camera;

import android.hardware.Camera;

import air.byss.mobi.instaweatherfree.shadows.ShadowPictureCamera;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A device whose camera cannot be opened: Camera.open fails as the platform's does. */
@Implements(Camera.class)
public class ShadowNoCamera extends ShadowPictureCamera {

    @Implementation
    protected static Camera open(int cameraId) {
        throw new RuntimeException("Fail to connect to camera service");
    }
}
