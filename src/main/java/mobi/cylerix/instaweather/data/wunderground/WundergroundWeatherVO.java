/*
 * Holds one parsed weather response, building each section from the matching key of a JSON object
 * or restoring it from an Android Parcel through the companion creator. The offline getters first
 * call getOfflineForecastType. It compares the current clock with the time span that the hourly
 * and daily forecasts cover, counted from the observation time. Each getter then reads its value
 * from the matching section and drops to the next coarser section when that one has no data. Unit
 * choice follows the Settings switches at call time, and a missing result comes back as
 * Integer.MAX_VALUE or "-". Static helpers turn JSON string fields into numbers, mapping
 * placeholder text to the same markers.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

import mobi.cylerix.instaweather.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every offline getter recomputes from the section fields and the current clock on each call, so
 * its result can change over time even though no field changes.
 */
public class WundergroundWeatherVO implements Parcelable {

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel; the creator
	 * calls the package-private Parcel constructor.
	 */
	public static final Creator<WundergroundWeatherVO> CREATOR = new WundergroundWeatherVOCreator();

	/**
	 * Milliseconds in one day, 86,400,000, which still fits in an int; multiplied by the number of
	 * daily forecast entries to get the daily window.
	 */
	private static final int DAY = 24 * 60 * 60 * 1000;
	/**
	 * Milliseconds in one hour, 3,600,000; multiplied by the number of hourly entries to get the
	 * hourly window.
	 */
	private static final int HOUR = 60 * 60 * 1000;
	/**
	 * Written first by writeToParcel; readFromParcel reads the remaining fields only when the
	 * stored number equals this one.
	 */
	private static final int VERSION = 1;

	/**
	 * Codes for which section the offline getters read; getOfflineForecastType itself returns only
	 * NONE, HOURLY or SIMPLE.
	 */
	public static final int FORECAST_TYPE_NONE = -1;
	public static final int FORECAST_TYPE_CURRENT_OBSERVATION = 0;
	public static final int FORECAST_TYPE_HOURLY = 1;
	public static final int FORECAST_TYPE_SIMPLE = 2;

	/**
	 * Set true when the response object carries an error; the constructor then stops, so every
	 * section field stays null.
	 */
	private boolean hasErrors = false;

	private LocationVO location;
	private CurrentObservationVO current_observation;
	private ForecastVO forecast;
	private HourlyForecastVO hourly_forecast;
	private MoonPhaseVO moon_phase;
	private SunPhaseVO sun_phase;
	private AlertsVO alerts;
	private HistoryVO history;

	/**
	 * Kept apart from current_observation so it can be parceled as a plain long and stay null when
	 * no observation was parsed.
	 */
	private Date mCurrentObservationTime;

