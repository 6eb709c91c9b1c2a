/*
 * Handles the share broadcast sent from an offline action notification. The intent extras give a
 * file path, MIME type, target name and skin name. getShareToIntent turns the target name into an
 * app-specific share intent, falling back to a plain ACTION_SEND. The share is logged to analytics
 * and started only when some activity can handle the intent.
 */
package mobi.cylerix.instaweather.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.ResourcesUtils;
import mobi.cylerix.instaweather.utils.ShareUtils;

public class OfflineActionNotificationReceiver extends BroadcastReceiver
{
	/**
	 * Action string the sender must put on the broadcast for onReceive to act on it.
	 */
	public static final String INTENT_ACTION_SHARE = "OFFLINE_ACTION_SHARE";
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Resources are initialized first, because the receiver can run without the app's normal
		// startup.
		ResourcesUtils.initializeWithResources(context.getResources());
		
		// Action is null-checked first, so broadcasts without an action are ignored instead of
		// throwing.
		if (intent.getAction() != null && intent.getAction().equals(INTENT_ACTION_SHARE))
		{
			File file = new File(intent.getStringExtra("file"));
			String mime = intent.getStringExtra("mime");
			String shareTo = intent.getStringExtra("shareTo");
			String skinName = intent.getStringExtra("skinName");
			                
			file.getAbsolutePath();
			
			Intent shareToIntent = getShareToIntent(context, file, mime, shareTo);
			// NEW_TASK is required because the activity is started from a receiver context, which
			// has no activity stack.
			shareToIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// When nothing resolves the intent, no statistic is sent and nothing is started.
			if (ShareUtils.canResolveActivity(context, shareToIntent))
			{
				sendStatistic(context, skinName, mime);
				context.startActivity(shareToIntent);
			}
		}
	}
	
	private Intent getShareIntent(File file, String mimeType)
	{
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
    	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    	shareIntent.setType(mimeType);
    	
    	return shareIntent;
	}
	
	/**
	 * Matches shareTo exactly against the listed target names, for example "WHATSAPP" calls
	 * ShareUtils.getShareToWhatsApp. An unknown name, or a ShareUtils helper that returns null,
	 * falls back to a generic send intent.
	 */
	private Intent getShareToIntent(Context context, File file, String mimeType, String shareTo)
	{
		Intent shareToIntent = null;
    	Uri uri = Uri.fromFile(file);
	
		if (shareTo.equals("FACEBOOK"))
		{
			shareToIntent = ShareUtils.getShareToFacebook(context, uri, mimeType);
		}
		else if (shareTo.equals("INSTAGRAM"))
		{
			shareToIntent = ShareUtils.getShareToInstagram(context, uri, mimeType);
		}
		else if (shareTo.equals("MAIL"))
		{
			shareToIntent = ShareUtils.getShareToEmail(context, uri, mimeType);
		}
		else if (shareTo.equals("MMS"))
		{
			shareToIntent = ShareUtils.getShareToMMS(context, uri, mimeType);
		}
		else if (shareTo.equals("GOOGLE_PLUS"))
		{
			shareToIntent = ShareUtils.getShareToGooglePlus(context, uri, mimeType);
		}
		else if (shareTo.equals("FOURSQUARE"))
		{
			shareToIntent = ShareUtils.getShareToFoursquare(context, uri, mimeType);
		}
		else if (shareTo.equals("WHATSAPP"))
		{
			shareToIntent = ShareUtils.getShareToWhatsApp(context, uri, mimeType);
		}
		else if (shareTo.equals("SNAPCHAT"))
		{
			shareToIntent = ShareUtils.getShareToSnapchat(context, uri, mimeType);
		}
		else if (shareTo.equals("TWITTER"))
		{
			shareToIntent = ShareUtils.getShareToTwitter(context, uri, mimeType);
		}
		else if (shareTo.equals("FLICKR"))
		{
			shareToIntent = ShareUtils.getShareToFlickr(context, uri, mimeType);
		}
		else if (shareTo.equals("WEIBO_SINA"))
		{
			shareToIntent = ShareUtils.getShareToWeiboSina(context, uri, mimeType);
		}
		else if (shareTo.equals("WEIBO_TC"))
		{
			shareToIntent = ShareUtils.getShareToWeiboTC(context, uri, mimeType);
		}
		
		// The fallback keeps the result non-null, so callers can set flags on it without checking.
		if (shareToIntent == null)
		{
			shareToIntent = getShareIntent(file, mimeType);
		}
		
		shareToIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		return shareToIntent;
	}
	
	private void sendStatistic(Context context, String skinName, String mime)
	{
		String screen;
        // Only "image/jpeg" counts as a picture share; every other MIME type is logged as a video
        // share.
        if (mime.equals("image/jpeg"))
        {
        	screen = "SharePictureOffline";
        }
        else
        {
        	screen = "ShareVideoOffline";
        }

		AnalyticsUtils.sendStatistic(context, screen, "MESSENGER", skinName);
	}
}
