/*
 * Builds Intents that either open one of several related apps when it is installed or show its
 * store page. The store intent uses a market URI and, when no installed app can handle that URI,
 * falls back to a web store address built by GoogleURLRequest.
 */
package mobi.cylerix.instaweather.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import mobi.cylerix.instaweather.data.google.GoogleURLRequest;

public class IntentUtils {

    public static Intent getIntentInstaWeather(final Context context) {
        return getAvailableIntent(context, new String[] {"air.byss.mobi.instaweatherpro", "air.byss.mobi.instaweatherfree"});
    }

    public static Intent getIntentInstaPlace(final Context context) {
        return getAvailableIntent(context, new String[] {"air.byss.mobi.instaplace", "air.byss.mobi.instaplacefree"});
    }

    public static Intent getIntentInstaFood(final Context context) {
        return getAvailableIntent(context, new String[] {"air.byss.mobi.instafood", "air.byss.mobi.instafoodfree"});
    }

    /**
     * Opens the store listing of the app that is currently running, using its own package name.
     */
    public static Intent getIntentMarketYourself(final Context context) {
        return getAppInStoreIntent(context, "market://details?id=", context.getPackageName());
    }

    private static Intent getAvailableIntent(final Context context, final String[] availablePackages) {
        final PackageManager packageManager = context.getPackageManager();
        Intent selectedIntent = null;
        for (final String availablePackage : availablePackages) {
            selectedIntent = packageManager.getLaunchIntentForPackage(availablePackage);
            if (selectedIntent != null) {
                break;
            }
        }
        if (selectedIntent == null) {
            return getAppInStoreIntent(context, "market://details?id=", availablePackages[availablePackages.length - 1]);
        }
        return selectedIntent;
    }

    private static Intent getAppInStoreIntent(final Context context, final String appURI, final String appPackage) {
        final Intent storeIntent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets the returned intent be started from a non-Activity context.
        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        storeIntent.setData(Uri.parse(appURI + appPackage));
        // Fall back to the web store page when no app can handle the market URI
        if (storeIntent.resolveActivity(context.getPackageManager()) == null) {
            storeIntent.setData(Uri.parse(GoogleURLRequest.getGooglePlayApplicationRequest(appPackage)));
        }
        return storeIntent;
    }
}
