/*
 * Builds ACTION_SEND intents that hand a media Uri and share text to one specific app or to a
 * system chooser, then starts them. Each getShareTo method fills in the type, the subject or body
 * text and EXTRA_STREAM, and pins the intent to a package with setPackage. It returns the intent
 * only if canResolveActivity finds a handler, and null otherwise. The matching shareTo wrapper
 * starts a non-null intent and reports true, or reports false. A separate path serves the
 * com.facebook.orca package: it either answers a reply request carried in the launching intent or
 * starts a fresh share for a result, and it opens a store listing when that package is missing.
 * The class keeps no state, and every member is static.
 */
package mobi.cylerix.instaweather.utils;

import air.byss.mobi.instaweatherfree.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public final class ShareUtils {

    /**
     * Only an exact, case-sensitive match on MIME_VIDEO_MP4 selects the video text in the
     * builders. Every other type string falls to the photo branch, including MIME_IMAGE_JPEG,
     * another video type or "VIDEO/MP4".
     */
    public static final String MIME_IMAGE_JPEG = "image/jpeg";
    public static final String MIME_VIDEO_MP4 = "video/mp4";

    /**
     * These package names are passed to setPackage and hasPackage. An intent pinned to one of them
     * resolves only to activities of that package, so a wrong name makes the getShareTo method
     * return null rather than open another app.
     */
    public static final String PACKAGE_FACEBOOK_APP = "com.facebook.katana";
    public static final String PACKAGE_INSTAGRAM_APP = "com.instagram.android";
    public static final String PACKAGE_MMS_APP = "com.android.mms";
    public static final String PACKAGE_GOOGLE_TALK_APP = "com.google.android.talk";
    public static final String PACKAGE_GOOGLE_PLUS_APP = "com.google.android.apps.plus";
    public static final String PACKAGE_GOOGLE_GMAIL_APP = "com.google.android.gm";
    public static final String PACKAGE_MAIL_APP = "com.android.mail";
    public static final String PACKAGE_FOURSQUARE_APP = "com.joelapenna.foursquared";
    public static final String PACKAGE_SNAPCHAT_APP = "com.snapchat.android";
    public static final String PACKAGE_TWITTER_APP = "com.twitter.android";
    public static final String PACKAGE_FLICKR_APP = "com.yahoo.mobile.client.android.flickr";
    public static final String PACKAGE_WEIBO_SINA_APP = "com.sina.weibo";
    public static final String PACKAGE_WEIBO_TC_APP = "com.tencent.WBlog";
    public static final String PACKAGE_WHATSAPP_APP = "com.whatsapp";
    public static final String PACKAGE_YOU_TUBE_APP = "com.google.android.youtube";

    public static final int SHARE_MESSENGER = 1;
    public static final int SHARE_GALLERY = 2;
    public static final int SHARE_NORMAL = 3;
    public static final int SHARE_TO_APP = 4;

    /**
     * Sent as the value of EXTRA_PROTOCOL_VERSION on the intent built by shareToMessenger,
     * together with the app id under EXTRA_APP_ID.
     */
    private static final int PROTOCOL_VERSION = 20150314;
    private static final String EXTRA_PROTOCOL_VERSION = "com.facebook.orca.extra.PROTOCOL_VERSION";
    private static final String EXTRA_APP_ID = "com.facebook.orca.extra.APPLICATION_ID";
    /**
     * Request code passed to startActivityForResult in shareToMessenger. The calling activity's
     * onActivityResult gets this value back with the share's result.
     */
    private static final int SHARE_TO_MESSENGER_REQUEST_CODE = 1;

    /**
     * Returns true only when the package is installed and its ApplicationInfo is marked enabled.
     * For an unknown package, getPackageInfo throws NameNotFoundException, which skips the enabled
     * lookup and leaves has false. An installed but disabled app also yields false. The hasApp
     * methods below are one-line wrappers over this check.
     */
    public static boolean hasPackage(Context context, String packageName) {

        boolean has = false;

        try {

            context.getPackageManager().getPackageInfo(packageName, 0);
            has = context.getPackageManager().
                    getApplicationInfo(packageName, 0).enabled;

        } catch (PackageManager.NameNotFoundException e) {

            // Nothing to do here.
        }

        return has;
    }

    /**
     * Each wrapper tests one PACKAGE_ constant for presence and enabled state only. Whether that
     * app accepts a given MIME type is tested only in the getShareTo methods, through
     * canResolveActivity.
     */
    public static boolean hasFacebookApp(Context context) {

        return hasPackage(context, PACKAGE_FACEBOOK_APP);
    }

    public static boolean hasTwitterApp(Context context) {

        return hasPackage(context, PACKAGE_TWITTER_APP);
    }

    public static boolean hasInstagramApp(Context context) {

        return hasPackage(context, PACKAGE_INSTAGRAM_APP);
    }

    public static boolean hasMMSApp(Context context) {

        return hasPackage(context, PACKAGE_MMS_APP);
    }

    public static boolean hasGoogleTalkApp(Context context) {

        return hasPackage(context, PACKAGE_GOOGLE_TALK_APP);
    }

    public static boolean hasGooglePlusApp(Context context) {

        return hasPackage(context, PACKAGE_GOOGLE_PLUS_APP);
    }

    public static boolean hasFlickrApp(Context context) {

        return hasPackage(context, PACKAGE_FLICKR_APP);
    }

    public static boolean hasGMailApp(Context context) {

        return hasPackage(context, PACKAGE_GOOGLE_GMAIL_APP);
    }

    public static boolean hasMailApp(Context context) {

        return hasPackage(context, PACKAGE_MAIL_APP);
    }

    public static boolean hasFoursquareApp(Context context) {

        return hasPackage(context, PACKAGE_FOURSQUARE_APP);
    }

    public static boolean hasWhatsAppApp(Context context) {

        return hasPackage(context, PACKAGE_WHATSAPP_APP);
    }

    public static boolean hasSnapchatApp(Context context) {

        return hasPackage(context, PACKAGE_SNAPCHAT_APP);
    }

    public static boolean hasWeiboSinaApp(Context context) {

        return hasPackage(context, PACKAGE_WEIBO_SINA_APP);
    }

    public static boolean hasWeiboTcApp(Context context) {

        return hasPackage(context, PACKAGE_WEIBO_TC_APP);
    }

    public static boolean hasYouTubeApp(Context context) {

        return hasPackage(context, PACKAGE_YOU_TUBE_APP);
    }

    /**
     * Unlike the targeted methods, this wraps the send intent in a system chooser whose title
     * depends on the type, so the user picks the app. The resolve check runs on the chooser
     * wrapper, not on the inner send intent. True therefore means the chooser was started, not
     * that some app accepts the type.
     */
    public static boolean shareTo(Context context, Uri uri, String type) {

        boolean success = false;

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        // The subject is a fixed literal rather than a string resource, so it is the same in every
        // locale.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        String title;

        // The type is the receiver of equals, so a null type throws NullPointerException here.
        if (type.equals(MIME_VIDEO_MP4)) {

            title = "Share Video";
            // The body is the video or photo text, a space, then the R.string.get_app_url string,
            // joined by concat.
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_video), ResourcesUtils.getString(R.string.get_app_url)));

        } else {

            title = "Share Image";
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_photo), ResourcesUtils.getString(R.string.get_app_url)));
        }

        Intent shareIntent = Intent.createChooser(sendIntent, title);

        if (canResolveActivity(context, shareIntent)) {

            context.startActivity(shareIntent);

            success = true;
        }

        return success;
    }

    /**
     * Starts the intent from getShareToFacebook and returns true. If the builder returned null
     * because nothing in PACKAGE_FACEBOOK_APP resolves, it returns false without starting
     * anything. The other shareTo wrappers below follow the same pattern with their own builder.
     * An exception from startActivity is not caught and reaches the caller.
     */
    public static boolean shareToFacebook(Context context, Uri uri, String type) {

        boolean success = false;
        final Intent sendIntent = getShareToFacebook(context, uri, type);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    /**
     * Same as the three-argument form, except that the body ends with linkToPost. A null link
     * leaves only the photo or video text, because concat skips it.
     */
    public static boolean shareToFacebook(Context context, Uri uri, String type, final String linkToPost) {

        boolean success = false;
        final Intent sendIntent = getShareToFacebook(context, uri, type, linkToPost);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    public static boolean shareToInstagram(Context context, Uri uri, String type) {

        boolean success = false;
        final Intent sendIntent = getShareToInstagram(context, uri, type);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    public static boolean shareToInstagram(Context context, Uri uri, String type, String linkToPost) {

        boolean success = false;
        final Intent sendIntent = getShareToInstagram(context, uri, type, linkToPost);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    /**
     * Returns false when the single mail package chosen in getShareToEmail cannot take the intent.
     */
    public static boolean shareToEmail(Context context, Uri uri, String type) {

        boolean success = false;
        final Intent sendIntent = getShareToEmail(context, uri, type);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    /**
     * Returns false when the single package chosen in getShareToMMS, PACKAGE_MMS_APP or
     * PACKAGE_GOOGLE_TALK_APP, cannot take the intent.
     */
    public static boolean shareToMMS(Context context, Uri uri, String type) {

        boolean success = false;
        final Intent sendIntent = getShareToMMS(context, uri, type);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    public static boolean shareToGooglePlus(Context context, Uri uri, String type) {

        boolean success = false;
        final Intent sendIntent = getShareToGooglePlus(context, uri, type);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    /**
     * toPost is appended after a space by getShareToGooglePlus; a null value leaves the plain
     * photo or video text.
     */
    public static boolean shareToGooglePlus(Context context, Uri uri, String type, String toPost) {

        boolean success = false;
        final Intent sendIntent = getShareToGooglePlus(context, uri, type, toPost);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    public static boolean shareToSnapchat(Context context, Uri uri, String type) {

        boolean success = false;
        final Intent sendIntent = getShareToSnapchat(context, uri, type);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    public static boolean shareToWhatsApp(Context context, Uri uri, String type) {

        boolean success = false;
        final Intent sendIntent = getShareToWhatsApp(context, uri, type);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    public static boolean shareToTwitter(Context context, Uri uri, String type) {

        boolean success = false;
        final Intent sendIntent = getShareToTwitter(context, uri, type);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    /**
     * toPost ends up after the photo or video text, separated by one space, or is dropped when
     * null.
     */
    public static boolean shareToTwitter(Context context, Uri uri, String type, String toPost) {

        boolean success = false;
        final Intent sendIntent = getShareToTwitter(context, uri, type, toPost);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    public static boolean shareToFlickr(Context context, Uri uri, String type) {

        boolean success = false;
        final Intent sendIntent = getShareToFlickr(context, uri, type);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    public static boolean shareToWeiboSina(Context context, Uri uri, String type) {

        boolean success = false;
        final Intent sendIntent = getShareToWeiboSina(context, uri, type);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    public static boolean shareToWeiboTC(Context context, Uri uri, String type) {

        boolean success = false;
        final Intent sendIntent = getShareToWeiboTC(context, uri, type);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    /**
     * Takes no type: getShareToYouTube fixes it to MIME_VIDEO_MP4, so whatever the Uri holds is
     * offered as video/mp4.
     */
    public static boolean shareToYouTube(Context context, Uri uri) {

        boolean success = false;
        final Intent sendIntent = getShareToYouTube(context, uri);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    public static boolean shareToYouTube(Context context, Uri uri, String linkToPost) {

        boolean success = false;
        final Intent sendIntent = getShareToYouTube(context, uri, linkToPost);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    public static boolean shareToFoursquare(Context context, Uri uri, String type) {

        boolean success = false;
        final Intent sendIntent = getShareToFoursquare(context, uri, type);
        if (sendIntent != null) {
            context.startActivity(sendIntent);
            success = true;
        }

        return success;
    }

    /**
     * The body is only the photo or video text, without the app URL, unlike getShareToEmail,
     * getShareToWhatsApp, getShareToFlickr and getShareToFoursquare. Returns null when
     * PackageManager finds no activity in PACKAGE_FACEBOOK_APP for this ACTION_SEND and type.
     */
    public static Intent getShareToFacebook(Context context, Uri uri, String type) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_video));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_photo));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // Pinning the package turns the implicit send into one aimed only at this app. The resolve
        // check below then also acts as the installed test.
        sendIntent.setPackage(PACKAGE_FACEBOOK_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * Private, so it is reached only through the four-argument shareToFacebook. It matches the
     * public builder but appends linkToPost after a space when the link is non-null.
     */
    private static Intent getShareToFacebook(Context context, Uri uri, String type, final String linkToPost) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_video), linkToPost));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_photo), linkToPost));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        sendIntent.setPackage(PACKAGE_FACEBOOK_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * Puts EXTRA_EMAIL as an empty string alongside the subject, text and stream. The body carries
     * no app URL.
     */
    public static Intent getShareToInstagram(Context context, Uri uri, String type) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_video));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_photo));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_INSTAGRAM_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * Appends linkToPost through concat. For example, a photo text of "abc" with the link "x"
     * gives the body "abc x".
     */
    public static Intent getShareToInstagram(Context context, Uri uri, String type, String linkToPost) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_video), linkToPost));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_photo), linkToPost));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_INSTAGRAM_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * Picks the mail target by installation alone. If getPackageInfo finds
     * PACKAGE_GOOGLE_GMAIL_APP, that package is set; otherwise the NameNotFoundException path
     * falls back to PACKAGE_MAIL_APP. Only one package is ever set. If the first app is installed
     * but cannot take this type, the fallback is not tried and null is returned. Unlike
     * hasPackage, the enabled flag is not read here.
     */
    public static Intent getShareToEmail(Context context, Uri uri, String type) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_video), ResourcesUtils.getString(R.string.get_app_url)));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_photo), ResourcesUtils.getString(R.string.get_app_url)));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        try {

            context.getPackageManager().getPackageInfo(PACKAGE_GOOGLE_GMAIL_APP, 0);
            sendIntent.setPackage(PACKAGE_GOOGLE_GMAIL_APP);

        } catch (PackageManager.NameNotFoundException e) {

            sendIntent.setPackage(PACKAGE_MAIL_APP);
        }

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * Puts the text under the "sms_body" key instead of EXTRA_TEXT and sets no subject.
     * PACKAGE_MMS_APP is used when installed, else PACKAGE_GOOGLE_TALK_APP. As in getShareToEmail,
     * the fallback applies only when the first package is absent, not when it fails to resolve.
     */
    public static Intent getShareToMMS(Context context, Uri uri, String type) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_EMAIL, "");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra("sms_body", concat(ResourcesUtils.getString(R.string.share_extra_subject_video), ResourcesUtils.getString(R.string.get_app_url)));
        } else {
            sendIntent.putExtra("sms_body", concat(ResourcesUtils.getString(R.string.share_extra_subject_photo), ResourcesUtils.getString(R.string.get_app_url)));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        try {

            context.getPackageManager().getPackageInfo(PACKAGE_MMS_APP, 0);
            sendIntent.setPackage(PACKAGE_MMS_APP);

        } catch (PackageManager.NameNotFoundException e) {

            sendIntent.setPackage(PACKAGE_GOOGLE_TALK_APP);
        }

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * Sets no subject, and the body is the photo or video text alone.
     */
    public static Intent getShareToGooglePlus(Context context, Uri uri, String type) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_EMAIL, "");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_video));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_photo));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_GOOGLE_PLUS_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * toPost is joined through concat, so a null value gives the same body as the three-argument
     * form.
     */
    public static Intent getShareToGooglePlus(Context context, Uri uri, String type, String toPost) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_EMAIL, "");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_video), toPost));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_photo), toPost));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_GOOGLE_PLUS_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * The body ends with the R.string.get_app_url string after a space, as in shareTo.
     */
    public static Intent getShareToFoursquare(Context context, Uri uri, String type) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_video), ResourcesUtils.getString(R.string.get_app_url)));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_photo), ResourcesUtils.getString(R.string.get_app_url)));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_FOURSQUARE_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * Same content as getShareToFoursquare: subject, text with the app URL, and stream, pinned to
     * PACKAGE_WHATSAPP_APP.
     */
    public static Intent getShareToWhatsApp(Context context, Uri uri, String type) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_video), ResourcesUtils.getString(R.string.get_app_url)));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_photo), ResourcesUtils.getString(R.string.get_app_url)));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_WHATSAPP_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * The body has no app URL, only the photo or video text.
     */
    public static Intent getShareToSnapchat(Context context, Uri uri, String type) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_video));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_photo));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_SNAPCHAT_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * The body is the bare photo or video text; the overload below adds a caller link instead of
     * the app URL.
     */
    public static Intent getShareToTwitter(Context context, Uri uri, String type) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_video));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_photo));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_TWITTER_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    public static Intent getShareToTwitter(Context context, Uri uri, String type, String toPost) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_video), toPost));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_photo), toPost));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_TWITTER_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * Carries the app URL in the body, like getShareToEmail and getShareToWhatsApp.
     */
    public static Intent getShareToFlickr(Context context, Uri uri, String type) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_video), ResourcesUtils.getString(R.string.get_app_url)));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_photo), ResourcesUtils.getString(R.string.get_app_url)));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_FLICKR_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * The body has no link. Returns null unless PACKAGE_WEIBO_SINA_APP resolves this type.
     */
    public static Intent getShareToWeiboSina(Context context, Uri uri, String type) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_video));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_photo));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_WEIBO_SINA_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * Identical in content to getShareToWeiboSina, differing only in the pinned package
     * PACKAGE_WEIBO_TC_APP.
     */
    public static Intent getShareToWeiboTC(Context context, Uri uri, String type) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");

        if (type.equals(MIME_VIDEO_MP4)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_video));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_photo));
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_WEIBO_TC_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * The type is set to MIME_VIDEO_MP4 unconditionally and the video text is used without a type
     * test, so the Uri is always offered as mp4.
     */
    public static Intent getShareToYouTube(Context context, Uri uri) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(MIME_VIDEO_MP4);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");
        sendIntent.putExtra(Intent.EXTRA_TEXT, ResourcesUtils.getString(R.string.share_extra_subject_video));

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_YOU_TUBE_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * Like the two-argument form, but with linkToPost appended after a space when it is non-null.
     */
    public static Intent getShareToYouTube(Context context, Uri uri, String linkToPost) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(MIME_VIDEO_MP4);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "InstaWeather");
        sendIntent.putExtra(Intent.EXTRA_TEXT, concat(ResourcesUtils.getString(R.string.share_extra_subject_video), linkToPost));

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setPackage(PACKAGE_YOU_TUBE_APP);

        return !canResolveActivity(context, sendIntent) ? null : sendIntent;
    }

    /**
     * Returns false for a null intent before the PackageManager is touched. Otherwise it returns
     * true only if resolveActivity names a component that handles the intent.
     */
    public static boolean canResolveActivity(Context context, Intent intent) {

        return intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Joins text and link with one space, or returns the text alone when linkToPost is null. A
     * null text is appended by StringBuilder as the four characters "null".
     */
    private static String concat(String text, String linkToPost) {
        final StringBuilder sb = new StringBuilder();
        sb.append(text);
        if (linkToPost != null) {
            sb.append(" ");
            sb.append(linkToPost);
        }
        return sb.toString();
    }

    /**
     * Share to Facebook Messenger
     */
    public static void shareToMessenger(Activity activity, File imageFile) {
        // Prefixes the file scheme to the absolute path with plain string concatenation, parses it
        // into a Uri and delegates to the Uri overload.
        shareToMessenger(activity, Uri.parse("file://" + imageFile.getAbsolutePath()));
    }

    /**
     * Share to Facebook Messenger
     */
    public static void shareToMessenger(Activity activity, Uri imgUri) {
        // The app id comes from R.string.app_id_facebook and travels under EXTRA_APP_ID next to
        // PROTOCOL_VERSION.
        final String appId = activity.getString(R.string.app_id_facebook);
        final String messengerAppPackage = "com.facebook.orca";
        // When the com.facebook.orca package is absent, nothing is sent and the store listing for
        // it is opened instead.
        if (appInstalledOrNot(activity, messengerAppPackage)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(messengerAppPackage);
            intent.putExtra(EXTRA_PROTOCOL_VERSION, PROTOCOL_VERSION);
            intent.putExtra(EXTRA_APP_ID, appId);
            // replyFacebook both tests for a reply and, on a reply, copies the reply token into
            // this intent. It must therefore run before either branch uses the intent.
            boolean isReply = replyFacebook(activity, intent);
            if (isReply) {
                intent.setDataAndType(imgUri, "image/*");
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                // Fresh share: the image travels as EXTRA_STREAM, and the outcome comes back to
                // this activity's onActivityResult under SHARE_TO_MESSENGER_REQUEST_CODE.
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, imgUri);
                activity.startActivityForResult(intent, SHARE_TO_MESSENGER_REQUEST_CODE);
            }
        } else {
            goToGoolePlayMessenger(activity);
        }
    }

    /**
     * Handles a reply to Facebook Messenger
     */
    private static boolean replyFacebook(Activity activity, Intent intent) {
        // Walks the activity's launching intent: the al_applink_data bundle, then its extras
        // bundle, then the IS_REPLY boolean. A missing level, or an IS_REPLY that is absent or
        // false, returns false and leaves the intent untouched. Only a true flag copies
        // REPLY_TOKEN, which may be null, into the intent and returns true.
        boolean isReply = false;
        Intent data = activity.getIntent();
        if (data != null) {
            Bundle appLinkDatas = data.getBundleExtra("al_applink_data");
            if (appLinkDatas != null) {
                Bundle extrasApp = appLinkDatas.getBundle("extras");
                if (extrasApp != null) {
                    isReply = extrasApp.getBoolean("com.facebook.orca.extra.IS_REPLY", false);
                    String replyToken = extrasApp.getString("com.facebook.orca.extra.REPLY_TOKEN");
                    if (isReply) {
                        intent.putExtra("com.facebook.orca.extra.REPLY_TOKEN", replyToken);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Check apk installed or not
     */
    public static boolean appInstalledOrNot(Context context, String urlScheme) {
        // The argument is used as a package name for getPackageInfo. Unlike hasPackage, this
        // ignores the enabled flag, so an installed but disabled package counts as installed.
        // GET_ACTIVITIES asks for activity details, but only whether NameNotFoundException was
        // thrown decides the result.
        boolean installed;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(urlScheme, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Go to the Play Store to download Facebook Messenger
     */
    public static void goToGoolePlayMessenger(Activity context) {
        // Opens the store listing for the com.facebook.orca package, first through the market:
        // scheme. The web fallback below is not checked for resolution. If nothing handles it,
        // startActivity throws ActivityNotFoundException to the caller.
        String messengerAppPackageName = "com.facebook.orca";
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setData(Uri.parse("market://details?id=" + messengerAppPackageName));
        // Fall back to the web store when no market app can handle the link
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + messengerAppPackageName));
        }
        context.startActivity(intent);
    }
}
