/*
 * Without AppDriver.setPro, a photo taken while offline must not be queued. The network is cut
 * before launch, and the camera shadow gets a blue 1200×1600 JPEG. After a location fix and a
 * completed save, pressing share must open ShareChooserActivity at once, and no offline action may
 * be stored.
 */
package air.byss.mobi.instaweatherfree.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.graphics.Color;
import android.content.Intent;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.shadows.ShadowPictureCamera;
import mobi.cylerix.instaweather.camera.CameraPreview;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.utils.OfflineUtils;
import mobi.cylerix.share_chooser.ShareChooserActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** In the free version the offline queue stays closed; the share goes on at once without weather. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class OfflineQueueFreeTest extends AppTestBase {

    @Test
    public void freeVersionQueuesNothingOffline() throws Exception {
        Host.setOnline(false);
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        ShadowPictureCamera.setPicture(AppDriver.jpeg(1200, 1600, Color.rgb(90, 150, 220)));
        Activity main = AppDriver.launch();
        // A latitude of 0 counts as no fix yet; the test waits up to 20 s for one before taking
        // the photo.
        assertTrue(AppDriver.settle(() -> ModelFacade.getLocalizationModel().getLatitude() != 0, 20000));

        main.findViewById(R.id.btnTakePhoto).performClick();
        // IS_PICTURE_SAVE_COMPLETE is a static flag that the save sets after the click returns, so
        // it is polled.
        assertTrue(AppDriver.settle(() -> CameraPreview.IS_PICTURE_SAVE_COMPLETE, 5000));
        main.findViewById(R.id.btnShowShareBar).performClick();

        // peek leaves the intent in place, so getNextStartedActivity can consume it on the next
        // line.
        assertTrue(AppDriver.settle(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareChooserActivity.class.getName(), share.getComponent().getClassName());
        // Null means the offline action table holds no queued row.
        assertNull(OfflineUtils.getOfflineAction());
    }
}
