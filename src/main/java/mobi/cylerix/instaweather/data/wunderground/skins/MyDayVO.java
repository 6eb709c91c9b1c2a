package mobi.cylerix.instaweather.data.wunderground.skins;

import air.byss.mobi.instaweatherfree.R;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.cylerix.instaweather.data.wunderground.HistoryObservationsVO;
import mobi.cylerix.instaweather.data.wunderground.HistoryVO;
import mobi.cylerix.instaweather.data.wunderground.HourlyForecastHourVO;
import mobi.cylerix.instaweather.data.wunderground.HourlyForecastVO;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

/**
 * "My day": four parts of the day, taken from the entries at hours 8 (breakfast), 13 (lunch),
 * 18 (dinner) and 22 (party). mHour holds the localized label of each slot. An unfilled slot keeps
 * "-" for its text fields and Integer.MAX_VALUE for its temperature.
 */
public class MyDayVO {

	private static final int SLOTS = 4;

	private static final int HOUR_BREAKFAST = 8;
	private static final int HOUR_LUNCH = 13;
	private static final int HOUR_DINNER = 18;
	private static final int HOUR_PARTY = 22;

	private String mHour[];
	private String mIcon[];
	private String mWeather[];

	private int mTemperature[];

	/**
	 * No data: every slot keeps its initial value.
	 */
	public MyDayVO() {

		initialize();

	}

	/**
	 * Slots fill in the order of the observations of that day, one observation per part of the
	 * day (the first one of its hour).
	 */
	public MyDayVO( HistoryVO historyVO ) {

		initialize();

		if( historyVO != null ) {
			if( historyVO.hasObservations() ) {
				initializeWith( historyVO );
			}
		}

	}

	public MyDayVO( HourlyForecastVO hourlyForecastVO ) {

		initialize();

		if( hourlyForecastVO != null ) {
			if( hourlyForecastVO.hasForecast() ) {
				initializeWith( hourlyForecastVO );
			}
		}

	}

	public MyDayVO( HourlyForecastVO hourlyForecastVO, Calendar calendar ) {

		initialize();

		if( hourlyForecastVO != null ) {
			if( hourlyForecastVO.hasForecast() ) {
				initializeWithOffline( hourlyForecastVO, calendar );
			}
		}

	}

	private void initialize() {

		mHour = new String[SLOTS];
		mIcon = new String[SLOTS];
		mWeather = new String[SLOTS];

		mTemperature = new int[SLOTS];

		for( int i = 0; i < SLOTS; i++ ) {

			mHour[i] = "-";
			mIcon[i] = "-";
			mWeather[i] = "-";
			// Integer.MAX_VALUE marks "no temperature" and must be checked before display.
			mTemperature[i] = Integer.MAX_VALUE;

		}

	}

	private static boolean isPartOfTheDay( int hour ) {
		return hour == HOUR_BREAKFAST || hour == HOUR_LUNCH || hour == HOUR_DINNER || hour == HOUR_PARTY;
	}

	private static String getLabel( Resources resources, int hour ) {
		switch( hour ) {
			case HOUR_BREAKFAST:
				return resources.getString( R.string.breakfast );
			case HOUR_LUNCH:
				return resources.getString( R.string.lunch );
			case HOUR_DINNER:
				return resources.getString( R.string.dinner );
			default:
				return resources.getString( R.string.party );
		}
	}

	private void initializeWith( HistoryVO historyVO ) {

		ArrayList<HistoryObservationsVO> observations = historyVO.getObservations();
		int size = observations.size();
		int j = 0;
		int lastHour = -1;
		Resources resources = ResourcesUtils.getResources();

		for( int i = 0; i < size; i++ ) {

			if( j >= SLOTS ) break;

			HistoryObservationsVO observation = observations.get( i );
			int time = observation.getDateHour();

			// Several observations can share an hour; only the first of them is taken.
			if( isPartOfTheDay( time ) && time != lastHour ) {

				lastHour = time;

				mHour[j] = getLabel( resources, time );
				mWeather[j] = observation.getConds();
				mIcon[j] = observation.getIcon();

				if( Settings.isTemperatureUnitsMetric() ) {
					mTemperature[j] = (int) Math.round( observation.getTempm() );
				}
				else {
					mTemperature[j] = (int) Math.round( observation.getTempi() );
				}

				j++;

			}

		}

	}

	private void initializeWith( HourlyForecastVO hourlyForecastVO ) {

		ArrayList<HourlyForecastHourVO> hours = hourlyForecastVO.getForecast();
		int size = hours.size();
		int j = 0;
		Resources resources = ResourcesUtils.getResources();

		for( int i = 0; i < size; i++ ) {

			if( j >= SLOTS ) break;

			HourlyForecastHourVO hour = hours.get( i );
			int time = hour.getFCTTIME_hour();

			// Slots fill in list order, not by time of day. If the list starts at 14:00, slot 0 is
			// dinner and slot 2 is the next day's breakfast.
			if( isPartOfTheDay( time ) ) {
				setHour( j, resources, hour );
				j++;
			}

		}

	}

	private void initializeWithOffline( HourlyForecastVO hourlyForecastVO, Calendar calendar ) {

		int hour = calendar.get( Calendar.HOUR_OF_DAY );
		int day = calendar.get( Calendar.DAY_OF_MONTH );
		int month = calendar.get( Calendar.MONTH ) + 1;
		int year = calendar.get( Calendar.YEAR );

		ArrayList<HourlyForecastHourVO> hours = hourlyForecastVO.getForecast();
		int size = hours.size();
		int j = 0;
		Resources resources = ResourcesUtils.getResources();

		boolean needsToBeAdded = false;

		for( int i = 0; i < size; i++ ) {

			HourlyForecastHourVO hourly = hours.get( i );
			int currentHour = hourly.getFCTTIME_hour();

			// The start entry must match the calendar's hour exactly. Entries before it are
			// skipped. If none matches, all slots keep their initial values.
			if( !needsToBeAdded ) {
				if( hour == currentHour &&
					day == hourly.getFCTTIME_mday() &&
					month == hourly.getFCTTIME_mon() &&
					year == hourly.getFCTTIME_year() ) {

					needsToBeAdded = true;

				}
			}

			if( needsToBeAdded ) {

				if( j >= SLOTS ) break;

				if( isPartOfTheDay( currentHour ) ) {
					setHour( j, resources, hourly );
					j++;
				}

			}

		}

	}

	private void setHour( int slot, Resources resources, HourlyForecastHourVO hour ) {

		mHour[slot] = getLabel( resources, hour.getFCTTIME_hour() );
		mWeather[slot] = hour.getCondition();
		mIcon[slot] = hour.getParsedIcon();

		// The unit setting is read while the object is built. Changing it later does not convert
		// the stored values.
		if( Settings.isTemperatureUnitsMetric() ) {
			mTemperature[slot] = hour.getTempMetric();
		}
		else {
			mTemperature[slot] = hour.getTempEnglish();
		}

	}

	/**
	 * The getters return the internal arrays, not copies. Each holds four slots.
	 */
	public String[] getHour() { return mHour; }
	public String[] getIcon() { return mIcon; }
	public String[] getWeather() { return mWeather; }

	public int[] getTemperature() { return mTemperature; }

}
