/*
 * Reacts to a refresh request from the offline widget by logging an analytics event, whose action
 * depends on whether offline weather existed when this listener was built, and then asking the
 * fragment to refresh its model.
 */
package mobi.cylerix.instaweather.fragments;

import mobi.cylerix.instaweather.utils.AnalyticsUtils;
import mobi.cylerix.instaweather.view.OfflineWidget$ViewListener;

class MainFragment$8
  implements OfflineWidget$ViewListener
{
  final MainFragment mainFragment;
  final boolean hasOfflineWeather;
  
  MainFragment$8(MainFragment fragment, boolean hasOfflineWeather)
  {
    this.mainFragment = fragment;
    this.hasOfflineWeather = hasOfflineWeather;
  }
  
  public void onRefresh()
  {
    AnalyticsUtils.sendStatistic("Offline", this.hasOfflineWeather ? "has_offline_weather_refresh" : "no_offline_weather_refresh", "");
    this.mainFragment.onRefreshModel(false);
  }
}
