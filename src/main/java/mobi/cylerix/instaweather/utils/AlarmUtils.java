/*
 * Schedules and cancels broadcast alarms through AlarmManager, each starting today at a given hour
 * and minute in local time. Every method wraps the intent in a broadcast PendingIntent with
 * request code 0, so alarms built from matching intents replace one another, and cancelAlarm stops
 * any of them when handed a matching intent.
 */
package mobi.cylerix.instaweather.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public final class AlarmUtils {
    public static void setAlarmRTCWakeupAtHour(Context context, int hour, int min, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The date stays today and the current seconds are kept; a time already past gives a
            // trigger in the past, which AlarmManager delivers at once.
            Calendar updateTime = Calendar.getInstance();
            updateTime.setTimeInMillis(System.currentTimeMillis());
            updateTime.set(Calendar.HOUR_OF_DAY, hour);
            updateTime.set(Calendar.MINUTE, min);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    public static void setAlarmExactRTCWakeupAtHour(Context context, int hour, int min, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Calendar updateTime = Calendar.getInstance();
            updateTime.setTimeInMillis(System.currentTimeMillis());
            updateTime.set(Calendar.HOUR_OF_DAY, hour);
            updateTime.set(Calendar.MINUTE, min);
            // FLAG_UPDATE_CURRENT writes this intent's extras into an existing matching
            // PendingIntent rather than keeping the old ones.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // From KitKat set may be deferred for batching, so setExact keeps the time; this alarm
            // fires once and does not repeat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), pendingIntent);
            }
        }
    }

    public static void setAlarmRTCWakeupAtHourAndDistribute(Context context, int hour, int minStart, int minRange, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Calendar updateTime = Calendar.getInstance();
            updateTime.setTimeInMillis(System.currentTimeMillis());
            // Calendar is lenient, so a minute past 59 rolls into the next hour: minStart 50 with
            // minRange 20 can give minute 65, which becomes minute 5 of the next hour.
            updateTime.set(Calendar.HOUR_OF_DAY, hour);
            // Spread the alarm over a random minute in [minStart, minStart + minRange)
            updateTime.set(Calendar.MINUTE, (int) (Math.random() * minRange) + minStart);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    public static void setAlarmRTCWakeupAtHourAndRepeating(Context context, int hour, int min, int rate, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Calendar updateTime = Calendar.getInstance();
            updateTime.setTimeInMillis(System.currentTimeMillis());
            updateTime.set(Calendar.HOUR_OF_DAY, hour);
            updateTime.set(Calendar.MINUTE, min);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            // rate is in minutes, 15 giving 900,000 ms; the product is an int, so rate must stay
            // under 35,792.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), rate * 60 * 1000, pendingIntent);
        }
    }

    public static void cancelAlarm(final Context context, final Intent intent) {
        // Request code 0 matches how the alarms were made; the intent must equal theirs in action,
        // data, type, component and categories, with extras ignored.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
