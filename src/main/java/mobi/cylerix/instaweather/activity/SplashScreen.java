package mobi.cylerix.instaweather.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import mobi.cylerix.instaweather.fragments.BaseFragment;
import mobi.cylerix.instaweather.intents.SetSkinIntent;
import mobi.cylerix.instaweather.settings.Constants;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.CustomAction;

/**
 * Launcher. Application has already set up the process, so this only hands on to MainActivity
 * and finishes. A widget share ("widget_share" with its extras) is passed on as it came, for
 * BaseFragment to handle, and a data URI as a set-skin action. SettingsActivity starts it again to rebuild the main screen.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = new Intent(this, MainActivity.class);
        final Intent startIntent = getIntent();

        if (BaseFragment.hasWidgetShareIntent(startIntent)) {
            AnalyticsUtils.setShareSource(AnalyticsUtils.SHARE_SOURCE_WIDGET);
            AnalyticsUtils.sendScreenStatistic(Constants.GAI_SCREEN_SPLASHSCREEN_WIDGET);

            intent.setAction(startIntent.getAction());
            if (startIntent.getExtras() != null)
                intent.putExtras(startIntent.getExtras());
        } else {
            AnalyticsUtils.setShareSource(AnalyticsUtils.SHARE_SOURCE_NORMAL);
            AnalyticsUtils.sendScreenStatistic(Constants.GAI_SCREEN_SPLASHSCREEN);
        }

        // A start with a data URI (skinSet, skin and message) sets that skin, once MainActivity resumes.
        if (startIntent.getDataString() != null)
            CustomAction.setCustomAction(new SetSkinIntent(this, Constants.ACTIVITY_MAIN, startIntent.getDataString()));

        // A fresh task, so a MainActivity still running (widget tap, restart from the settings)
        // is rebuilt and reads this intent at creation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
