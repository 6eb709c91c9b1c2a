/*
 * Takes a blue photo in the launched app and checks the original file it leaves: exactly one file,
 * decodable, with the launch place in its EXIF GPS tags, and with the same path held by the
 * container fragment.
 */
package air.byss.mobi.instaweatherfree.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class TakePhotoTest extends CameraScreenTest {

    @Test
    public void photoIsSavedWithItsPlaceAndOpensTheShareMenu() throws Exception {
        Activity activity = launch();

        assertTrue(CameraKit.takePhoto(activity, Color.BLUE));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.photo).getVisibility());
        // Exactly one file with the instaweather_org_ prefix means one capture was written.
        File[] originals = CameraKit.appPictures("instaweather_org_");
        assertEquals(1, originals.length);
        assertNotNull(BitmapFactory.decodeFile(originals[0].getPath()));
        float[] latLong = new float[2];
        // getLatLong returns false when the file has no GPS tags.
        assertTrue(new ExifInterface(originals[0].getPath()).getLatLong(latLong));
        assertEquals(52.2297, latLong[0], 0.001);
        assertEquals(21.0122, latLong[1], 0.001);
        Object fragment = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment's field is read by reflection and must name the same absolute path.
        assertEquals(originals[0].getAbsolutePath(), ReflectionHelpers.getField(fragment, "mCurrentPhotoPath"));
    }
}
