/*
 * Follows one pro share from offline capture to the notification. With the network off, taking a
 * photo and pressing share stores a queued action with its media file and local time. Turning the
 * network on and firing the alarm must render it, leave one notification and empty the queue. The
 * temperature in the history model is compared with the observation for the queued local hour,
 * fetched from the same history URL. The notification's intent must then start an ACTION_SEND of a
 * square picture whose side is a multiple of 640.
 */
package air.byss.mobi.instaweatherfree.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instaweatherfree.R;
import android.app.Activity;
import android.graphics.Color;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import air.byss.mobi.instaweatherfree.shadows.ShadowPictureCamera;
import mobi.cylerix.instaweather.camera.CameraPreview;
import mobi.cylerix.instaweather.data.wunderground.WundergroundURLRequest;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.net.HTTPGetConnection;
import mobi.cylerix.instaweather.sql.OfflineActionSQLHelper.OfflineActionsCursor;
import mobi.cylerix.instaweather.utils.OfflineUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Pro: a share made offline is queued, rendered once online with the weather observed at its local hour, and
 * shared from the notification. The device is in Tokyo's zone, far from UTC.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class OfflineQueueTest extends AppTestBase {

    /**
     * The default zone is captured at construction so restoreZone can put it back; TimeZone's
     * default is JVM-wide and would otherwise leak into later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void offlineShareIsRenderedAndSharedWhenOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Tokyo is nine hours ahead of UTC, so mixing UTC and local hours would pick a different
        // observation and fail the temperature check.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        AppDriver.setPro();
        Host.setOnline(false);
        AppDriver.startServer();
        AppDriver.prepareHost(35.6762, 139.6503);
        ShadowPictureCamera.setPicture(AppDriver.jpeg(1200, 1600, Color.rgb(90, 150, 220)));
        Activity main = AppDriver.launch();
        assertTrue(AppDriver.settle(() -> ModelFacade.getLocalizationModel().getLatitude() != 0, 20000));

        main.findViewById(R.id.btnTakePhoto).performClick();
        assertTrue(AppDriver.settle(() -> CameraPreview.IS_PICTURE_SAVE_COMPLETE, 5000));
        main.findViewById(R.id.btnShowShareBar).performClick();
        // The share click's work is posted to the main looper; idling it makes sure the queued row
        // exists before it is read.
        ShadowLooper.idleMainLooper();

        OfflineActionsCursor queued = OfflineUtils.getOfflineAction();
        assertNotNull(queued);
        assertTrue(new File(queued.getMediaPath()).exists());
        // The local timestamp is kept before the cursor is closed; it supplies the date and hour
        // used for the history request below.
        Calendar at = queued.getLocalTimestamp();
        queued.close();

        Host.setOnline(true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Firing the next scheduled alarm runs the queue now rather than after its fifteen-minute
        // interval.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both conditions are polled together for up to 30 s, because the notification alone could
        // appear before the row is removed.
        assertTrue(AppDriver.settle(() -> shadowOf(notifications).size() == 1 && OfflineUtils.getOfflineAction() == null, 30000));
        assertTrue(ModelFacade.getWeatherHistoryModel().hasHistoryWeather());
        // Calendar.MONTH is zero-based, so +1 gives the calendar month; for example, March is 2
        // and becomes 3.
        HTTPGetConnection history = new HTTPGetConnection(WundergroundURLRequest.getHistoryURLRequest(35.6762, 139.6503, "EN",
                at.get(Calendar.YEAR), at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH)), false);
        history.execute();
        JSONArray observations = new JSONObject(history.getResponse()).getJSONObject("history").getJSONArray("observations");
        JSONObject observed = observations.getJSONObject(observations.length() - 1);   // the latest, until the hour's comes in
        // Any observation whose hour equals the queued local hour replaces the default; with
        // several matches, the last one wins.
        for (int i = 0; i < observations.length(); i++)
            if (observations.getJSONObject(i).getJSONObject("date").getInt("hour") == at.get(Calendar.HOUR_OF_DAY))
                observed = observations.getJSONObject(i);
        // The doubles are compared with a tolerance of 0.05, not for exact equality.
        assertEquals(observed.getDouble("tempm"), ModelFacade.getWeatherHistoryModel().getTemperature(), 0.05);

        Notification ready = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.picture_is_ready_to_share), ready.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // send() fires the PendingIntent as a tap on the notification would; the activity start is
        // recorded only after the main looper is idled.
        ready.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Bitmap picture = BitmapFactory.decodeFile(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(picture.getWidth(), picture.getHeight());
        // The width must equal the height and be a multiple of 640, such as 640 or 1280; a
        // 1200-wide picture would fail.
        assertEquals(0, picture.getWidth() % 640);
    }
}
