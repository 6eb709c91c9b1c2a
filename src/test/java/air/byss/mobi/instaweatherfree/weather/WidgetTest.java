/*
 * Exercises the home-screen widgets without a launcher. addWidget creates a widget through
 * Robolectric's AppWidgetManager shadow, insertPicture writes a JPEG and its MediaStore row, and
 * update sends a broadcast and then runs every update service it started. The first test renders a
 * 2x2 widget from a new camera picture and follows the share tap through the splash screen into
 * the main activity. The second walks a 3x3 widget through its no-picture, no-location and offline
 * messages, changing one condition before each refresh.
 */
package air.byss.mobi.instaweatherfree.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.R;
import mobi.cylerix.instaweather.activity.MainActivity;
import mobi.cylerix.instaweather.activity.SplashScreen;
import mobi.cylerix.instaweather.appwidget.CustomAppWidgetProvider2x2;
import mobi.cylerix.instaweather.appwidget.CustomAppWidgetProvider3x3;
import mobi.cylerix.instaweather.appwidget.CustomAppWidgetUpdateService;
import mobi.cylerix.instaweather.model.ModelFacade;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-screen widgets draw the newest photo with the weather skin, show their errors, and share on a tap. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends AppTestBase {

    @Test
    public void newPictureRendersTheWidgetAndATapSharesIt() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        // MediaStoreRows serves the media authority, so the MediaStore insert below and later
        // queries go to it.
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        insertPicture("Camera", true);
        int id = addWidget(CustomAppWidgetProvider2x2.class);

        update(new Intent(Camera.ACTION_NEW_PICTURE));

        // The shadow gives the widget's inflated view, and its image must hold a bitmap.
        ImageView image = (ImageView) shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id).findViewById(R.id.image_view);
        assertNotNull(image);
        Bitmap rendered = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The picture is 400x300, so equal sides show that the widget drew it into a square.
        assertEquals(rendered.getWidth(), rendered.getHeight());
        image.performClick();
        Intent share = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), share.getComponent().getClassName());
        assertEquals(CustomAppWidgetUpdateService.WIDGET_ACTION_SHARE, share.getAction());

        // Robolectric only records started activities, so the splash screen and the main activity
        // it starts are launched by hand from the recorded intents.
        Activity splash = AppDriver.start(share);
        Activity main = AppDriver.start(shadowOf(splash).getNextStartedActivity());

        assertTrue(main instanceof MainActivity);
        assertTrue(((ImageView) main.findViewById(R.id.photo)).getDrawable() != null);
        assertEquals("Warsaw", ModelFacade.getLocalizationModel().getCity());
    }

    @Test
    public void widgetShowsTheTextOfItsErrors() throws Exception {
        AppDriver.startServer();
        AppDriver.prepareHost(52.2297, 21.0122);
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        int id = addWidget(CustomAppWidgetProvider3x3.class);
        // The same refresh intent, aimed at this widget's id, is sent after each change below.
        Intent refresh = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});

        update(refresh);
        // With no picture in the store, the whole error text is exactly the no-picture line
        // followed by the refresh hint.
        assertEquals(app().getString(R.string.app_widget_error_no_picture) + "\n" + app().getString(R.string.app_widget_error_click_to_refresh), errorText(id));

        // A geotagged picture in the Screenshots album still leaves the no-picture error.
        insertPicture("Screenshots", true);
        update(refresh);
        assertTrue(errorText(id).startsWith(app().getString(R.string.app_widget_error_no_picture)));

        // A Camera picture with no place, together with every location provider switched off,
        // gives the no-location error.
        insertPicture("Camera", false);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders())
            shadowOf(lm).setProviderEnabled(provider, false);
        update(refresh);
        assertTrue(errorText(id).startsWith(app().getString(R.string.app_widget_error_no_location)));

        insertPicture("Camera", true);
        // A geotagged Camera picture with no active network gives the offline error.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        update(refresh);
        assertTrue(errorText(id).startsWith(app().getString(R.string.app_widget_error_offline)));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A 400x300 JPEG taken now in the given album, at the device's place or with no place. */
    private static void insertPicture(String bucket, boolean geotagged) throws Exception {
        // The file is named after the album, so a second picture in the same album overwrites the
        // earlier file while adding a new row.
        File file = new File(app().getCacheDir(), bucket + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
        row.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        row.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.ImageColumns.LATITUDE, geotagged ? 52.2297 : 0);
        row.put(MediaStore.Images.ImageColumns.LONGITUDE, geotagged ? 21.0122 : 0);
        row.put(MediaStore.Images.ImageColumns.WIDTH, 400);
        row.put(MediaStore.Images.ImageColumns.HEIGHT, 300);
        row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, bucket);
        row.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** The launcher places the widget and gives it its size. */
    private static int addWidget(Class<? extends AppWidgetProvider> provider) {
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        // The widget starts with the initializing layout, and the 110 by 110 minimum size is then
        // sent as options, as a launcher would send it.
        int id = shadowOf(manager).createWidget(provider, R.layout.custom_appwidget_initializing);
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 110);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110);
        manager.updateAppWidgetOptions(id, size);
        // Services started while placing the widget are dropped, so update later runs only the
        // ones its own broadcast starts.
        shadowOf(app()).clearStartedServices();
        return id;
    }

    /** The broadcast reaches the providers from the manifest; each update service they start runs its intent. */
    private static void update(Intent broadcast) throws Exception {
        // setPackage keeps the broadcast to this app's own receivers.
        app().sendBroadcast(broadcast.setPackage(app().getPackageName()));
        // The condition never holds, so settle only lets the broadcast's queued work run for up to
        // 100 ms.
        AppDriver.settle(() -> false, 100);
        // Drains the recorded service starts in order, running each onHandleIntent on this thread.
        // A service started while another is being handled is also run, because the loop reads
        // until none is left.
        for (Intent service; (service = shadowOf(app()).getNextStartedService()) != null; )
            Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName()).asSubclass(IntentService.class), service)
                    .create().handleIntent();
    }

    private static String errorText(int id) {
        return ((TextView) shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id).findViewById(R.id.text_view_error)).getText().toString();
    }
}
