/*
 * Builds seven hourly temperature readings from a parsed hourly forecast, kept as parallel hour
 * and temperature arrays. Each constructor first fills both arrays with Integer.MAX_VALUE as a
 * missing-value marker. Then, if the forecast has entries, it copies either the first seven hours
 * or the seven hours starting at the one that matches a given time. Temperatures are metric or
 * imperial per Settings.
 */
package mobi.cylerix.instaweather.data.wunderground.skins;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.cylerix.instaweather.data.wunderground.HourlyForecastHourVO;
import mobi.cylerix.instaweather.data.wunderground.HourlyForecastVO;
import mobi.cylerix.instaweather.settings.Settings;

public class TemperatureIndex7HoursVO {

	private int[] mHour;
	private int[] mTemperature;

	public TemperatureIndex7HoursVO(HourlyForecastVO forecast) {
		this.initialize();

		if (forecast == null || !forecast.hasForecast()) {
			return;
		}
		this.initializeWith(forecast);
	}
	
	public TemperatureIndex7HoursVO(HourlyForecastVO forecast, Calendar nowCalendar) {
		this.initialize();

		if (forecast == null || !forecast.hasForecast()) {
			return;
		}
		this.initializeWithOffline(forecast, nowCalendar);
	}

	private void initialize() {
		final int forecastCount = 7;

		mHour = new int[forecastCount];
		mTemperature = new int[forecastCount];

		for (int i = 0; i < forecastCount; i++) {
			mHour[i] = Integer.MAX_VALUE;
			mTemperature[i] = Integer.MAX_VALUE;
		}
	}

	private void initializeWith(HourlyForecastVO forecast) {
		ArrayList<HourlyForecastHourVO> forecastArray = forecast.getForecast();

		// Fewer than seven hours leave trailing markers.
		int maxCount = Math.min(forecastArray.size(), 7);

		HourlyForecastHourVO forecastHour;
		for (int i = 0; i < maxCount; ++i) {
			forecastHour = forecastArray.get(i);

			mHour[i] = forecastHour.getFCTTIME_hour();
			if (Settings.isTemperatureUnitsMetric()) {
				mTemperature[i] = forecastHour.getTempMetric(); 
			} else {
				mTemperature[i] = forecastHour.getTempEnglish();
			}
		}
	}
	
	private void initializeWithOffline(HourlyForecastVO forecast, Calendar nowCalendar) {
		int nowHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
		int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
		int nowMonth = nowCalendar.get(Calendar.MONTH) + 1; // June is 5 in Calendar
		int nowYear = nowCalendar.get(Calendar.YEAR);

		ArrayList<HourlyForecastHourVO> forecastArray = forecast.getForecast();
		
		int maxCount = forecastArray.size();
		boolean nowHourFound = false;

		HourlyForecastHourVO forecastHour;
		int i = 0;
		int hour;
		int day;
		int month; 
		int year;
		for (int j = 0; j < maxCount; ++j) {
			forecastHour = forecastArray.get(j);
			hour = forecastHour.getFCTTIME_hour();

			// Entries are skipped until one matches the current hour and date. FCTTIME_mon is
			// compared against Calendar's month plus one, so it is treated as 1-based. Later
			// entries are copied without rechecking, and if no hour matches, both arrays keep
			// their markers.
			if (!nowHourFound) {
				day = forecastHour.getFCTTIME_mday();
				month = forecastHour.getFCTTIME_mon();
				year = forecastHour.getFCTTIME_year();

				if (nowHour == hour && nowDay == day && nowMonth == month && nowYear == year) {
					nowHourFound = true;
				} else {
					continue;
				}
			}
			
			// Stops after seven copied hours; for example, a match at entry 3 copies entries 3 to
			// 9.
			if (i >= 7) {
				break;
			}
			
			mHour[i] = hour;
			if (Settings.isTemperatureUnitsMetric()) {
				mTemperature[i] = forecastHour.getTempMetric(); 
			} else {
				mTemperature[i] = forecastHour.getTempEnglish();
			}
			++i;
		}
	}

	public int[] getHour() {
		return mHour;
	}

	public int[] getTemperature() {
		return mTemperature;
	}
}
