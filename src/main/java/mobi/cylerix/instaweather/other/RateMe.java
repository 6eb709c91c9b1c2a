/*
 * Prompts the user to rate the app on a launch counter kept in Settings, and runs the chosen
 * dialog action. checkRate counts qualifying launches and decides when to call showDialog. The
 * positive button sets the Settings flag that makes checkRate stop counting and prompting.
 */
package mobi.cylerix.instaweather.other;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.IntentUtils;
import mobi.cylerix.instaweather.utils.Logs;
import mobi.cylerix.instaweather.utils.NetworkUtils;

public class RateMe
{

    /**
     * Counts a launch only while online and while Settings.canRateMe() is false; the flag turns
     * true once the user taps the positive button. Starting from 0, launches 1 to 3 do nothing and
     * launch 4 shows the dialog and resets the counter, so the prompt appears every fourth counted
     * launch.
     */
    public static void checkRate(final Context context)
    {
        if (NetworkUtils.isOnline(context) && !Settings.canRateMe())
        {
            // Incremented before the checks, so the value tested below already includes this
            // launch.
            Settings.setRunningAppCount(Settings.getRunningAppCounter() + 1);

            if (Settings.getRunningAppCounter() % 8 == 0)
                showDialog(context);
            else if (Settings.getRunningAppCounter() % 4 == 0)
            {
                // Reset before showing so the next cycle starts again from 0.
                Settings.setRunningAppCount(0);
                showDialog(context);
            }
        }
    }
    /**
     * A null context shows nothing.
     */
    private static void showDialog(final Context ctx)
    {
        if (ctx != null)
        {
            // The custom dialog style is passed only above API level 10; older devices get the
            // builder's default theme.
            AlertDialog.Builder alert = Build.VERSION.SDK_INT <= 10 ?
                    new AlertDialog.Builder(ctx) : new AlertDialog.Builder(ctx, R.style.Widget_Instaweather_Dialog);
            alert
                    .setTitle(ctx.getString(R.string.dialog_rate_title))
                    .setMessage(ctx.getString(R.string.dialog_rate_message))
                    .setNegativeButton(ctx.getString(R.string.cancel), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            AnalyticsUtils.sendStatistic("User Tap", "Rate", "Cancel");
                        }
                    })
                    .setNeutralButton("Feedback", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            AnalyticsUtils.sendStatistic("User Tap", "Rate", "Mail");
                            // Any exception while building or starting the mail chooser is caught,
                            // so a tap on Feedback cannot crash the app.
                            try
                            {
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                                        Uri.fromParts("mailto", ctx.getString(R.string.contact_us_to), null));
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.contact_us_subject));
                                emailIntent.putExtra(Intent.EXTRA_TEXT, Logs.getContactUsBody(ctx));
                                ctx.startActivity(Intent.createChooser(emailIntent, ctx.getString(R.string.drawer_menu_contact)));
                            } catch (Exception e)
                            {

                            }
                        }
                    })
                    .setPositiveButton(ctx.getString(R.string.dialog_rate_positive), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Set first so later checkRate calls skip counting and never prompt
                            // again.
                            Settings.setCanRateMe(true);
                            AnalyticsUtils.sendStatistic("User Tap", "Rate", "Rate");
                            Intent intent = IntentUtils.getIntentMarketYourself(ctx);
                            // NEW_TASK lets the market intent start even when ctx is not an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(intent);
                        }
                    }).show();
        }
    }

}
