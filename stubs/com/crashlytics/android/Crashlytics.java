// Stand-in for com.crashlytics.android.Crashlytics (crash-report service, not served): sends nothing;
// log lines go to the device log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }
}
