/*
 * Redraws home-screen widgets: for each widget id in the intent it first shows an initializing
 * layout, then works out a square picture size, picks a random skin, renders a bitmap through
 * CustomAppWidgetUpdateCommand and swaps in the result. The "customInfo" extra names the provider
 * class, which becomes the target of a tap-to-retry broadcast and picks the fallback width.
 * Location is read once per intent, with -1,-1 standing for none. The skin fields are shared
 * state: loadSharedData fills them, randomizeSkin overwrites them, and saveSharedData stores them
 * before the render and the share intent use them.
 */
package mobi.cylerix.instaweather.appwidget;

import air.byss.mobi.instaweatherfree.R;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Random;

import mobi.cylerix.instaweather.activity.SplashScreen;
import mobi.cylerix.instaweather.data.skins.SkinsModel;
import mobi.cylerix.instaweather.data.skins.SkinsVO;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.LocationUtils;

public class CustomAppWidgetUpdateService extends IntentService {
    
    /**
     * Replaced in the constructor by the name the subclass passes in.
     */
    protected String TAG = CustomAppWidgetUpdateService.class.getSimpleName();
    public static final String DEFAULT_SKINSET = "Originals";
    public static final String DEFAULT_SKIN = "IM_HERE";
    /**
     * Hold the skin for the widget being updated; set by loadSharedData and then overwritten by
     * randomizeSkin.
     */
    protected String mSkinSetName;
    protected String mSkinName;
    /**
     * Action and extra keys that getSharePendingIntent puts on the intent it sends to
     * SplashScreen.
     */
    public static final String WIDGET_ACTION_SHARE = "widget_share";
    public static final String WIDGET_EXTRA_SKIN_SET = "widget_skin_set_id";
    public static final String WIDGET_EXTRA_SKIN = "widget_skin_id";
    public static final String WIDGET_EXTRA_PICTURE = "widget_picture_uri";
    public static final String WIDGET_EXTRA_WEATHER = "widget_weather";
    public static final String WIDGET_EXTRA_LOCALIZATION = "widget_localization";
    public static final String WIDGET_EXTRA_TYPE = "widget_type";

    /**
     * The only skin sets randomizeSkin may choose from; with one entry, nextInt(1) always returns
     * 0, so the default set is always picked.
     */
    protected static final String[] ALLOWED_SKIN_SETS = {
            DEFAULT_SKINSET
            };

