/*
 * Covers the camera's video mode. Before each test, a camcorder profile is registered for both
 * cameras, and the media player reports every clip as 15 s long. The first test records, stops
 * once too early and once after the minimum, then follows the export until the transcoder turns it
 * down. The second picks an MP4 from a stubbed media store and checks playback and the place read
 * from the clip's ISO 6709 location.
 */
package air.byss.mobi.instaweatherfree.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.R;
import air.byss.mobi.instaweatherfree.shadows.ShadowLiveSurfaceView;
import air.byss.mobi.instaweatherfree.weather.MediaStoreRows;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.PixelFormat;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.netcompss.ffmpeg4android.Prefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mobi.cylerix.instaweather.camera.CameraPreview;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class VideoTest extends CameraScreenTest {

    /** The device's 720p camcorder and a media player that plays any 15 s clip. */
    @Before
    public void mediaHost() {
        // Cameras 0 and 1 both get the profile, so recording also works after switching to the
        // front camera.
        for (int camera = 0; camera < 2; camera++)
            ShadowCamcorderProfile.addProfile(camera, CamcorderProfile.QUALITY_720P, ShadowCamcorderProfile.createProfile(
                    15, CamcorderProfile.QUALITY_720P, 2, 2, 5000000, 30, 1280, 720, 3, 96000, 44100, 1));
        // The provider ignores the source, so any clip reports a 15000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
    }

    @Test
    public void recordingStopsAfterTheMinimumAndItsExportEndsAtTheTranscoderLicence() throws Exception {
        Activity activity = launch();
        CameraKit.click(activity, R.id.btnSwitchCameraIcon);
        CameraKit.click(activity, R.id.btnRecordVideo);
        // The condition never holds, so this waits the full 300 ms for the preview to be added.
        AppDriver.settle(() -> false, 300);
        // The fake holder reports a surface change at the preview's layout size, so the preview
        // has a sized surface before recording is stopped.
        SurfaceView preview = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildAt(0);
        ((ShadowLiveSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder().emitSurfaceChanged(
                PixelFormat.OPAQUE, preview.getLayoutParams().width, preview.getLayoutParams().height);

        CameraKit.click(activity, R.id.btnRecordVideo);
        // Stopping this early gives the too-short toast and opens no processing dialog.
        assertEquals(activity.getString(R.string.video_is_too_short), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Waiting 3.3 s more takes the recording past its minimum length, so the next click stops
        // it and shows the processing dialog.
        AppDriver.settle(() -> false, 3300);
        CameraKit.click(activity, R.id.btnRecordVideo);
        Dialog processing = ShadowDialog.getLatestDialog();
        assertTrue(processing.isShowing());

        // The export ends within 5 s without opening anything.
        assertTrue(AppDriver.settle(() -> !processing.isShowing(), 5000));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // Neither a video file nor a skin file is left behind.
        assertEquals(0, CameraKit.appPictures("instaweather_vid_").length);
        assertEquals(0, CameraKit.appPictures("instaweather_skin_").length);
        // The transcoder's log records the refusal that ended the export.
        assertTrue(new String(Files.readAllBytes(new File(Prefs.getVkLogFilePath()).toPath()), StandardCharsets.UTF_8)
                .contains("transcoding refused"));
    }

    @Test
    public void pickedMp4PlaysAndLooksUpTheWeatherAtItsIso6709Place() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Writes a bare MP4 ftyp box: a 16-byte size, the box type and the mp42 brand.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0});
        // The ISO 6709 string reads as latitude +38.7223 and longitude -009.1393, which is why the
        // longitude check below adds 9.1393.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_LOCATION, "+38.7223-009.1393/");
        // A media store provider on the "media" authority lets the insert below return a content
        // URI for the file, as a gallery pick would.
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, video.getPath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        Uri picked = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        Activity activity = launch();
        // Video mode comes first, so the pick is handled as a video.
        CameraKit.click(activity, R.id.btnSwitchCameraIcon);

        CameraKit.pickFromGallery(activity, picked);

        CameraPreview preview = (CameraPreview) ((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildAt(0);
        // Playback starts asynchronously, so the preview's state is polled for up to 3 s.
        assertTrue(AppDriver.settle(preview::isStateVideoPlaying, 3000));
        LocalizationModel place = ModelFacade.getLocalizationModel();
        assertTrue(AppDriver.settle(() -> Math.abs(place.getLatitude() - 38.7223) < 0.001
                && Math.abs(place.getLongitude() + 9.1393) < 0.001, 10000));
    }
}
