package mobi.cylerix.instaweather.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.parse.Parse;

import mobi.cylerix.instaweather.controllers.NetworkController;
import mobi.cylerix.instaweather.managers.BroadcastManager;
import mobi.cylerix.instaweather.managers.EnvironmentSensorManager;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.receivers.OfflineActionExecuteReceiver;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.FileStorageUtils;
import mobi.cylerix.instaweather.utils.NetworkUtils;
import mobi.cylerix.instaweather.utils.OfflineUtils;
import mobi.cylerix.instaweather.utils.ParseLanguage;
import mobi.cylerix.instaweather.utils.ResourcesUtils;
import mobi.cylerix.instaweather.utils.StorageUtils;

/**
 * Sets up the process before any activity, service or receiver runs: the static helpers get the
 * application context, Parse is started for the push messages, and the repeating alarm that runs
 * the queued offline actions is set once.
 */
public class Application extends android.app.Application {

    /**
     * Time between two runs of the queued offline actions.
     */
    private static final long OFFLINE_ACTIONS_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    @Override
    public void onCreate() {
        super.onCreate();

        final Context context = getApplicationContext();

        // Settings first: the helpers below read it.
        Settings.initializeWithContext(context);
        ResourcesUtils.initializeWithResources(getResources());
        BroadcastManager.initializeWithApplicationContext(context);
        StorageUtils.initializeWithContext(context);
        FileStorageUtils.initializeWithContext(context);
        NetworkUtils.initializeWithContext(context);
        OfflineUtils.initializeWithContext(context);
        NetworkController.initializeWithContext(context);
        ModelFacade.initializeWithContext(context);
        AnalyticsUtils.initializeWithContext(context);
        AnalyticsUtils.initializeWithContextFacebook(context);
        EnvironmentSensorManager.initializeWithContext(context);
        ParseLanguage.init(context);

        Parse.initialize(this, Constants.PUSH_AP_PID, Constants.PUSH_CLIENT_KEY);

        // Set once; BootReceiver sets it again after a restart.
        if (!OfflineActionExecuteReceiver.wasAlarmSet(context))
            setOfflineActionsExecuteAlarm(context);
    }

    /**
     * Schedules OfflineActionExecuteReceiver every 15 minutes, replacing an earlier alarm, and
     * records that the alarm is set.
     */
    public static void setOfflineActionsExecuteAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager == null)
            return;

        Intent intent = new Intent(context, OfflineActionExecuteReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + OFFLINE_ACTIONS_INTERVAL, OFFLINE_ACTIONS_INTERVAL, pendingIntent);

        OfflineActionExecuteReceiver.setWasAlarmSet(context);
    }
}
