/*
 * When the user opens a Parse push notification, records the open with Parse Analytics and starts
 * ActivityWhatNewPush in a new task, since a receiver context has no activity stack.
 */
package mobi.cylerix.instaweather.receivers;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import mobi.cylerix.instaweather.activity.ActivityWhatNewPush;

public class ParsePushReceiver extends ParsePushBroadcastReceiver
{
    @Override
    protected void onPushOpen(Context context, Intent intent)
    {
        ParseAnalytics.trackAppOpenedInBackground(intent);
        Intent i = new Intent(context, ActivityWhatNewPush.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
