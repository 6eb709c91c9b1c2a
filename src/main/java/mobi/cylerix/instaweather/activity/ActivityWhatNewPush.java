package mobi.cylerix.instaweather.activity;

import android.os.Bundle;

import mobi.cylerix.instaweather.utils.AnalyticsUtils;

/**
 * The what's-new page opened from a push message (ParsePushReceiver). A share made after it counts
 * as coming from the push.
 */
public class ActivityWhatNewPush extends ActivityWhatNew {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtils.setShareSource(AnalyticsUtils.SHARE_SOURCE_WHATS_NEW_PUSH);
    }
}
