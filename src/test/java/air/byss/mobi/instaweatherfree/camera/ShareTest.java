/*
 * Follows a taken photo through each action of the share menu. Sharing renders the skin onto the
 * photo and hands the file to the app's chooser, whose list and click send it on to another app.
 * An animated skin produces a multi-frame GIF, saving writes one skinned picture, and deleting
 * returns to the camera. Every photo is a plain blue frame, so assertSkinOverBluePhoto can tell
 * photo pixels from the skin's.
 */
package air.byss.mobi.instaweatherfree.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import mobi.cylerix.instaweather.net.HTTPGetConnection;
import mobi.cylerix.share_chooser.ShareChooserActivity;
import mobi.cylerix.share_chooser.ShareableApp;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends CameraScreenTest {

    @Test
    public void shareDrawsTheSkinOverThePhotoAndSendsItToTheChosenApp() throws Exception {
        // Two installed apps that accept image sends give the chooser entries to list and pick
        // from.
        CameraKit.installApp("org.example.notes", Intent.ACTION_SEND, "image/*");
        CameraKit.installApp("org.example.photos", Intent.ACTION_SEND, "image/*");
        Activity activity = launch();
        CameraKit.takePhoto(activity, Color.BLUE);

        CameraKit.click(activity, R.id.btnShowShareBar);

        // Rendering the shared picture takes time, so the chooser start is polled for up to 5 s.
        assertTrue(AppDriver.settle(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        Intent chooserIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareChooserActivity.class.getName(), chooserIntent.getComponent().getClassName());
        // The chooser intent's data is a file path, and that file is checked for the skin over the
        // photo.
        assertSkinOverBluePhoto(new File(chooserIntent.getData().getPath()));
        // The same hashtag file is fetched here, so the expected text comes from the served JSON.
        HTTPGetConnection hashtags = new HTTPGetConnection("http://cdn.example/hashtags/instaweather.json", false);
        hashtags.execute();
        assertEquals(new JSONObject(hashtags.getResponse()).getString("basic"), chooserIntent.getStringExtra("hashtag"));   // downloaded at the start

        // The chooser is started as its own activity from the captured intent.
        Activity chooser = AppDriver.start(chooserIntent);
        ListView apps = chooser.findViewById(R.id.list);
        StringBuilder listed = new StringBuilder();
        for (int i = 0; i < apps.getCount(); i++)
            listed.append(((ShareableApp) apps.getItemAtPosition(i)).getPackageName()).append(' ');
        // The expected order is the app's own package first, then the two installed ones.
        assertEquals("air.byss.mobi.instaweatherfree org.example.notes org.example.photos ", listed.toString());
        // Position 2 is the third entry, the photos app.
        apps.performItemClick(null, 2, 2);

        // The chooser relays the send with the same action and type, the chosen app's activity as
        // the component and the shared file's URI as the stream, and then it finishes.
        Intent sent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(new ComponentName("org.example.photos", ((ShareableApp) apps.getItemAtPosition(2)).getActivityName()), sent.getComponent());
        assertEquals("image/*", sent.getType());
        assertEquals(chooserIntent.getData(), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void animatedSkinIsSharedAsAnAnimatedGif() throws Exception {
        Activity activity = launch();
        CameraKit.click(activity, R.id.btnMoreSkins);
        // The skins screen is started for a result, and taking its intent lets receiveResult below
        // answer it.
        Intent skins = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Clears the same start from the plain queue, so the later peek waits for the chooser
        // instead of finding the skins screen.
        shadowOf(activity).getNextStartedActivity();
        // The result names a skin set and a skin, which selects an animated skin for the photo.
        shadowOf(activity).receiveResult(skins, Activity.RESULT_OK,
                new Intent().putExtra("skin_set", "Animated_1").putExtra("skin", "ANIMATED_1_1"));
        CameraKit.takePhoto(activity, Color.BLUE);

        CameraKit.click(activity, R.id.btnShowShareBar);

        // Encoding the animation is slower, hence the 20 s limit.
        assertTrue(AppDriver.settle(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000));
        Intent chooserIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", chooserIntent.getType());
        byte[] gif = Files.readAllBytes(new File(chooserIntent.getData().getPath()).toPath());
        // The first six bytes of a GIF file give its signature and version.
        assertEquals("GIF89a", new String(gif, 0, 6, StandardCharsets.US_ASCII));
        int frames = 0;
        // Each frame's graphic control extension starts with 0x21, 0xF9 and block size 4, so more
        // than one such run means the GIF holds several frames.
        for (int i = 0; i + 2 < gif.length; i++)
            if (gif[i] == 0x21 && gif[i + 1] == (byte) 0xF9 && gif[i + 2] == 4)
                frames++;
        assertTrue("frames " + frames, frames > 1);
    }

    @Test
    public void saveWritesTheSkinnedPictureAndSaysSo() throws Exception {
        Activity activity = launch();
        CameraKit.takePhoto(activity, Color.BLUE);

        CameraKit.click(activity, R.id.btnSaveToGallery);

        String saved = activity.getString(R.string.photo_saved_successfully);
        assertTrue(AppDriver.settle(() -> saved.equals(ShadowToast.getTextOfLatestToast()), 5000));
        File[] pictures = CameraKit.appPictures("instaweather_2");
        // Exactly one file carries this prefix, so saving wrote a single picture.
        assertEquals(1, pictures.length);
        assertSkinOverBluePhoto(pictures[0]);
    }

    @Test
    public void deleteAsksAndGoesBackToTheCamera() throws Exception {
        Activity activity = launch();
        CameraKit.takePhoto(activity, Color.BLUE);

        CameraKit.click(activity, R.id.btnDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition never holds, so this waits the full 300 ms for the return to the camera.
        AppDriver.settle(() -> false, 300);

        assertNotNull(activity.findViewById(R.id.btnTakePhoto));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.photo).getVisibility());
        assertEquals(View.VISIBLE, ((ViewGroup) activity.findViewById(R.id.camera_preview)).getChildAt(0).getVisibility());
    }

    /** A 640 px square JPEG, mostly the blue photo, with the skin's text and shapes in other colours. */
    private static void assertSkinOverBluePhoto(File picture) {
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        assertEquals(640, bitmap.getWidth());
        assertEquals(640, bitmap.getHeight());
        // Samples every fourth pixel in each direction, 160 × 160 = 25600 points; a point counts
        // as blue when its blue channel exceeds 200 and its red stays under 60.
        int blue = 0;
        for (int x = 0; x < 640; x += 4)
            for (int y = 0; y < 640; y += 4)
                if (Color.blue(bitmap.getPixel(x, y)) > 200 && Color.red(bitmap.getPixel(x, y)) < 60)
                    blue++;
        int samples = 160 * 160;
        // More than half blue (over 12800) shows that the photo is there, and under 85 % (21760)
        // shows that the skin covers part of it.
        assertTrue("photo " + blue, blue > samples / 2);
        assertTrue("skin " + blue, blue < samples * 85 / 100);
    }
}
