package mobi.cylerix.instaweather.appwidget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import mobi.cylerix.instaweather.utils.AnalyticsUtils;

/**
 * The AppWidget Provider is used to get updates on the AppWidgets.
 * 
 */
public class CustomAppWidgetProvider3x3 extends AppWidgetProvider
{
  /**
   * Tag to identify information in the logfile.
   */
  private static final String TAG = "CustomAppWidgetProvider3x3";
  
  /**
   * Conditional value to check if API level 14 is available.
   */
  private static final boolean HAS_API_14 = Build.VERSION.SDK_INT >= 14;
  
  /**
   * Custom Action for taking new photos.
   */
  private static final String ACTION_NEW_PICTURE = "com.android.camera.NEW_PICTURE";
 
  /**
   * Only the camera broadcast is handled here. super.onReceive routes the widget lifecycle
   * broadcasts to onUpdate, onEnabled and the other callbacks.
   */
  @Override
  public void onReceive(Context context, Intent intent)
  {
    super.onReceive(context, intent);
    
    final String intentAction = intent.getAction();
    // From API 14 the framework constant is matched, and below it the literal action string. The
    // two checks exclude each other, so one broadcast triggers at most one refresh.
    if (HAS_API_14  && intentAction.equals(android.hardware.Camera.ACTION_NEW_PICTURE))
    {
    	this.onActionNewPicture(context);
    }
    if (!HAS_API_14 && intentAction.equals(ACTION_NEW_PICTURE))
    {
    	this.onActionNewPicture(context);
    }
  }
  
  /**
   * Called if the camera app has taken a new picture.
   *
   * @param context Context from the application
   */
  private void onActionNewPicture(final Context context)
  {
    this.update(context);
  }
  
  /* (non-Javadoc)
   * @see android.appwidget.AppWidgetProvider#onUpdate(android.content.Context, android.appwidget.AppWidgetManager, int[])
   */
  @Override
  public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds)
  {
    super.onUpdate(context, appWidgetManager, appWidgetIds);
    // The ids passed in are not used, because update() looks up every instance of this provider
    // itself.
    this.update(context);
  }
  
  /**
   * Update all AppWidgets.
   *
   * @param context Context of the application
   */
  private void update(final Context context)
  {
    try 
    {
      // The refresh runs in CustomAppWidgetUpdateService3x3. This method only hands it the ids of
      // all 3x3 instances and the provider's class name.
      final ComponentName thisWidget = new ComponentName(context, CustomAppWidgetProvider3x3.class);
      final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
      final int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
      final Intent intent = new Intent();
      intent.setClassName(context.getPackageName(), CustomAppWidgetUpdateService3x3.class.getName());
      intent.putExtra("appWidgetIds", allWidgetIds);
      intent.putExtra("customInfo", CustomAppWidgetProvider3x3.class.getName());
      context.startService(intent);
    } 
    catch (Exception e) 
    {
      // Any failure, such as the service not starting, is only printed, and the widgets keep their
      // previous content.
      e.printStackTrace();
    }
  }
  
  /* (non-Javadoc)
   * @see android.appwidget.AppWidgetProvider#onAppWidgetOptionsChanged(android.content.Context, android.appwidget.AppWidgetManager, int, android.os.Bundle)
   */
  @TargetApi(16)
  @Override
  public void onAppWidgetOptionsChanged(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, final Bundle newOptions) 
  {
    super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
  }
  
  /* (non-Javadoc)
   * @see android.appwidget.AppWidgetProvider#onDeleted(android.content.Context, int[])
   */
  @Override
  public void onDeleted(Context context, int[] appWidgetIds)
  {
    super.onDeleted(context, appWidgetIds);
  }
  
  /* (non-Javadoc)
   * @see android.appwidget.AppWidgetProvider#onEnabled(android.content.Context)
   */
  @Override
  public void onEnabled(Context context)
  {
    super.onEnabled(context);
    // This runs only when the first 3x3 instance is placed, so it counts first placements, not
    // every widget added.
    AnalyticsUtils.sendStatistic(context, "widget", "added_3x3", null);
  }
  
  /* (non-Javadoc)
   * @see android.appwidget.AppWidgetProvider#onDisabled(android.content.Context)
   */
  @Override
  public void onDisabled(Context context)
  {
    super.onDisabled(context);
    // This runs only when the last 3x3 instance is removed.
    AnalyticsUtils.sendStatistic(context, "widget", "removed_3x3", null);
  }
  
}
