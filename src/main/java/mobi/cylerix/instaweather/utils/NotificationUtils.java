/*
 * Builds and posts status-bar notifications through the support library, and prepares what they
 * need: large icons scaled to the platform's large-icon size, and PendingIntents for activities,
 * services or broadcasts. Both createNotification overloads fill a NotificationCompat builder and
 * pass the result to dispatchNotification. That method posts it under the caller's id and returns
 * the id, which can later be given to cancelNotification.
 */
package mobi.cylerix.instaweather.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

public final class NotificationUtils {
    
    /**
     * Decodes the drawable resource at full size, then scales it with filtering to the system's
     * large-icon width and height. The decoded bitmap is only an intermediate.
     */
    public static Bitmap createNotificationLargeIcon(Context context, int drawable) {
        Resources res = context.getResources();
        int largeIconHeight = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        int largeIconWidth = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), drawable);
        largeIcon = Bitmap.createScaledBitmap(largeIcon, largeIconWidth, largeIconHeight, true);
        return largeIcon;
    }
    
    /**
     * Does the same scaling as the resource overload, for a bitmap the caller already holds, and
     * returns whatever createScaledBitmap gives for the target size.
     */
    public static Bitmap createNotificationLargeIcon(Context context, Bitmap bitmap) {
        Resources res = context.getResources();
        int largeIconHeight = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        int largeIconWidth = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        bitmap = Bitmap.createScaledBitmap(bitmap, largeIconWidth, largeIconHeight, true);
        return bitmap;
    }
    
    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means intents that match by action, data, type,
     * component and categories share one PendingIntent, and its extras are replaced by the newest
     * ones. The service and broadcast variants below follow the same rule.
     */
    public static PendingIntent createPendingIntentForActivity(Context context, Intent notificationIntent) {
        return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    public static PendingIntent createPendingIntentForService(Context context, Intent notificationIntent) {
        return PendingIntent.getService(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    public static PendingIntent createPendingIntentForBroadcast(Context context, Intent notificationIntent) {
        return PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManagerCompat notificationManager = getNotificationManager(context);
        notificationManager.cancel(notificationId);
    }
    
    private static NotificationManagerCompat getNotificationManager(Context context) {
        return NotificationManagerCompat.from(context);
    }

    /**
     * Posting under an id that is already on screen replaces that notification. Any exception
     * thrown by notify is caught and dropped, and the id is returned either way, so the return
     * value does not show whether posting succeeded.
     */
    private static int dispatchNotification(Context context, Notification notification, int notificationId) {
        NotificationManagerCompat notificationManager = getNotificationManager(context);
        try { notificationManager.notify(notificationId, notification); }
        catch (Exception exc) { }
        return notificationId;
    }
    
    /**
     * When requested, the ticker reuses contentText. A null large icon or null pendingIntent is
     * skipped, which leaves the notification without a large icon or a tap action. Autocancel
     * makes a tap dismiss it.
     */
    public static int createNotification(Context context, boolean isAutoCancel, int notificationId, int iconResoureId, Bitmap largeIcon, String contentTitle, String contentText, String contentInfo, boolean isShowTicket, PendingIntent pendingIntent) {
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(iconResoureId);
        if (largeIcon != null) { builder.setLargeIcon(largeIcon); }
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setAutoCancel(isAutoCancel);
        builder.setContentInfo(contentInfo);
        if (isShowTicket) { builder.setTicker(contentText); }
        if (pendingIntent != null) { builder.setContentIntent(pendingIntent); }
        return dispatchNotification(context, builder.build(), notificationId);
    }
    
    /**
     * Matches the overload above except that subText is also set, shown as an extra line of small
     * text under the content.
     */
    public static int createNotification(Context context, boolean isAutoCancel, int notificationId, int iconResoureId, Bitmap largeIcon, String contentTitle, String contentText, String subText, String contentInfo, boolean isShowTicket, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(iconResoureId);
        if (largeIcon != null) { builder.setLargeIcon(largeIcon); }
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setSubText(subText);
        builder.setAutoCancel(isAutoCancel);
        builder.setContentInfo(contentInfo);
        if (isShowTicket) { builder.setTicker(contentText); }
        if (pendingIntent != null) { builder.setContentIntent(pendingIntent); }
        return dispatchNotification(context, builder.build(), notificationId);
    }
}
