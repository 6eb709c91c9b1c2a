/*
 * Maps an integer error code to a localized message for an app widget. Six specific codes pair
 * their own string resource with a shared "click to refresh" line, joined by a newline.
 * ERROR_UNKNOWN and any unlisted value, including NO_ERROR, fall back to the generic message
 * without that prompt.
 */
package mobi.cylerix.instaweather.appwidget;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;

public final class CustomAppWidgetError
{
  /**
   * Codes are plain ints, not an enum, so callers may pass any value; 7 to 9 are unassigned and
   * reach the default branch.
   */
  public static final int NO_ERROR = 0;
  public static final int ERROR_WEATHER = 1;
  public static final int ERROR_GEOCODE = 2;
  public static final int ERROR_NO_PICTURE = 3;
  public static final int ERROR_OFFLINE = 4;
  public static final int ERROR_NO_LOCATION = 5;
  public static final int ERROR_WEATHER_NOT_VALID = 6;
  public static final int ERROR_UNKNOWN = 10;
 
  /**
   * Retrieves the Error Message.
   *
   * @param context Context of the application
   * @param errorNumber Error code to determine the error
   * @return the localized message for the given error code
   */
  public static String getErrorMessage(final Context context, final int errorNumber)
  {
    String errorMessage;
    // For example, ERROR_OFFLINE (4) yields the offline string, then "\n", then the refresh
    // prompt.
    switch (errorNumber)
    {
      case ERROR_NO_PICTURE:
        errorMessage = context.getString(R.string.app_widget_error_no_picture) + "\n" + context.getString(R.string.app_widget_error_click_to_refresh);
        break;
      case ERROR_WEATHER:
        errorMessage = context.getString(R.string.app_widget_error_weather) + "\n" + context.getString(R.string.app_widget_error_click_to_refresh);
        break;
      case ERROR_WEATHER_NOT_VALID:
        errorMessage = context.getString(R.string.app_widget_error_weather_not_valid) + "\n" + context.getString(R.string.app_widget_error_click_to_refresh);
        break;
      case ERROR_GEOCODE:
        errorMessage = context.getString(R.string.app_widget_error_geocode) + "\n" + context.getString(R.string.app_widget_error_click_to_refresh);
        break;
      case ERROR_NO_LOCATION:
        errorMessage = context.getString(R.string.app_widget_error_no_location) + "\n" + context.getString(R.string.app_widget_error_click_to_refresh);
        break;
      case ERROR_OFFLINE:
        errorMessage = context.getString(R.string.app_widget_error_offline) + "\n" + context.getString(R.string.app_widget_error_click_to_refresh);
        break;
      // Unknown errors get the generic message with no refresh prompt, the same result as the
      // default branch.
      case ERROR_UNKNOWN:
        errorMessage = context.getString(R.string.app_widget_error_generic);
        break;
      default:
        errorMessage = context.getString(R.string.app_widget_error_generic);
        break;
    }
    return errorMessage;
  }

}
