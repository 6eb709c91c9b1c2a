package mobi.cylerix.share_chooser;

import air.byss.mobi.instaweatherfree.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.utils.ShareUtils;

/**
 * Static helpers that list the activities able to take an ACTION_SEND of a given MIME type and
 * launch the one picked.
 */
public class ShareManager
{
	/**
	 * Wildcard types match any image or video subtype.
	 */
	public static final String IMAGE_TYPE = "image/*";
	public static final String VIDEO_TYPE = "video/*";
	public static final String SHARE_ACTIVITY_MMS = "com.android.mms.ui.ComposeMessageMms";
	public static final String SHARE_ACTIVITY_MEDIA = "com.sonyericsson.conversations.ui.ShareMediaActivity";
	public static final String SHARE_ACTIVITY_HANGOUTS = "com.google.android.apps.hangouts.phone.ShareIntentActivity";
	public static final String SHARE_ACTIVITY_SMS = "com.android.mms.ui.ComposeMessageActivity";
	public static final String SHARE_ACTIVITY_GOOGLE_PLUS = "com.google.android.libraries.social.gateway.GatewayActivity";
	public static final String SHARE_ACTIVITY_INSTAGRAM = "com.instagram.android.activity.ShareHandlerActivity";
	public static final String SHARE_ACTIVITY_GOOGLE_PLUS_PHOTOS = "com.google.android.apps.photos.phone.SendContentActivityAlias";
	public static final String SHARE_ACTIVITY_FACEBOOK = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
	public static final String SHARE_ACTIVITY_WHATSAPP = "com.whatsapp.ContactPicker";
	public static final String SHARE_ACTIVITY_LIME = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
	public static final String SHARE_ACTIVITY_WECHAT_1 = "com.tencent.mm.ui.tools.ShareImgUI";
	public static final String SHARE_ACTIVITY_WECHAT_2 = "com.tencent.mm.ui.tools.AddFavoriteUI";
	public static final String SHARE_ACTIVITY_WECHAT_3 = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	public static final String SHARE_ACTIVITY_WEIBO_SINA = "com.sina.weibo.ComposerDispatchActivity";
	public static final String SHARE_ACTIVITY_WEIBO_TC = "com.tencent.WBlog.intentproxy.TencentWeiboIntent";
	public static final String SHARE_ACTIVITY_MESSENGER = "com.facebook.messenger.intents.ShareIntentHandler";
	/**
	 * SHARE_APP_* values are the names reported to analytics, not shown in the list.
	 */
	public static final String SHARE_APP_GALLERY = "GalleryListActivity";
	public static final String SHARE_APP_GOOGLE_PLUS = "GOOGLE_PLUS";
	public static final String SHARE_APP_WEIBO_SINA = "Weibo Sina";
	public static final String SHARE_APP_WEIBO_TC = "Weibo TC";
	public static final String SHARE_APP_MMS = "MMS";

	// Applications list considering as Chat
	private static String[] mChatsAppsList = {
		SHARE_ACTIVITY_MESSENGER,
		SHARE_ACTIVITY_WHATSAPP,
		SHARE_ACTIVITY_LIME,
		SHARE_ACTIVITY_HANGOUTS,
		SHARE_ACTIVITY_WECHAT_1,
		SHARE_ACTIVITY_WECHAT_2,
		SHARE_ACTIVITY_WECHAT_3
	};

	// Applications list considering as Social
	private static String[] mSocialAppsList = {
		SHARE_ACTIVITY_FACEBOOK,
		SHARE_ACTIVITY_GOOGLE_PLUS,
		SHARE_ACTIVITY_INSTAGRAM,
		SHARE_ACTIVITY_GOOGLE_PLUS_PHOTOS
	};

	/**
	 * @param context Application context
	 * @return List of the sharable applications
	 */
	public static ArrayList<ShareableApp> getSharableApp(Context context)
	{
		// Defaults to image sharing.
		return getSharableApp(context, IMAGE_TYPE);
	}

