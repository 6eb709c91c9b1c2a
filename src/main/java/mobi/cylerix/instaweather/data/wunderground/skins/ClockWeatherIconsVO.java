/*
 * Fills a fixed ten-slot array with parsed icon names for consecutive forecast hours, for a clock
 * face. Both constructors first set every slot to "-" and then fill slots only when the forecast
 * is non-null and has entries; unfilled slots keep "-". The one-argument constructor copies the
 * first hours of the forecast. The Calendar constructor skips entries until it finds the hour
 * matching the calendar's hour, day, month and year. getWeatherIcon returns the internal array
 * itself, so a change a caller makes to it is seen by this object.
 */
package mobi.cylerix.instaweather.data.wunderground.skins;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.cylerix.instaweather.data.wunderground.HourlyForecastHourVO;
import mobi.cylerix.instaweather.data.wunderground.HourlyForecastVO;

public class ClockWeatherIconsVO {

	private String[] mClockWeatherIcons;
	
	public ClockWeatherIconsVO( HourlyForecastVO hourlyForecastVO ) {
		
		initialize();
		
		if( hourlyForecastVO != null ) {
			if( hourlyForecastVO.hasForecast() ) {
				initializeWith( hourlyForecastVO );
			}
		}
		
	}
	
	public ClockWeatherIconsVO( HourlyForecastVO hourlyForecastVO, Calendar calendar ) {
		
		initialize();
		
		if( hourlyForecastVO != null ) {
			if( hourlyForecastVO.hasForecast() ) {
				initializeWithOffline( hourlyForecastVO, calendar );
			}
		}
		
	}
	
	private void initialize() {
		
		mClockWeatherIcons = new String[10];
		
		for( int i = 0; i < mClockWeatherIcons.length; i++ ) {
			mClockWeatherIcons[i] = "-";
		}
		
	}
	
	private void initializeWith( HourlyForecastVO hourlyForecastVO ) {
		
		ArrayList<HourlyForecastHourVO> hours = hourlyForecastVO.getForecast();
		// Caps the copy at ten so a longer forecast cannot overrun the array; with fewer than ten
		// hours, the tail stays "-".
		int size = Math.min( hours.size(), 10 );
		
		for( int i = 0; i < size; i++ ) {
			HourlyForecastHourVO hour = hours.get( i );
			mClockWeatherIcons[i] = hour.getParsedIcon();
		}
		
	}
	
	private void initializeWithOffline( HourlyForecastVO hourlyForecastVO, Calendar calendar ) {
		
		int hour = calendar.get( Calendar.HOUR_OF_DAY );
		int day = calendar.get( Calendar.DAY_OF_MONTH );
		// Calendar.MONTH is zero-based, so adding one gives 1 for January; the comparison
		// therefore expects getFCTTIME_mon to be 1-based.
		int month = calendar.get( Calendar.MONTH ) + 1;
		int year = calendar.get( Calendar.YEAR );
		
		boolean needsToBeAdded = false;
		
		ArrayList<HourlyForecastHourVO> hours = hourlyForecastVO.getForecast();
		int size = hours.size();
		int index = 0;
		
		for( int i = 0; i < size; i++ ) {
			
			HourlyForecastHourVO hourly = hours.get( i );
			int currentHour = hourly.getFCTTIME_hour();
			
			// The date fields are read only until the first match. After that the flag stays true,
			// and every following entry is copied regardless of its date.
			if( needsToBeAdded == false ) {
				int currentDay = hourly.getFCTTIME_mday();
				int currentMonth = hourly.getFCTTIME_mon();
				int currentYear = hourly.getFCTTIME_year();
				if( hour == currentHour &&
					day == currentDay &&
					month == currentMonth &&
					year == currentYear ) {
					
					needsToBeAdded = true;
					
				}
			}
			
			if( needsToBeAdded ) {
				
				// Example: a match at entry 4 of a 24-entry forecast fills slots 0–9 from entries
				// 4–13, then stops. If no entry matches, no slot is written.
				if( index >= 10 ) { break; }
				
				mClockWeatherIcons[index] = hourly.getParsedIcon();
				index++;
				
			}
			
		}
		
	}

	public String[] getWeatherIcon() {
		
		return mClockWeatherIcons;
		
	}
	
}
