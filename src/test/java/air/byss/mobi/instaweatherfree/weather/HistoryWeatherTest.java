/*
 * Checks that a gallery photo's EXIF position and date drive a history weather lookup. Both tests
 * share assertHistorySlot, which differ only in photo time and the hourly slot expected: the
 * helper launches the app, waits for valid live weather, writes a geotagged JPEG dated ten days
 * back, and registers an activity that handles image picks. It taps the gallery button, returns
 * the photo's file Uri as the pick result, waits for the city to become Paris, then asks StandIn
 * for the WorldWeatherOnline request built from the model's position and date and compares that
 * hourly slot's description and tempC to the weather model.
 */
package air.byss.mobi.instaweatherfree.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.R;
import mobi.cylerix.instaweather.data.wwo.WorldWeatherOnlineURLRequest;
import mobi.cylerix.instaweather.model.ModelFacade;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With history: a gallery photo with GPS and an old date gets WorldWeatherOnline's weather of that day. */
@RunWith(RobolectricTestRunner.class)
public class HistoryWeatherTest extends AppTestBase {

    @Test
    public void oldGeotaggedPhotoGetsTheHistoryWeatherOfItsDate() throws Exception {
        assertHistorySlot("10:30:00", 3);   // 10:30 falls in the 09:00 slot, the fourth of the three-hourly list
    }

    @Test
    public void lateEveningPhotoGetsTheLastSlotOfItsDay() throws Exception {
        assertHistorySlot("22:40:00", 7);   // the 21:00 slot
    }

    /**
     * The expected index is the hour divided by three, rounded down: 10 / 3 gives 3 and 22 / 3
     * gives 7.
     */
    private static void assertHistorySlot(String time, int index) throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        Activity activity = AppDriver.launch();
        // Live weather is settled first, so the later change in city and weather can only come
        // from the photo.
        assertTrue(AppDriver.settle(() -> ModelFacade.getWeatherModel().isValidWeatherData(), 5000));
        LocalDate day = LocalDate.now().minusDays(10);
        File photo = geotaggedJpeg(day, time);
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(gallery, pick);

        activity.findViewById(R.id.btnGallery).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertTrue(AppDriver.settle(() -> "Paris".equals(ModelFacade.getLocalizationModel().getCity()), 5000));
        // Month and day are not zero-padded here, so month 3 gives "3" and not "03".
        String date = day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
        JSONObject wwo = StandIn.ask(WorldWeatherOnlineURLRequest.getURLRequest(ModelFacade.getLocalizationModel().getLatitude(),
                ModelFacade.getLocalizationModel().getLongitude(), date, "", "EN"));
        JSONObject slot = wwo.getJSONObject("data").getJSONArray("weather").getJSONObject(0).getJSONArray("hourly").getJSONObject(index);
        // tempC is an integer and the model's temperature is cut to int, so 17.8 would be compared
        // as 17.
        assertTrue(AppDriver.settle(() -> ModelFacade.getWeatherModel().getWeather().equals(
                slot.optJSONArray("weatherDesc").optJSONObject(0).optString("value"))
                && slot.optInt("tempC") == (int) ModelFacade.getWeatherModel().getTemperature(), 5000));
    }

    private static File geotaggedJpeg(LocalDate day, String time) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "paris.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64 by 64 bitmap compressed as JPEG at quality 90, giving a real JPEG that
            // ExifInterface can save attributes into.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // GPS values are written as EXIF degree, minute and second rationals, with the N and E
        // references giving the signs.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "48/1,51/1,2376/100");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "2/1,21/1,792/100");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        // EXIF DateTime form: colons between year, two-digit month and two-digit day, then the
        // time.
        exif.setAttribute(ExifInterface.TAG_DATETIME, String.format("%d:%02d:%02d %s", day.getYear(), day.getMonthValue(), day.getDayOfMonth(), time));
        exif.saveAttributes();
        return file;
    }
}