	/**
	 * Used through the creator; fields are filled in the exact order that writeToParcel wrote
	 * them.
	 */
	WundergroundWeatherVO(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Builds each section only when its key is present, so an absent key leaves its field null and
	 * its getter returns null. A null jsonObject yields the same empty state as clear().
	 * historyDays is passed only to HistoryVO. A present key holding the wrong JSON type throws
	 * JSONException to the caller.
	 */
	public WundergroundWeatherVO(JSONObject jsonObject, int historyDays) throws JSONException {
		if (jsonObject != null) {

			if (jsonObject.has("response")) {
				JSONObject jsonObjectResponse = jsonObject.getJSONObject("response");
				// Only the presence of an "error" key matters; its content is not read.
				hasErrors = jsonObjectResponse.has("error");

				if (hasErrors) {
					return;
				}
			}

			if (jsonObject.has("location")) {
				location = new LocationVO(jsonObject.getJSONObject("location"));
			}

			if (jsonObject.has("current_observation")) {
				current_observation = new CurrentObservationVO(jsonObject.getJSONObject("current_observation"));
				// Cached for the date arithmetic in getOfflineForecastType and isCurrentDay.
				mCurrentObservationTime = current_observation.getLocalTime();
			}

			if (jsonObject.has("forecast")) {
				forecast = new ForecastVO(jsonObject.getJSONObject("forecast"));
			}

			if (jsonObject.has("hourly_forecast")) {
				hourly_forecast = new HourlyForecastVO(jsonObject.getJSONArray("hourly_forecast"));
			}

			if (jsonObject.has("moon_phase")) {
				moon_phase = new MoonPhaseVO(jsonObject.getJSONObject("moon_phase"));
			}

			if (jsonObject.has("sun_phase")) {
				sun_phase = new SunPhaseVO(jsonObject.getJSONObject("sun_phase"));
			}

			if (jsonObject.has("alerts")) {
				alerts = new AlertsVO(jsonObject.getJSONArray("alerts"));
			}

			if (jsonObject.has("history")) {
				history = new HistoryVO(jsonObject.getJSONObject("history"), historyDays);
			}

		}
	}

	public LocationVO getLocation() {
		return location;
	}

	public CurrentObservationVO getCurrentObservation() {
		return current_observation;
	}

	public ForecastVO getForecast() {
		return forecast;
	}

	public HourlyForecastVO getHourlyForecast() {
		return hourly_forecast;
	}

	public MoonPhaseVO getMoonPhase() {
		return moon_phase;
	}

	public SunPhaseVO getSunPhase() {
		return sun_phase;
	}

	public AlertsVO getAlerts() {
		return alerts;
	}

	public HistoryVO getHistory() {
		return history;
	}

	public boolean hasErrors() {
		return hasErrors;
	}

	public boolean hasHistory() {
		return history != null;
	}

	/**
	 * Returns a fresh Calendar on each call, so callers may change it freely. Without an
	 * observation time the result is the current moment, so the forecast windows then start at
	 * now.
	 */
	public Calendar getCurrentObservationTime() {
		final Calendar cal = Calendar.getInstance();

		if (mCurrentObservationTime != null) {
			cal.setTime(mCurrentObservationTime);
		}

		return cal;
	}

	/**
	 * Current moment in the default time zone, read the same way by every offline getter.
	 */
	private Calendar getTodayTime() {
		return Calendar.getInstance();
	}

	/**
	 * True only when the response had no error and the clock still falls inside one of the
	 * forecast windows.
	 */
	public boolean hasOfflineWeather() {
		return !hasErrors() && getOfflineForecastType() != FORECAST_TYPE_NONE;
	}

	/**
	 * Both windows start at the observation time: the hourly one adds one hour per hourly entry
	 * and the daily one adds one day per daily entry. Example: an observation at 10:00 with 36
	 * hourly and 4 daily entries gives an hourly end of 22:00 the next day and a daily end at
	 * 10:00 four days later. At 15:00 the same day the result is HOURLY, two days later SIMPLE,
	 * and five days later NONE. A missing section counts as zero entries, so its window shrinks to
	 * the observation time itself.
	 */
	public int getOfflineForecastType() {
		final Calendar todayTime = getTodayTime();
		final Calendar currentObservationTime = getCurrentObservationTime();

		int hourlyForecastSize = 0;
		if (hourly_forecast != null && hourly_forecast.hasForecast()) {
			hourlyForecastSize = hourly_forecast.getForecast().size();
		}
		Calendar hourlyForecastTime = Calendar.getInstance();
		hourlyForecastTime.setTimeInMillis(currentObservationTime.getTimeInMillis() + (hourlyForecastSize * HOUR));

		int simpleForecastSize = 0;
		if (forecast != null && forecast.getSimpleForecast() != null && forecast.getSimpleForecast().hasForecast()) {
			simpleForecastSize = forecast.getSimpleForecast().getForecast().size();
		}
		Calendar simpleForecastTime = Calendar.getInstance();
		simpleForecastTime.setTimeInMillis(currentObservationTime.getTimeInMillis() + (simpleForecastSize * DAY));

		// Checked before any window: with today the 3rd and the observation on the 5th of the same
		// month and year, the result is NONE.
		if(todayTime.get(Calendar.DAY_OF_MONTH) < currentObservationTime.get(Calendar.DAY_OF_MONTH)
				&& todayTime.get(Calendar.MONTH) <= currentObservationTime.get(Calendar.MONTH)
				&& todayTime.get(Calendar.YEAR) <= currentObservationTime.get(Calendar.YEAR)) {
			return FORECAST_TYPE_NONE;
		} else if(todayTime.getTimeInMillis() <= hourlyForecastTime.getTimeInMillis()) {
			return FORECAST_TYPE_HOURLY;
		} else if(todayTime.getTimeInMillis() > hourlyForecastTime.getTimeInMillis()
				&& todayTime.getTimeInMillis() < simpleForecastTime.getTimeInMillis()) {
			return FORECAST_TYPE_SIMPLE;
		} else {
			return FORECAST_TYPE_NONE;
		}
	}

	/**
	 * With type HOURLY the hourly entry for the current hour is returned as the maximum, so max,
	 * min and current temperature give the same value then; only the daily entry supplies a
	 * separate high. Integer.MAX_VALUE means no source had data.
	 */
	public double getOfflineTemperatureMax() {
		final Calendar todayTime = getTodayTime();

		// The temperature unit comes from Settings at call time, so changing the setting changes
		// the result without reparsing.
		final int forecastType = getOfflineForecastType();

		// each source falls through to the next one when it has no data
		int step = forecastType;
		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION) {
			if (current_observation != null) {
				return Settings.isTemperatureUnitsMetric() ? current_observation.getTempC() : current_observation.getTempF();
			}

			// Reached when the type is the current-observation code but that section is null.
			step = FORECAST_TYPE_HOURLY;
		}

		if (step == FORECAST_TYPE_HOURLY) {
			if (hourly_forecast != null && hourly_forecast.hasForecast()) {
				final HourlyForecastHourVO hourlyForecastHourVO = hourly_forecast.getForecastForHour(todayTime);

				if (hourlyForecastHourVO != null) {
					return Settings.isTemperatureUnitsMetric() ? hourlyForecastHourVO.getTempMetric() : hourlyForecastHourVO.getTempEnglish();
				}
			}

			// Reached when no hourly entry matched the current hour, so the daily forecast is
			// tried next.
			step = FORECAST_TYPE_SIMPLE;
		}

		// Type SIMPLE starts directly here, skipping the hourly section.
		if (step == FORECAST_TYPE_SIMPLE && forecast != null) {
			final SimpleForecastVO simpleForecastVO = forecast.getSimpleForecast();

			if (simpleForecastVO != null && simpleForecastVO.hasForecast()) {
				final SimpleForecastDayVO simpleForecastDayVO = simpleForecastVO.getForecastForDay(todayTime);

				if (simpleForecastDayVO != null) {
					return Settings.isTemperatureUnitsMetric() ? simpleForecastDayVO.getHighC() : simpleForecastDayVO.getHighF();
				}
			}
		}

		// Integer.MAX_VALUE marks "no data" across these getters; callers compare against it.
		return Integer.MAX_VALUE;
	}

