/*
 * Builds a seven-day forecast view from a parsed daily forecast, plus up to three Friday-to-Sunday
 * "weekend" entries, storing each field in fixed-length parallel arrays indexed by day. Each
 * constructor first fills every slot with a placeholder via initialize. Then, if the forecast has
 * days, one of three fill methods overwrites slots from the start. Settings decides which method
 * runs and whether temperatures and wind speeds are metric or imperial. Slots left unfilled keep
 * their placeholders, so callers reading the getters' arrays must skip placeholder values.
 */
package mobi.cylerix.instaweather.data.wunderground.skins;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.cylerix.instaweather.data.wunderground.ForecastVO;
import mobi.cylerix.instaweather.data.wunderground.SimpleForecastDayVO;
import mobi.cylerix.instaweather.data.wunderground.SimpleForecastVO;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherManModel;
import mobi.cylerix.instaweather.settings.Settings;

public class Forecast7DayVO {

	/**
	 * Parallel arrays of length seven; index i in each array refers to the same forecast day.
	 */
	private String[] mDaysShort;
	private String[] mDays;
	private String[] mIcons;
	private String[] mWeather;
	private double[] mHighTemperature;
	private double[] mLowTemperature;
	private int[] mPrecip;
	private int[] mHumidity;
	private int[] mWindSpeed;

	/**
	 * Up to three Friday, Saturday or Sunday entries, in the order they are met in the forecast,
	 * so a slot is not tied to a fixed weekday.
	 */
	private String[] mWeekendIcons;
	private String[] mWeekendDays;
	private double[] mWeekendHighTemperature;

	/**
	 * Takes the forecast list as given, starting at its first entry; with the weatherman enabled,
	 * the first three days' temperatures, icons and conditions come from the weatherman model
	 * instead.
	 */
	public Forecast7DayVO(ForecastVO forecast) {
		this.initialize();

		// A null or empty forecast leaves the object holding only placeholders rather than
		// failing.
		if (forecast == null || forecast.getSimpleForecast() == null || !forecast.getSimpleForecast().hasForecast()) {
			return;
		}
		if (Settings.isWeathermanDisabled()) {
			this.initializeWith(forecast.getSimpleForecast());
		} else {
			this.initializeWithWeatherMan(forecast.getSimpleForecast());
		}
	}

	/**
	 * With the weatherman disabled, the week starts at the entry matching nowCalendar's date
	 * instead of the list's first entry; with it enabled, nowCalendar is ignored.
	 */
	public Forecast7DayVO(ForecastVO forecast, Calendar nowCalendar) {
		this.initialize();

		if (forecast == null || forecast.getSimpleForecast() == null || !forecast.getSimpleForecast().hasForecast()) {
			return;
		}
		if (Settings.isWeathermanDisabled()) {
			this.initializeWithOffline(forecast.getSimpleForecast(), nowCalendar);
		} else {
			this.initializeWithWeatherMan(forecast.getSimpleForecast());
		}
	}

	private void initialize() {
		final int forecastCount = 7;
		final String defaultString = "-";

		/* Regular data initialization */
		mDaysShort = new String[forecastCount];
		mDays = new String[forecastCount];
		mIcons = new String[forecastCount];
		mWeather = new String[forecastCount];
		mHighTemperature = new double[forecastCount];
		mLowTemperature = new double[forecastCount];
		mPrecip = new int[forecastCount];
		mHumidity = new int[forecastCount];
		mWindSpeed = new int[forecastCount];

		for (int i = 0; i < forecastCount; i++) {
			mDaysShort[i] = defaultString;
			mDays[i] = defaultString;
			mIcons[i] = defaultString;
			mWeather[i] = defaultString;
			// Integer.MAX_VALUE marks a missing number; in the double arrays it is stored as
			// 2147483647.0, so checks for missing values must compare against that.
			mHighTemperature[i] = Integer.MAX_VALUE;
			mLowTemperature[i] = Integer.MAX_VALUE;
			mPrecip[i] = Integer.MAX_VALUE;
			mHumidity[i] = Integer.MAX_VALUE;
			mWindSpeed[i] = Integer.MAX_VALUE;
		}
		/* Weekend data initialization */
		mWeekendIcons = new String[3];
		mWeekendDays = new String[3];
		mWeekendHighTemperature = new double[3];
		for (int i = 0; i < 3; i++) {
			mWeekendIcons[i] = defaultString;
			mWeekendDays[i] = defaultString;
			mWeekendHighTemperature[i] = Integer.MAX_VALUE;
		}
	}