    /**
     * The name becomes the IntentService worker name and also replaces TAG, so each subclass logs
     * under its own name.
     */
    public CustomAppWidgetUpdateService(String name) {
        super(name);
        
        TAG = name;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        
        // Loads the skins model if it is not loaded yet, because randomizeSkin reads skin sets
        // from it later in this method.
        if (ModelFacade.getSkinsModel().getSkinSets() == null) {
            ModelFacade.loadSkinsModel();
        }
        
        Log.d(TAG, "onHandleIntent(): " + intent);
        if (intent == null) {
            return;
        }
        
        try {
        
        // If this extra is absent, reading .length below throws, and the outer catch ends the
        // whole intent.
        int[] allWidgetIds = intent
                .getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        
        String customInfo = intent.getStringExtra("customInfo");
        
        int perWidgetUpdateLimit = allWidgetIds.length;
        
        Context context = getApplicationContext();
        
        
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        
        new ComponentName(getApplicationContext(), customInfo);
        
        // Retry intent: it re-broadcasts ACTION_APPWIDGET_UPDATE to the provider class named by
        // customInfo, carrying all the ids, so one tap refreshes every widget in this batch.
        Intent updateIntent = new Intent();
        
        updateIntent.setClassName(getPackageName(), customInfo); 
        
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
        updateIntent.putExtra("customInfo", customInfo);
        
        // -1,-1 means no location is known.
        double latitude = -1;
        double longitude = -1;
        
        Location lastKnownLocation = LocationUtils.getLastKnownLocation(context);
        if (lastKnownLocation != null) {
            latitude = lastKnownLocation.getLatitude();
            longitude = lastKnownLocation.getLongitude();
        }
        
        // Falls back to the saved position; a saved 0,0 is also turned back into -1,-1.
        if ((longitude == -1) && (latitude == -1)) {
            
            lastKnownLocation = Settings.getLastLatLng();
            
            latitude = lastKnownLocation.getLatitude();
            longitude = lastKnownLocation.getLongitude();
            if (latitude == 0 && longitude == 0) {
                latitude = -1;
                longitude = -1;
            }
        }

        Log.d(TAG, "latitude: " + latitude + " longitude:" + longitude);
            
        for (int perWidgetUpdateCounter = 0; perWidgetUpdateCounter < perWidgetUpdateLimit; perWidgetUpdateCounter++) {
            
            int widgetId = allWidgetIds[perWidgetUpdateCounter];
            
            Log.d(TAG, "length: " + perWidgetUpdateLimit + " widgetId: " + widgetId + " " + customInfo);
            
            // The loop index is the request code, so each widget gets its own PendingIntent;
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
            PendingIntent perWidgetPendingUpdateIntent = PendingIntent
                    .getBroadcast(context, perWidgetUpdateCounter, updateIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            // The initializing layout is shown at once while the picture is built; tapping its
            // text sends the retry broadcast.
            RemoteViews remoteViews = createInitializingRemoteView(context);
            remoteViews.setOnClickPendingIntent(R.id.text_view, perWidgetPendingUpdateIntent);

            appWidgetManager.updateAppWidget(widgetId, remoteViews);
            
            AppWidgetProviderInfo appWidgetInfo2 = appWidgetManager.getAppWidgetInfo(widgetId);
            
            int minWidth;
            
            if (appWidgetInfo2 != null) {
                minWidth = appWidgetInfo2.minWidth;
            }
            else {
                // With no provider info, the fallback width comes from the provider class: 110 dp
                // for the 2x2 provider, otherwise 180 dp, converted to pixels (at density 2.0, 110
                // dp gives 220 px).
                if (customInfo.equals(CustomAppWidgetProvider2x2.class.getName())) {
                    minWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
                }
                else {
                    minWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
                }
            }

            int WidgetWidth = minWidth;
            int WidgetHeight;

            // Widget options exist from API 16. The options are read once, and minWidth is kept
            // when the host has not filled in the size keys.
            if (Build.VERSION.SDK_INT >= 16) {
                
                Bundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(widgetId);
                
                if (appWidgetOptions != null && isWidgetOptionsContainsSizeKey(appWidgetOptions)) {

                    int minWidthDp = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                    int minHeightDp = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
                    int maxWidth = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
                    int maxHeight = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
                    
                    Log.d(TAG, "options DP minWidth: " + minWidthDp);
                    Log.d(TAG, "options DP minHeight: " + minHeightDp);
                    Log.d(TAG, "options maxWidth: " + maxWidth);
                    Log.d(TAG, "options maxHeight: " + maxHeight);
    
                    // Uses the larger of the host's min width and min height, converted from dp,
                    // but never below minWidth; for example, 146x180 dp at density 2.0 gives 360
                    // px, and if minWidth is 440 then 440 is kept.
                    if (minWidthDp != 0 && minHeightDp != 0) {
                        
                        WidgetWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)Math.max(minWidthDp, minHeightDp), getResources().getDisplayMetrics());
                        
                        if (WidgetWidth < minWidth) {
                            WidgetWidth = minWidth;
                        }
                    }
                }
            }
            
            // the widget picture is square
            WidgetHeight = WidgetWidth;
            
            Log.d(TAG, "WidgetWidth: " + WidgetWidth);
            Log.d(TAG, "WidgetHeight: " + WidgetHeight);
            
            // Order matters: load, randomize, then save, so the stored skin and the one passed to
            // the command and the share intent are the same.
            loadSharedData();
            
            randomizeSkin();
            
            saveSharedData(mSkinSetName, mSkinName);
            
            CustomAppWidgetUpdateCommand customAppWidgetUpdate = new CustomAppWidgetUpdateCommand(context, latitude, longitude, WidgetWidth, WidgetHeight, mSkinSetName, mSkinName);
            
            // Stays null if execute throws; the error layout is then used, showing the command's
            // error code.
            Bitmap decodedBitmap = null;
            try {
                
                decodedBitmap = customAppWidgetUpdate.execute();
                
            } catch (Exception e) {
                
                e.printStackTrace();
                
            }
            
            int error = customAppWidgetUpdate.getError();
            
            RemoteViews updateRemoteViews = createInitializedRemoteView(context, decodedBitmap, error);
            
            // Error 0 makes the picture open the share screen; any other code makes the error text
            // resend the retry broadcast.
            if (error == 0) {
                
                PendingIntent sharePendingIntent = getSharePendingIntent(context, widgetId, customAppWidgetUpdate.getPictureFileUri(), mSkinSetName, mSkinName, customAppWidgetUpdate.getWeatherModel(), customAppWidgetUpdate.getLocalizationModel(), customInfo);
                updateRemoteViews.setOnClickPendingIntent(R.id.image_view, sharePendingIntent);
                
            }
            else {
                
                updateRemoteViews.setOnClickPendingIntent(R.id.text_view_error, perWidgetPendingUpdateIntent);
                
            }
            
            // This second update replaces the initializing layout for this widget.
            appWidgetManager.updateAppWidget(widgetId, updateRemoteViews);
        }
        
        } catch (Exception e) {
            // Any exception raised here, such as a missing ids array, a null saved location or a
            // skin set with no skins, stops the widgets still left in the loop.
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean isWidgetOptionsContainsSizeKey(Bundle appWidgetOptions) {
        // Only the min-width key is checked; hosts can return an options bundle with no size keys,
        // and then minWidth is kept.
        return appWidgetOptions.keySet().contains(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
    }
    
    protected RemoteViews createInitializingRemoteView(Context context) {
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(),
                R.layout.custom_appwidget_initializing);
        
        return remoteViews;
    }

    /**
     * The layout is chosen by whether a bitmap exists, not by the error code.
     */
    protected RemoteViews createInitializedRemoteView(Context context, Bitmap decodedBitmap, int error) {
        
        RemoteViews remoteViews = null;
        
        if (decodedBitmap != null) {
            remoteViews = new RemoteViews(
                    context.getPackageName(),
                    R.layout.custom_appwidget_initialized);
            
            remoteViews.setImageViewBitmap(R.id.image_view, decodedBitmap);
        }
        else {
            remoteViews = new RemoteViews(
                    context.getPackageName(),
                    R.layout.custom_appwidget_error);
            
            remoteViews.setTextViewText(R.id.text_view_error, CustomAppWidgetError.getErrorMessage(context, error));
        }
        
        return remoteViews;
    }
    
    /**
     * The widget id is the request code, so each widget keeps its own share intent;
     * FLAG_UPDATE_CURRENT replaces its extras with the newest picture, skin and models on every
     * update.
     */
    protected PendingIntent getSharePendingIntent(Context context, int appWidgetId, Uri pictureFileUri, String skinSetName, String skinName, WeatherModel weatherModel, LocalizationModel localizationModel, String customInfo) {
        
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), SplashScreen.class.getName());
        intent.setAction(WIDGET_ACTION_SHARE);
        intent.putExtra("sender", CustomAppWidgetUpdateService.class.getSimpleName());
        intent.putExtra(WIDGET_EXTRA_SKIN_SET, skinSetName);
        intent.putExtra(WIDGET_EXTRA_SKIN, skinName);
        intent.putExtra(WIDGET_EXTRA_PICTURE, pictureFileUri);
        intent.putExtra(WIDGET_EXTRA_WEATHER, weatherModel);
        intent.putExtra(WIDGET_EXTRA_LOCALIZATION, localizationModel);
        intent.putExtra(WIDGET_EXTRA_TYPE, customInfo);