	/**
	 * Same source chain as getOfflineTemperatureMax, except that the daily fallback reads the low
	 * instead of the high.
	 */
	public double getOfflineTemperatureMin() {
		final Calendar todayTime = getTodayTime();

		final int forecastType = getOfflineForecastType();

		int step = forecastType;
		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION) {
			if (current_observation != null) {
				return Settings.isTemperatureUnitsMetric() ? current_observation.getTempC() : current_observation.getTempF();
			}

			step = FORECAST_TYPE_HOURLY;
		}

		if (step == FORECAST_TYPE_HOURLY) {
			if (hourly_forecast != null && hourly_forecast.hasForecast()) {
				final HourlyForecastHourVO hourlyForecastHourVO = hourly_forecast.getForecastForHour(todayTime);

				if (hourlyForecastHourVO != null) {
					return Settings.isTemperatureUnitsMetric() ? hourlyForecastHourVO.getTempMetric() : hourlyForecastHourVO.getTempEnglish();
				}
			}

			step = FORECAST_TYPE_SIMPLE;
		}

		if (step == FORECAST_TYPE_SIMPLE && forecast != null) {
			final SimpleForecastVO simpleForecastVO = forecast.getSimpleForecast();

			if (simpleForecastVO != null && simpleForecastVO.hasForecast()) {
				final SimpleForecastDayVO simpleForecastDayVO = simpleForecastVO.getForecastForDay(todayTime);

				if (simpleForecastDayVO != null) {
					return Settings.isTemperatureUnitsMetric() ? simpleForecastDayVO.getLowC() : simpleForecastDayVO.getLowF();
				}
			}
		}