	/**
	 * @param context Application context
	 * @param mimeType Type of sharing
	 * @return List of the sharable applications
	 */
	public static ArrayList<ShareableApp> getSharableApp(Context context, String mimeType)
	{
		// Create intent what will consider as sending with image or video
		Intent sendIntent = getSendImageIntent(mimeType);

		// Find application what supports sending image or video
		PackageManager packageManager = context.getPackageManager();
		// Returns one entry per matching activity, so an app with several send targets appears
		// once for each.
		List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(sendIntent, 0);

		// Lists initialization
		ArrayList<ShareableApp> returnedAppsList = new ArrayList<>();
		ArrayList<ShareableApp> chatsAppsList = new ArrayList<>();
		ArrayList<ShareableApp> socialAppsList = new ArrayList<>();
		ArrayList<ShareableApp> otherAppsList = new ArrayList<>();

		// Fill list of the applications
		if (isAnyAppToShare(resolvedInfoList))
		{
			for (ResolveInfo resolveInfo : resolvedInfoList)
			{
				ActivityInfo activity = resolveInfo.activityInfo;
				ComponentName name = new ComponentName(activity.packageName, activity.name);
				ShareableApp app = new ShareableApp(context, name);
				// setName must run before setLocalizedName, which falls back to the name set here.
				// A labelRes of 0 means the activity has no label of its own.
				app.setName(activity.labelRes);     // Set app name
				app.setLocalizedName(activity.labelRes, Locale.ENGLISH.getLanguage());  // Set localized app name
				app.setActivityName(activity.name);
				app.setIcon();

				// Sort applications into different lists according to their activity name
				if (isAppContainsGroup(app.getActivityName(), mChatsAppsList))
				{
					chatsAppsList.add(app);
				}
				else if (isAppContainsGroup(app.getActivityName(), mSocialAppsList))
				{
					socialAppsList.add(app);
				}
				else
				{
					otherAppsList.add(app);
				}
			}
		}

		// Sort list of other applications what are not chats and not socials
		Collections.sort(otherAppsList);

		// Create share applications list to display
		returnedAppsList.addAll(chatsAppsList);
		returnedAppsList.addAll(socialAppsList);
		returnedAppsList.addAll(otherAppsList);

		return returnedAppsList;
	}

	/**
	 * @param name Name of the application
	 * @param appGroup Check by value to select what application group to use
	 * @return Boolean result
	 */
	private static boolean isAppContainsGroup(String name, String[] appGroup)
	{
		// Linear, exact and case-sensitive match.
		return Arrays.asList(appGroup).contains(name);
	}

	/**
	 * @param mimeType Type of sharing
	 * @return Intent
	 */
	private static Intent getSendImageIntent(String mimeType)
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType(mimeType);

		return sendIntent;
	}

	/**
	 * @param list Packages list
	 * @return Availability of the any suitable application to handle media sharing
	 */
	private static boolean isAnyAppToShare(List<ResolveInfo> list)
	{
		return !list.isEmpty();
	}

	/**
	 * @param activityName Name of the activity
	 * @return Parsed app name
	 */
	private static String getParsedAppName(String activityName)
	{
		// Maps known activities to fixed analytics names. It returns "" for all others so the
		// caller can fall back to the English label. Several messaging activities, including
		// SHARE_ACTIVITY_HANGOUTS, all report as SHARE_APP_MMS.
		String appName;

		switch (activityName)
		{
			case SHARE_ACTIVITY_GOOGLE_PLUS_PHOTOS:
				appName = SHARE_APP_GALLERY;
				break;
			case SHARE_ACTIVITY_SMS:
			case SHARE_ACTIVITY_MMS:
			case SHARE_ACTIVITY_HANGOUTS:
			case SHARE_ACTIVITY_MEDIA:
				appName = SHARE_APP_MMS;
				break;
			case SHARE_ACTIVITY_GOOGLE_PLUS:
				appName = SHARE_APP_GOOGLE_PLUS;
				break;
			case SHARE_ACTIVITY_WEIBO_SINA:
				appName = SHARE_APP_WEIBO_SINA;
				break;
			case SHARE_ACTIVITY_WEIBO_TC:
				appName = SHARE_APP_WEIBO_TC;
				break;
			default:
				appName = "";
				break;
		}

		return appName;
	}

	public static void shareToApp(Activity activity, ShareableApp app, String type, Uri mediaUri, String hashtags, String skinName, String photoFromCamera)
	{
		final String packageName = app.getPackageName();
		final String activityName = app.getActivityName();

		// Create intent to launch
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType(type);
		// Targets the exact activity that was picked, not only its package.
		sendIntent.setClassName(packageName, activityName);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		sendIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
		sendIntent.putExtra(Intent.EXTRA_TEXT, hashtags);

		// pass the name of the app to analytics
		String nameApp = getParsedAppName(activityName);
		// Uses the English label rather than the display name, so analytics names do not vary with
		// the device language.
		nameApp = nameApp.isEmpty() ? app.getLocalizedName() : nameApp;
		AnalyticsUtils.sendShareStatistic(nameApp, skinName, photoFromCamera);
		AnalyticsUtils.sendStatisticAnswersShare(nameApp, skinName, type, photoFromCamera);

		// start the activity
		if(activityName.equals(SHARE_ACTIVITY_MESSENGER))
		{
            startMessengerActivity(activity, mediaUri);
		}
		else
		{
            try
            {
                activity.startActivity(sendIntent);
            }
            catch (ActivityNotFoundException anfe)
            {
                // The message uses the English label even on devices set to other languages.
                Toast.makeText(activity, app.getLocalizedName() + " not found, please check and try again.", Toast.LENGTH_SHORT).show();
            }
		}
	}

    private static void startMessengerActivity(Activity activity, Uri mediaUri)
    {
        ShareUtils.shareToMessenger(activity, mediaUri);
    }

}