        return PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    protected void loadSharedData() {
        // load preferences
        SharedPreferences sharedPreferences = getPrivateSharedPreferences();
        // The defaults apply when nothing has been saved yet.
        mSkinSetName = sharedPreferences.getString("skin_set_name", DEFAULT_SKINSET);
        mSkinName = sharedPreferences.getString("skin_name", DEFAULT_SKIN);
    }

    protected void saveSharedData(String skinSetName, String skinName) {
        // store preferences
        SharedPreferences sharedPreferences = getPrivateSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("skin_set_name", skinSetName);
        editor.putString("skin_name", skinName);
        // apply() writes in the background and does not report failure.
        editor.apply();
    }

    protected SharedPreferences getPrivateSharedPreferences() {
        // The file is named after the runtime class, so each subclass keeps its own stored skin.
        return getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }
    
    /**
     * Picks a set, then a skin within it, uniformly at random; a set with no skins makes nextInt
     * throw, and an unknown set name fails on getSkinsVO, and both end the update.
     */
    protected void randomizeSkin() {
        
        SkinsModel skinsModel = ModelFacade.getSkinsModel();
        
        int length = ALLOWED_SKIN_SETS.length;
        
        Random random = new Random();
        int skinSetNum = random.nextInt(length);
        
        mSkinSetName = ALLOWED_SKIN_SETS[skinSetNum];

        ArrayList<SkinsVO> skinsVO = skinsModel.getSkinSet(mSkinSetName).getSkinsVO();
        
        int skinNum = random.nextInt(skinsVO.size());
        
        SkinsVO skinVO = skinsVO.get(skinNum);
        
        mSkinName = skinVO.getSkinName();
        
        Log.d(TAG, "randomizeSkin(): " + mSkinSetName + " " + mSkinName);
    }

}