		return Integer.MAX_VALUE;
	}

	/**
	 * Same chain as getOfflineTemperatureMax; when only daily data applies, the value returned is
	 * the day's high.
	 */
	public double getOfflineTemperature() {
		final Calendar todayTime = getTodayTime();

		final int forecastType = getOfflineForecastType();

		int step = forecastType;
		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION) {
			if (current_observation != null) {
				return Settings.isTemperatureUnitsMetric() ? current_observation.getTempC() : current_observation.getTempF();
			}

			step = FORECAST_TYPE_HOURLY;
		}

		if (step == FORECAST_TYPE_HOURLY) {
			if (hourly_forecast != null && hourly_forecast.hasForecast()) {
				final HourlyForecastHourVO hourlyForecastHourVO = hourly_forecast.getForecastForHour(todayTime);

				if (hourlyForecastHourVO != null) {
					return Settings.isTemperatureUnitsMetric() ? hourlyForecastHourVO.getTempMetric() : hourlyForecastHourVO.getTempEnglish();
				}
			}

			step = FORECAST_TYPE_SIMPLE;
		}

		if (step == FORECAST_TYPE_SIMPLE && forecast != null) {
			final SimpleForecastVO simpleForecastVO = forecast.getSimpleForecast();

			if (simpleForecastVO != null && simpleForecastVO.hasForecast()) {
				final SimpleForecastDayVO simpleForecastDayVO = simpleForecastVO.getForecastForDay(todayTime);

				if (simpleForecastDayVO != null) {
					return Settings.isTemperatureUnitsMetric() ? simpleForecastDayVO.getHighC() : simpleForecastDayVO.getHighF();
				}
			}
		}

		return Integer.MAX_VALUE;
	}

	/**
	 * Read only from the current observation, and only for type HOURLY or the current-observation
	 * code, so daily-only coverage returns Integer.MAX_VALUE. The int cast truncates, e.g. 12.9
	 * km/h becomes 12.
	 */
	public int getOfflineWindGust() {
		final int forecastType = getOfflineForecastType();

		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION || forecastType == FORECAST_TYPE_HOURLY) {
			if (current_observation != null) {
				return Settings.isDistanceUnitsMetric() ? (int) current_observation.getWindGustKph() : (int) current_observation.getWindGustMph();

			}
		}

		return Integer.MAX_VALUE;
	}

	/**
	 * Degrees come straight from whichever section is used; no unit setting applies.
	 */
	public int getOfflineWindDegrees() {
		final Calendar todayTime = getTodayTime();

		final int forecastType = getOfflineForecastType();

		int step = forecastType;
		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION) {
			if (current_observation != null) {
				return current_observation.getWindDegrees();
			}

			step = FORECAST_TYPE_HOURLY;
		}

		if (step == FORECAST_TYPE_HOURLY) {
			if (hourly_forecast != null && hourly_forecast.hasForecast()) {
				final HourlyForecastHourVO hourlyForecastHourVO = hourly_forecast.getForecastForHour(todayTime);

				if (hourlyForecastHourVO != null) {
					return hourlyForecastHourVO.getWdirDegrees();
				}
			}

			step = FORECAST_TYPE_SIMPLE;
		}

		if (step == FORECAST_TYPE_SIMPLE && forecast != null) {
			final SimpleForecastVO simpleForecastVO = forecast.getSimpleForecast();

			if (simpleForecastVO != null && simpleForecastVO.hasForecast()) {
				final SimpleForecastDayVO simpleForecastDayVO = simpleForecastVO.getForecastForDay(todayTime);

				if (simpleForecastDayVO != null) {
					return simpleForecastDayVO.getAveWindDegrees();
				}
			}
		}

		return Integer.MAX_VALUE;
	}

	/**
	 * Like the gust, read only from the current observation. The distance setting picks millibars
	 * or inches, and the int cast drops the fraction, so 29.92 in becomes 29.
	 */
	public int getOfflinePressure() {
		final int forecastType = getOfflineForecastType();

		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION || forecastType == FORECAST_TYPE_HOURLY) {
			if (current_observation != null) {
				return Settings.isDistanceUnitsMetric() ? (int) current_observation.getPressureMb() : (int) current_observation.getPressureIn();

			}
		}

		return Integer.MAX_VALUE;
	}

	/**
	 * No daily fallback exists: with type SIMPLE, or with no hourly entry for this hour, the
	 * result is Integer.MAX_VALUE.
	 */
	public double getOfflineUV() {
		final Calendar todayTime = getTodayTime();

		final int forecastType = getOfflineForecastType();

		int step = forecastType;
		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION) {
			if (current_observation != null) {
				return current_observation.getUV();
			}

			step = FORECAST_TYPE_HOURLY;
		}

		if (step == FORECAST_TYPE_HOURLY) {
			if (hourly_forecast != null && hourly_forecast.hasForecast()) {
				final HourlyForecastHourVO hourlyForecastHourVO = hourly_forecast.getForecastForHour(todayTime);

				if (hourlyForecastHourVO != null) {
					return hourlyForecastHourVO.getUV();
				}
			}
		}

		return Integer.MAX_VALUE;
	}

	/**
	 * The distance setting picks km/h or mph; the daily fallback uses the day's average wind.
	 */
	public double getOfflineWindSpeed() {
		final Calendar todayTime = getTodayTime();

		final int forecastType = getOfflineForecastType();

		int step = forecastType;
		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION) {
			if (current_observation != null) {
				return Settings.isDistanceUnitsMetric() ? current_observation.getWindKph() : current_observation.getWindMph();
			}

			step = FORECAST_TYPE_HOURLY;
		}

		if (step == FORECAST_TYPE_HOURLY) {
			if (hourly_forecast != null && hourly_forecast.hasForecast()) {
				final HourlyForecastHourVO hourlyForecastHourVO = hourly_forecast.getForecastForHour(todayTime);

				if (hourlyForecastHourVO != null) {
					return Settings.isDistanceUnitsMetric() ? hourlyForecastHourVO.getWspdMetric() : hourlyForecastHourVO.getWspdEnglish();
				}
			}

			step = FORECAST_TYPE_SIMPLE;
		}

		if (step == FORECAST_TYPE_SIMPLE && forecast != null) {
			final SimpleForecastVO simpleForecastVO = forecast.getSimpleForecast();

			if (simpleForecastVO != null && simpleForecastVO.hasForecast()) {
				final SimpleForecastDayVO simpleForecastDayVO = simpleForecastVO.getForecastForDay(todayTime);

				if (simpleForecastDayVO != null) {
					return Settings.isDistanceUnitsMetric() ? simpleForecastDayVO.getAveWindKph() : simpleForecastDayVO.getAveWindMph();
				}
			}
		}

		return Integer.MAX_VALUE;
	}

	/**
	 * The current observation gives today's measured total, while the hourly and daily fallbacks
	 * give forecast amounts; the distance setting picks millimetres or inches.
	 */
	public double getOfflinePrecip() {
		final Calendar todayTime = getTodayTime();

		final int forecastType = getOfflineForecastType();

		int step = forecastType;
		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION) {
			if (current_observation != null) {
				return Settings.isDistanceUnitsMetric() ? current_observation.getPrecipTodayMetric() : current_observation.getPrecipTodayIn();
			}

			step = FORECAST_TYPE_HOURLY;
		}

		if (step == FORECAST_TYPE_HOURLY) {
			if (hourly_forecast != null && hourly_forecast.hasForecast()) {
				final HourlyForecastHourVO hourlyForecastHourVO = hourly_forecast.getForecastForHour(todayTime);

				if (hourlyForecastHourVO != null) {
					return Settings.isDistanceUnitsMetric() ? hourlyForecastHourVO.getQpfMetric() : hourlyForecastHourVO.getQpfEnglish();
				}
			}

			step = FORECAST_TYPE_SIMPLE;
		}

		if (step == FORECAST_TYPE_SIMPLE && forecast != null) {
			final SimpleForecastVO simpleForecastVO = forecast.getSimpleForecast();

			if (simpleForecastVO != null && simpleForecastVO.hasForecast()) {
				final SimpleForecastDayVO simpleForecastDayVO = simpleForecastVO.getForecastForDay(todayTime);

				if (simpleForecastDayVO != null) {
					return Settings.isDistanceUnitsMetric() ? simpleForecastDayVO.getQpfAlldayMm() : simpleForecastDayVO.getQpfAlldayIn();
				}
			}
		}

		return Integer.MAX_VALUE;
	}

	/**
	 * The daily fallback has no feels-like field, so it returns the day's high temperature
	 * instead.
	 */
	public double getOfflineFeelsLike() {
		final Calendar todayTime = getTodayTime();

		final int forecastType = getOfflineForecastType();

		int step = forecastType;
		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION) {
			if (current_observation != null) {
				return Settings.isTemperatureUnitsMetric() ? current_observation.getFeelsLikeC() : current_observation.getFeelsLikeF();
			}

			step = FORECAST_TYPE_HOURLY;
		}

		if (step == FORECAST_TYPE_HOURLY) {
			if (hourly_forecast != null && hourly_forecast.hasForecast()) {
				final HourlyForecastHourVO hourlyForecastHourVO = hourly_forecast.getForecastForHour(todayTime);

				if (hourlyForecastHourVO != null) {
					return Settings.isTemperatureUnitsMetric() ? hourlyForecastHourVO.getFeelslikeMetric() : hourlyForecastHourVO.getFeelslikeEnglish();
				}
			}

			step = FORECAST_TYPE_SIMPLE;
		}

		if (step == FORECAST_TYPE_SIMPLE && forecast != null) {
			final SimpleForecastVO simpleForecastVO = forecast.getSimpleForecast();

			if (simpleForecastVO != null && simpleForecastVO.hasForecast()) {
				final SimpleForecastDayVO simpleForecastDayVO = simpleForecastVO.getForecastForDay(todayTime);

				if (simpleForecastDayVO != null) {
					return Settings.isTemperatureUnitsMetric() ? simpleForecastDayVO.getHighC() : simpleForecastDayVO.getHighF();
				}
			}
		}

		return Integer.MAX_VALUE;
	}

	/**
	 * Text wind direction from the matching section, or "-" when no section has data.
	 */
	public String getOfflineWindDir() {
		final Calendar todayTime = getTodayTime();

		final int forecastType = getOfflineForecastType();

		int step = forecastType;
		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION) {
			if (current_observation != null) {
				return current_observation.getWindDir();
			}

			step = FORECAST_TYPE_HOURLY;
		}

		if (step == FORECAST_TYPE_HOURLY) {
			if (hourly_forecast != null && hourly_forecast.hasForecast()) {
				final HourlyForecastHourVO hourlyForecastHourVO = hourly_forecast.getForecastForHour(todayTime);

				if (hourlyForecastHourVO != null) {
					return hourlyForecastHourVO.getWdirDir();
				}
			}

			step = FORECAST_TYPE_SIMPLE;
		}

		if (step == FORECAST_TYPE_SIMPLE && forecast != null) {
			final SimpleForecastVO simpleForecastVO = forecast.getSimpleForecast();

			if (simpleForecastVO != null && simpleForecastVO.hasForecast()) {
				final SimpleForecastDayVO simpleForecastDayVO = simpleForecastVO.getForecastForDay(todayTime);

				if (simpleForecastDayVO != null) {
					return simpleForecastDayVO.getAveWindDir();
				}
			}
		}

		return "-";
	}

	/**
	 * The current observation's humidity is returned as stored, while hourly and daily numbers
	 * become plain digit strings, so the format can differ by source.
	 */
	public String getOfflineHumidity() {
		final Calendar todayTime = getTodayTime();

		final int forecastType = getOfflineForecastType();

		int step = forecastType;
		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION) {
			if (current_observation != null) {
				return current_observation.getRelativeHumidity();
			}

			step = FORECAST_TYPE_HOURLY;
		}

		if (step == FORECAST_TYPE_HOURLY) {
			if (hourly_forecast != null && hourly_forecast.hasForecast()) {
				final HourlyForecastHourVO hourlyForecastHourVO = hourly_forecast.getForecastForHour(todayTime);

				if (hourlyForecastHourVO != null) {
					return String.valueOf(hourlyForecastHourVO.getHumidity());
				}
			}

			step = FORECAST_TYPE_SIMPLE;
		}

		if (step == FORECAST_TYPE_SIMPLE && forecast != null) {
			final SimpleForecastVO simpleForecastVO = forecast.getSimpleForecast();

			if (simpleForecastVO != null && simpleForecastVO.hasForecast()) {
				final SimpleForecastDayVO simpleForecastDayVO = simpleForecastVO.getForecastForDay(todayTime);

				if (simpleForecastDayVO != null) {
					return String.valueOf(simpleForecastDayVO.getAveHumidity());
				}
			}
		}

		return "-";
	}

	/**
	 * Condition text from the matching section; "-" means no data.
	 */
	public String getOfflineWeather() {
		final Calendar todayTime = getTodayTime();

		final int forecastType = getOfflineForecastType();

		int step = forecastType;
		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION) {
			if (current_observation != null) {
				return current_observation.getWeather();
			}

			step = FORECAST_TYPE_HOURLY;
		}

		if (step == FORECAST_TYPE_HOURLY) {
			if (hourly_forecast != null && hourly_forecast.hasForecast()) {
				final HourlyForecastHourVO hourlyForecastHourVO = hourly_forecast.getForecastForHour(todayTime);

				if (hourlyForecastHourVO != null) {
					return hourlyForecastHourVO.getCondition();
				}
			}

			step = FORECAST_TYPE_SIMPLE;
		}

		if (step == FORECAST_TYPE_SIMPLE && forecast != null) {
			final SimpleForecastVO simpleForecastVO = forecast.getSimpleForecast();

			if (simpleForecastVO != null && simpleForecastVO.hasForecast()) {
				final SimpleForecastDayVO simpleForecastDayVO = simpleForecastVO.getForecastForDay(todayTime);

				if (simpleForecastDayVO != null) {
					return simpleForecastDayVO.getConditions();
				}
			}
		}

		return "-";
	}

	/**
	 * Each section supplies its own parsed icon; "-" when no section matches.
	 */
	public String getOfflineWeatherIcon() {
		final Calendar todayTime = getTodayTime();

		final int forecastType = getOfflineForecastType();

		int step = forecastType;
		if (forecastType == FORECAST_TYPE_CURRENT_OBSERVATION) {
			if (current_observation != null) {
				return current_observation.getParsedIcon();
			}

			step = FORECAST_TYPE_HOURLY;
		}

		if (step == FORECAST_TYPE_HOURLY) {
			if (hourly_forecast != null && hourly_forecast.hasForecast()) {
				final HourlyForecastHourVO hourlyForecastHourVO = hourly_forecast.getForecastForHour(todayTime);

				if (hourlyForecastHourVO != null) {
					return hourlyForecastHourVO.getParsedIcon();
				}
			}

			step = FORECAST_TYPE_SIMPLE;
		}

		if (step == FORECAST_TYPE_SIMPLE && forecast != null) {
			final SimpleForecastVO simpleForecastVO = forecast.getSimpleForecast();

			if (simpleForecastVO != null && simpleForecastVO.hasForecast()) {
				final SimpleForecastDayVO simpleForecastDayVO = simpleForecastVO.getForecastForDay(todayTime);

				if (simpleForecastDayVO != null) {
					return simpleForecastDayVO.getParsedIcon();
				}
			}
		}

		return "-";
	}

	/**
	 * True when the observation falls on today's calendar date in the default time zone. With no
	 * observation time both sides are now, so it returns true.
	 */
	public boolean isCurrentDay() {
		final Calendar todayTime = getTodayTime();
		final Calendar currentObservationTime = getCurrentObservationTime();

		return todayTime.get(Calendar.DAY_OF_MONTH) == currentObservationTime.get(Calendar.DAY_OF_MONTH)
				&& todayTime.get(Calendar.MONTH) == currentObservationTime.get(Calendar.MONTH)
				&& todayTime.get(Calendar.YEAR) == currentObservationTime.get(Calendar.YEAR);
	}

	/**
	 * Leaves the object in the same state as construction from a null JSON object.
	 */
	public void clear() {
		hasErrors = false;
		location = null;
		current_observation = null;
		forecast = null;
		hourly_forecast = null;
		moon_phase = null;
		sun_phase = null;
		alerts = null;
		history = null;
		mCurrentObservationTime = null;
	}

	/**
	 * True when the key exists and its value, read as a string and trimmed, is not empty; a value
	 * of "   " counts as absent.
	 */
	public static boolean hasValue(JSONObject content, String key) throws JSONException {
		return content.has(key) && !content.getString(key).trim().equals("");
	}

	/**
	 * Returns 0 for an absent or blank key, for the -9999 and -999 placeholders, and for text that
	 * fails to parse; "--" or "-" returns Integer.MAX_VALUE. Example: "12.5" makes parseInt throw
	 * NumberFormatException, which is caught and printed, so the result is 0.
	 */
	public static int getIntFromString(JSONObject json, String param) throws JSONException {
		int int_value = 0;

		if (hasValue(json, param)) {
			try {
				String text = json.getString(param);

				if (text != null && text != "null") {
					if (text.equals("--") || text.equals("-")) {
						return Integer.MAX_VALUE;
					} else {
						int_value = Integer.parseInt(text.trim());
					}
				}

				// -9999 and -999 are treated as missing values
				if (int_value == -9999 || int_value == -999) {
					int_value = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return int_value;
	}

	public static double getDoubleFromString(JSONObject json, String param) throws JSONException {
		double double_value = 0;

		if (hasValue(json, param)) {
			try {
				String text = json.getString(param);

				if (text != null && text != "null") {
					if (text.equals("--") || text.equals("-")) {
						// Placeholder text gives Integer.MAX_VALUE widened to a double, the same
						// marker the offline getters return.
						return Integer.MAX_VALUE;
					} else {
						double_value = Double.parseDouble(text.trim());
					}
				}

				// -9999 and -999 are treated as missing values
				if ((int) double_value == -9999 || (int) double_value == -999) {
					double_value = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return double_value;
	}

	/**
	 * A version other than VERSION skips every read and leaves all fields at their defaults. The
	 * read order must mirror writeToParcel exactly, because Parcel data carries no keys.
	 */
	private void readFromParcel(Parcel in) {
		final int version = in.readInt();
		if (version == VERSION) {
			hasErrors = in.readByte() != 0;
			location = in.readParcelable(LocationVO.class.getClassLoader());
			current_observation = in.readParcelable(CurrentObservationVO.class.getClassLoader());
			forecast = in.readParcelable(ForecastVO.class.getClassLoader());
			hourly_forecast = in.readParcelable(HourlyForecastVO.class.getClassLoader());
			moon_phase = in.readParcelable(MoonPhaseVO.class.getClassLoader());
			sun_phase = in.readParcelable(SunPhaseVO.class.getClassLoader());
			alerts = in.readParcelable(AlertsVO.class.getClassLoader());
			final long observationTime = in.readLong();
			// -1 is the value writeToParcel stores for a missing observation time.
			mCurrentObservationTime = observationTime == -1 ? null : new Date(observationTime);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The version goes first so readFromParcel can check it before reading anything else;
		// nested sections are written with flags 0.
		dest.writeInt(VERSION);
		dest.writeByte((byte)(hasErrors ? 1 : 0));
		dest.writeParcelable(location, 0);
		dest.writeParcelable(current_observation, 0);
		dest.writeParcelable(forecast, 0);
		dest.writeParcelable(hourly_forecast, 0);
		dest.writeParcelable(moon_phase, 0);
		dest.writeParcelable(sun_phase, 0);
		dest.writeParcelable(alerts, 0);
		dest.writeLong(mCurrentObservationTime != null ? mCurrentObservationTime.getTime() : -1);
	}

}