	private void initializeWith(SimpleForecastVO forecast) {
		Calendar calendar = Calendar.getInstance();
		ArrayList<SimpleForecastDayVO> forecastArray = forecast.getForecast();

		// Days beyond seven are ignored; fewer than seven days leave trailing placeholders.
		int maxCount = Math.min(forecastArray.size(), 7);

		int day, month, dayOfWeek;
		int weekendDaysCount = 0;
		SimpleForecastDayVO forecastDay;
		for (int i = 0; i < maxCount; ++i) {
			forecastDay = forecastArray.get(i);
			day = forecastDay.getDateDay();
			month = forecastDay.getDateMonth();
			
			// Forecast months are 1-based while Calendar months are 0-based, hence month - 1: day
			// 14, month 6 sets Calendar month 5, which is June. Only the date is set, which is all
			// DAY_OF_WEEK needs.
			calendar.set(forecastDay.getDateYear(), month - 1, day);
			dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

			mDaysShort[i] = forecastDay.getDateWeekdayShort();
			mDays[i] = forecastDay.getDateWeekday();

			mIcons[i] = forecastDay.getParsedIcon();
			if (Settings.isTemperatureUnitsMetric()) {
				mHighTemperature[i] = forecastDay.getHighC();
				mLowTemperature[i] = forecastDay.getLowC();
			} else {
				mHighTemperature[i] = forecastDay.getHighF();
				mLowTemperature[i] = forecastDay.getLowF();
			}
			mWeather[i] = forecastDay.getConditions();
			mPrecip[i] = forecastDay.getPop();
			mHumidity[i] = forecastDay.getAveHumidity();

			if (Settings.isDistanceUnitsMetric()) {
				mWindSpeed[i] = forecastDay.getAveWindKph();
			} else {
				mWindSpeed[i] = forecastDay.getAveWindMph();
			}

			// Weekend slots fill in list order, so a list starting on Sunday puts Sunday in slot 0
			// and the following Friday and Saturday in slots 1 and 2; the cap of three keeps the
			// index in range.
			if (weekendDaysCount < 3) {
				if (dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
					mWeekendDays[weekendDaysCount] = forecastDay.getDateWeekday();

					if (Settings.isTemperatureUnitsMetric()) {
						mWeekendHighTemperature[weekendDaysCount] = forecastDay.getHighC();
					} else {
						mWeekendHighTemperature[weekendDaysCount] = forecastDay.getHighF();
					}

					mWeekendIcons[weekendDaysCount] = forecastDay.getParsedIcon();

					weekendDaysCount++;
				}
			}
		}
	}

	private void initializeWithOffline(SimpleForecastVO forecast, Calendar nowCalendar) {
		Calendar calendar = Calendar.getInstance();
		
		int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
		int nowMonth = nowCalendar.get(Calendar.MONTH) + 1; // June is 5 in Calendar
		int nowYear = nowCalendar.get(Calendar.YEAR);
		
		ArrayList<SimpleForecastDayVO> forecastArray = forecast.getForecast();
		// Not capped, because the matching day may lie anywhere in the list; the i >= 7 check caps
		// the output instead.
		int maxCount = forecastArray.size(); 
		
		boolean nowDayFound = false;

		int day, month, dayOfWeek;
		// i indexes the output arrays and advances only for kept days, while j walks the whole
		// input.
		int i = 0;
		int weekendDaysCount = 0;
		SimpleForecastDayVO forecastDay;
		for (int j = 0; j < maxCount; ++j) {
			forecastDay = forecastArray.get(j);
			day = forecastDay.getDateDay();
			month = forecastDay.getDateMonth();

			calendar.set(forecastDay.getDateYear(), month - 1, day);
			dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

			// Entries before today are skipped. Once today is found, every later entry is taken
			// without rechecking dates. If no entry matches today, nothing is filled.
			if (!nowDayFound) {
				if (nowDay == day && nowMonth == month && nowYear == forecastDay.getDateYear()) {
					nowDayFound = true;
				} else {
					continue;
				}
			}
			
			if (i >= 7) {
				break;
			}
			
			mDaysShort[i] = forecastDay.getDateWeekdayShort();
			mDays[i] = forecastDay.getDateWeekday();

			mIcons[i] = forecastDay.getParsedIcon();
			if (Settings.isTemperatureUnitsMetric()) {
				mHighTemperature[i] = forecastDay.getHighC();
				mLowTemperature[i] = forecastDay.getLowC();
			} else {
				mHighTemperature[i] = forecastDay.getHighF();
				mLowTemperature[i] = forecastDay.getLowF();
			}
			mWeather[i] = forecastDay.getConditions();
			mPrecip[i] = forecastDay.getPop();
			mHumidity[i] = forecastDay.getAveHumidity();

			if (Settings.isDistanceUnitsMetric()) {
				mWindSpeed[i] = forecastDay.getAveWindKph();
			} else {
				mWindSpeed[i] = forecastDay.getAveWindMph();
			}
			++i;

			if (weekendDaysCount < 3) {
				if (dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
					// A Friday that comes after weekend days are already stored starts another
					// weekend, so this ends the whole loop, not just the weekend collection.
					// Example: starting on Sunday, Sunday fills weekend slot 0 and Monday to
					// Thursday follow. Friday is stored as daily slot 5 before the break, so daily
					// slot 6 keeps its placeholder.
					if (weekendDaysCount != 0 && dayOfWeek == Calendar.FRIDAY) {
						// next weekend reached
						break;
					}
					
					mWeekendDays[weekendDaysCount] = forecastDay.getDateWeekday();

					if (Settings.isTemperatureUnitsMetric()) {
						mWeekendHighTemperature[weekendDaysCount] = forecastDay.getHighC();
					} else {
						mWeekendHighTemperature[weekendDaysCount] = forecastDay.getHighF();
					}

					mWeekendIcons[weekendDaysCount] = forecastDay.getParsedIcon();

					weekendDaysCount++;
				}
			}
		}
	}
	
