/*
 * Checks that the boot broadcast restores the offline queue's repeating alarm without stacking
 * copies. The alarm set at process start is cancelled first, and BOOT_COMPLETED is then delivered
 * twice. Exactly one alarm must remain, repeating every fifteen minutes and aimed at
 * OfflineActionExecuteReceiver.
 */
package air.byss.mobi.instaweatherfree.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import java.util.List;

import air.byss.mobi.instaweatherfree.AppTestBase;
import mobi.cylerix.instaweather.receivers.OfflineActionExecuteReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

/** Boot: BOOT_COMPLETED sets the repeating alarm that runs the offline share queue again, once. */
@RunWith(RobolectricTestRunner.class)
public class BootTest extends AppTestBase {

    @Test
    public void bootSetsTheOfflineQueueAlarmOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
        ShadowAlarmManager shadowAlarms = shadowOf(alarms);
        assertEquals(1, shadowAlarms.getScheduledAlarms().size()); // set at the process start
        alarms.cancel(shadowAlarms.getScheduledAlarms().get(0).operation); // a reboot drops it

        // Two deliveries are what test the "once": a receiver that added an alarm on each boot
        // would leave two behind.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
            // Broadcasts are delivered on the main looper, so it is drained each round before the
            // next send and before the alarms are read.
            ShadowLooper.idleMainLooper();
        }

        List<ScheduledAlarm> scheduled = shadowAlarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, scheduled.get(0).interval);
        // The saved intent inside the alarm's PendingIntent names the component the alarm will
        // start.
        assertEquals(OfflineActionExecuteReceiver.class.getName(),
                shadowOf(scheduled.get(0).operation).getSavedIntent().getComponent().getClassName());
    }
}
