/*
 * Drives the camera screen's two toggles in a launched app and checks what they change, using
 * Robolectric's record of opened cameras and the view tree. One test follows the opened camera id
 * from 0 to 1; the other toggles the mode twice and checks which capture button exists each time.
 */
package air.byss.mobi.instaweatherfree.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

public class CameraSwitchTest extends CameraScreenTest {

    @Test
    public void switchButtonOpensTheFrontCamera() throws Exception {
        Activity activity = launch();
        // Launch opens camera 0, which gives the switch below a known starting point.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        CameraKit.click(activity, R.id.btnCameraSwitch);

        // Reopening may lag the click, so the id is polled for up to 3 s; after that the button
        // carries the menu_camera label.
        assertTrue(AppDriver.settle(() -> ShadowCamera.getLastOpenedCameraId() == 1, 3000));
        assertEquals(activity.getString(R.string.menu_camera), ((TextView) activity.findViewById(R.id.btnCameraSwitch)).getText());
    }

    @Test
    public void modeButtonSwapsThePhotoAndVideoMenus() throws Exception {
        Activity activity = launch();

        CameraKit.click(activity, R.id.btnSwitchCameraIcon);
        assertNotNull(activity.findViewById(R.id.btnRecordVideo));
        assertNull(activity.findViewById(R.id.btnTakePhoto));

        CameraKit.click(activity, R.id.btnSwitchCameraIcon);
        assertNotNull(activity.findViewById(R.id.btnTakePhoto));
        assertNull(activity.findViewById(R.id.btnRecordVideo));
    }
}
