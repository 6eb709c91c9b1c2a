/*
 * Delivers Parse's push-open broadcast with a small JSON payload and checks that
 * ActivityWhatNewPush is started in a new task. That activity is then run, and its WebView must
 * have loaded the URL that Settings.getWhatNewPage returns.
 */
package air.byss.mobi.instaweatherfree.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import air.byss.mobi.instaweatherfree.AppDriver;
import air.byss.mobi.instaweatherfree.AppTestBase;
import mobi.cylerix.instaweather.activity.ActivityWhatNewPush;
import mobi.cylerix.instaweather.settings.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Opening a Parse push shows the what's-new page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    @Test
    public void openedPushShowsWhatsNew() {
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent("com.parse.push.intent.OPEN").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", "{\"alert\":\"New skins\",\"push_hash\":\"1a2b\"}"));
        // Broadcast delivery runs on the main looper, so it is idled before the started activity
        // is read.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWhatNewPush.class.getName(), started.getComponent().getClassName());
        // The flag is masked out rather than compared whole, since other flags may be set too;
        // starting an activity from a non-activity context needs NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity page = AppDriver.start(started);
        // The WebView is expected to be the first child of android.R.id.content, that is, the
        // content view itself.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Settings.getWhatNewPage(), shadowOf(web).getLastLoadedUrl());
    }
}
