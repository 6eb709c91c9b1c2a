/*
 * Loads weather for the coordinates already in the localization model, then broadcasts whether the
 * app is in offline mode. A static flag picks between a dated history request and a multi-feature
 * request for current weather and forecasts. If the location still lacks results or has errors
 * afterwards, it is rebuilt from the stored Wunderground weather. The task returns the parse
 * result, except that with offline mode enabled and the device offline it always reports success.
 */
package mobi.cylerix.instaweather.tasks;

import mobi.cylerix.instaweather.data.wunderground.WundergroundURLRequest;
import mobi.cylerix.instaweather.data.wwo.WorldWeatherOnlineURLRequest;
import mobi.cylerix.instaweather.events.OfflineModeEvent;
import mobi.cylerix.instaweather.managers.BroadcastManager;
import mobi.cylerix.instaweather.model.LocalizationModel;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.service.NetworkService;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.DateUtils;
import mobi.cylerix.instaweather.utils.NetworkUtils;
import mobi.cylerix.instaweather.utils.ParseLanguage;

import org.json.JSONObject;

public class GetWeatherForLocationTask extends AbstractTask<Void, Void, Boolean> {
	
	/**
	 * Static, so setting it affects every task that runs afterwards, not just one instance.
	 */
	public static boolean useHistoryWeather = false;
	
	/**
	 * -1 means "not given". The no-argument constructor leaves all four fields at -1, and those
	 * values are still passed on as the history date and the hour.
	 */
	private int mYear = -1;
	private int mMonth = -1;
	private int mDay = -1;
	private int mHour = -1;
	
	public GetWeatherForLocationTask() {
	}
	
	public GetWeatherForLocationTask(int year,int month,int day,int hour) {
		mYear = year;
		mMonth = month;
		mDay = day;
		mHour = hour;
	}
	
	@Override
	protected Boolean executeCommand() {
		boolean success = false;

		LocalizationModel localization = ModelFacade.getLocalizationModel();
		double latitude = localization.getLatitude();
		double longitude = localization.getLongitude();
		
		String language = ParseLanguage.languageMap.get(Settings.getLanguageWundeground());

		JSONObject json;
		if (useHistoryWeather){
			json = NetworkService.getJSONFromURL(
					WorldWeatherOnlineURLRequest.getURLRequest(latitude, longitude, DateUtils.getWorldWeatherOnlineDateFormat(mYear, mMonth, mDay), "", language),
					latitude, longitude, null, false, false,
					false, 5000, -1);
		} else {
			json = NetworkService
					.getJSONFromURL(WundergroundURLRequest.getURLRequest(latitude, longitude, language,
							new String[] { "alerts", "forecast",
									"forecast10day",
									"conditions", "astronomy",
									"hourly",
									"geolookup" }), latitude, longitude,
							"api.wunderground.com/api/alerts/forecast/forecast10day/conditions/astronomy/hourly/geolookup/", true, true,
							true, 5000, -1);
		}

		if (json != null) {
			// A failed history parse broadcasts offline mode together with the stored
			// offline-weather state. The online check below then broadcasts again, so listeners
			// may receive two events.
			if (useHistoryWeather){
				success = ModelFacade.initializeWeatherWithWWO(json,language,mHour);
				if (!success) {
					BroadcastManager.sendBroadcast(new OfflineModeEvent(
							true,
							ModelFacade.getWeatherModel().hasOfflineWeather()
					));
				}
			} else {
				success = ModelFacade.initializeWeatherWithWunderground(json,mHour);
			}
		}
		
		// When online, offline mode is always reported as off. When offline, it counts as offline
		// mode only if the setting enables it.
		if (NetworkUtils.isOnline()) {
			BroadcastManager.sendBroadcast(new OfflineModeEvent(
					false,
					false
			));
		} else {
			if (Settings.isOfflineModeEnabled()) {
				BroadcastManager.sendBroadcast(new OfflineModeEvent(
						true,
						ModelFacade.getWeatherModel().hasOfflineWeather()
				));
			} else {
				BroadcastManager.sendBroadcast(new OfflineModeEvent(
						false,
						false
				));
			}
		}

		// backup
		if (!ModelFacade.getLocalizationModel().hasResults() || ModelFacade.getLocalizationModel().hasErrors()) {
			// This fallback runs even when the weather request failed, using whatever Wunderground
			// weather the model still holds.
			ModelFacade.initializeLocationWithWunderground(ModelFacade.getWeatherModel().getWundergroundWeather());
			// Both branches return the same way. Example: with offline mode enabled, no network
			// and json null, success stays false but the task still returns true.
			if (Settings.isOfflineModeEnabled() && (!NetworkUtils.isOnline())) {
				return true;
			} else {
				return success;
			}
		} else {
			if (Settings.isOfflineModeEnabled() && (!NetworkUtils.isOnline())) {
				return true;
			} else {
				return success;
			}
		}
	}
}