	private void initializeWithWeatherMan(SimpleForecastVO forecast) {
		Calendar calendar = Calendar.getInstance();
		ArrayList<SimpleForecastDayVO> forecastArray = forecast.getForecast();

		int maxCount = Math.min(forecastArray.size(), 7);

		int day, month, dayOfWeek;
		int weekendDaysCount = 0;
		SimpleForecastDayVO forecastDay;
		WeatherManModel weatherManModel = ModelFacade.getWeatherManModel();
		for (int i = 0; i < maxCount; ++i) {
			forecastDay = forecastArray.get(i);
			day = forecastDay.getDateDay();
			month = forecastDay.getDateMonth();
			calendar.set(forecastDay.getDateYear(), month - 1, day);
			dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

			mDaysShort[i] = forecastDay.getDateWeekdayShort();
			mDays[i] = forecastDay.getDateWeekday();

			mIcons[i] = forecastDay.getParsedIcon();
			if (Settings.isTemperatureUnitsMetric()) {
				mHighTemperature[i] = forecastDay.getHighC();
				mLowTemperature[i] = forecastDay.getLowC();
			} else {
				mHighTemperature[i] = forecastDay.getHighF();
				mLowTemperature[i] = forecastDay.getLowF();
			}
			mWeather[i] = forecastDay.getConditions();
			mPrecip[i] = forecastDay.getPop();
			mHumidity[i] = forecastDay.getAveHumidity();

			if (Settings.isDistanceUnitsMetric()) {
				mWindSpeed[i] = forecastDay.getAveWindKph();
			} else {
				mWindSpeed[i] = forecastDay.getAveWindMph();
			}

			if (weekendDaysCount < 3) {
				if (dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
					mWeekendDays[weekendDaysCount] = forecastDay.getDateWeekday();

					if (Settings.isTemperatureUnitsMetric()) {
						mWeekendHighTemperature[weekendDaysCount] = forecastDay.getHighC();
					} else {
						mWeekendHighTemperature[weekendDaysCount] = forecastDay.getHighF();
					}

					mWeekendIcons[weekendDaysCount] = forecastDay.getParsedIcon();

					weekendDaysCount++;
				}
			}
		}

		// Runs after the loop so the weatherman values overwrite the forecast's for today,
		// tomorrow and the day after. Precipitation, humidity, wind and the weekend arrays still
		// come from the forecast. These three slots are set even when the forecast has fewer than
		// three days.
		mHighTemperature[0] = weatherManModel.getTodayMaxTemperature();
		mLowTemperature[0] = weatherManModel.getTodayMinTemperature();
		mIcons[0] = weatherManModel.getTodayWeatherIcon();
		mWeather[0] = weatherManModel.getTodayWeather();
		// tomorrow
		mHighTemperature[1] = weatherManModel.getTomorrowMaxTemperature();
		mLowTemperature[1] = weatherManModel.getTomorrowMinTemperature();
		mIcons[1] = weatherManModel.getTomorrowWeatherIcon();
		mWeather[1] = weatherManModel.getTomorrowWeather();
		// after tomorrow
		mHighTemperature[2] = weatherManModel.getAfterTomorrowMaxTemperature();
		mLowTemperature[2] = weatherManModel.getAfterTomorrowMinTemperature();
		mIcons[2] = weatherManModel.getAfterTomorrowWeatherIcon();
		mWeather[2] = weatherManModel.getAfterTomorrowWeather();
	}

	/**
	 * The getters return the internal arrays themselves, so a caller's writes change this object.
	 */
	public String[] getDaysShort() {
		return mDaysShort;
	}

	public String[] getDays() {
		return mDays;
	}

	public String[] getIcons() {
		return mIcons;
	}

	public String[] getWeather() {
		return mWeather;
	}

	public double[] getHighTemperature() {
		return mHighTemperature;
	}

	public double[] getLowTemperature() {
		return mLowTemperature;
	}

	public int[] getPrecip() {
		return mPrecip;
	}

	public int[] getHumidity() {
		return mHumidity;
	}

	public int[] getWindSpeed() {
		return mWindSpeed;
	}

	public String[] getWeekendDays() {
		return mWeekendDays;
	}

	public double[] getWeekendHighTemperature() {
		return mWeekendHighTemperature;
	}

	public String[] getWeekendIcons() {
		return mWeekendIcons;
	}
}
