/*
 * Sends usage events to Google Analytics and Answers and mirrors them into the Crashlytics log. A
 * global tracker is built on first request and cached per id; the Google Analytics methods use it
 * through a static field, so initializeWithContext or the context form of sendStatistic has to run
 * before the others. The current share source is also kept as static state, starting as normal.
 */
package mobi.cylerix.instaweather.utils;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

import mobi.cylerix.instaweather.settings.Settings;

public final class AnalyticsUtils {

    public static final String SHARE_SOURCE_NORMAL = "normal";
    public static final String SHARE_SOURCE_PUSH = "push";
    public static final String SHARE_SOURCE_WIDGET = "widget";
    public static final String SHARE_SOURCE_SUNSET = "sunset";
    public static final String SHARE_SOURCE_BLUE_SKY = "blue_sky";
    public static final String SHARE_SOURCE_WHATS_NEW_PUSH = "whats_new_push";

    private static final int TRACKER_GLOBAL = 0;

    private static Tracker mAppTracker;
    private static String mShareSource = SHARE_SOURCE_NORMAL;

    /**
     * Trackers keyed by id; an id with no case below stores null, and later calls return that null
     * without building again.
     */
    private static HashMap<Integer, Tracker> mTrackers = new HashMap<Integer, Tracker>();

    /**
     * Synchronized on the class, so concurrent first calls build only one tracker per id.
     */
    static synchronized Tracker getTracker(Context context, int trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            Tracker t = null;
            switch (trackerId) {
                case TRACKER_GLOBAL:
                    t = analytics.newTracker(R.xml.global_tracker);
                    break;
                default:

                    break;
            }

            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    public static void initializeWithContext(Context context) {
        mAppTracker = AnalyticsUtils.getTracker(context, TRACKER_GLOBAL);
    }

    public static void initializeWithContextFacebook(Context context) {
    }

    public static void sendStatistic(Context context, String category, String action, String param1) {
        // Sets up the global tracker on the first call, so later calls can use the form without a
        // context.
        if (mAppTracker == null) {
            initializeWithContext(context);
        }
        sendStatistic(category, action, param1);
    }

    public static void sendStatistic(String category, String action, String param1) {
        mAppTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(param1)
                .build());
        // The Crashlytics line is the action alone when param1 is null; otherwise action "Open"
        // and param1 "map" give "Open action: map".
        Crashlytics.log(Log.INFO, category, param1 != null ? action + " action: " + param1 : action);
    }

    /**
     * Sends two events: category Share with the app name as action and the skin name as label,
     * then ShareFrom with the photo source as action and an empty label.
     */
    public static void sendShareStatistic(String appName, String skinName, String photoFrom) {
        sendStatistic("Share", appName, skinName);
        sendStatistic("ShareFrom", photoFrom, "");
    }


    public static String getShareSource() {
        return mShareSource;
    }

    public static void setShareSource(String shareSource) {
        AnalyticsUtils.mShareSource = shareSource;
    }

    public static void sendScreenStatistic(String screenName) {
        mAppTracker.setScreenName(screenName);
        mAppTracker.send(new HitBuilders.AppViewBuilder().build());
        Crashlytics.log(Log.INFO, "Screen", screenName);
    }

    public static void sendStatisticAnswersShare(String appName, String skinName, String mediaType, String sourcePhoto) {
        // Quality follows the HD photo setting as it stands when the share is sent.
        String quality = Settings.isHdPhoto() ? "high" : "low";

        Answers.getInstance().logShare(new ShareEvent()
                .putMethod(appName)
                .putContentName(skinName)
                .putContentType(mediaType)
                .putContentId(skinName)
                .putCustomAttribute("quality", quality)
                .putCustomAttribute("source",  sourcePhoto));
    }


    public static void sendStatisticAnswersPurshase(String currencyCode, String price, boolean success, String purchaseName, String purchaseSku) {
        // Throws if the currency code is unknown or the price is not a number; a price of
        // "1990000" becomes 1.99.
        Currency currency = Currency.getInstance(currencyCode);
        // Price arrives in micro-units
        float finalPrice = Float.parseFloat(price) / 1000000;

        Answers.getInstance().logPurchase(new PurchaseEvent()
                .putItemPrice(BigDecimal.valueOf(finalPrice))
                .putCurrency(currency)
                .putSuccess(success)
                .putItemName(purchaseName)
                .putItemType("SkinSet")
                .putItemId(purchaseSku));
    }
}
