/*
 * Builds a three-slot day planner from hourly forecast entries at 9, 13 and 18 o'clock. Each
 * filled slot holds a localized label, an English break key, the condition text, the parsed icon
 * and the temperature in the unit chosen by Settings. Every constructor first resets all slots to
 * "-" and the temperature to Integer.MAX_VALUE. The Calendar constructor starts collecting only
 * from the entry matching the calendar's hour and date, and the int constructor sets only the
 * first break key. Getters return the internal arrays, not copies.
 */
package mobi.cylerix.instaweather.data.wunderground.skins;

import air.byss.mobi.instaweatherfree.R;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.cylerix.instaweather.data.wunderground.HourlyForecastHourVO;
import mobi.cylerix.instaweather.data.wunderground.HourlyForecastVO;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

public class DayPlannerVO {

	private String mWeather[];
	private String mTime[];
	private String mBreak[];
	
	private int mTemperature[];
	private String mWeatherIcon[];
	
	public DayPlannerVO( HourlyForecastVO hourlyForecastVO ) {
		
		initialize();
		
		if( hourlyForecastVO != null ) {
			if( hourlyForecastVO.hasForecast() ) {
				initializeWith( hourlyForecastVO );
			}
		}
		
	}
	
	public DayPlannerVO( HourlyForecastVO hourlyForecastVO, Calendar calendar ) {
		
		initialize();
		
		if( hourlyForecastVO != null ) {
			if( hourlyForecastVO.hasForecast() ) {
				initializeWithOffline( hourlyForecastVO, calendar );
			}
		}
		
	}
	
	/**
	 * Hours 9–12 give "Morning" and 13–17 give "Afternoon"; every other value, including 0–8,
	 * 18–23 and out-of-range numbers, gives "Evening". Only mBreak[0] is set, and all other fields
	 * stay at their defaults.
	 */
	public DayPlannerVO( int time ) {

		initialize();
		
		if( 9 <= time && time < 13 ) {
			mBreak[0] = "Morning";
		}
		else if( 13 <= time && time < 18 ) {
			mBreak[0] = "Afternoon";
		}
		else {
			mBreak[0] = "Evening";
		}
		
	}
	
	private void initialize() {
		
		mWeather = new String[3];
		mTime = new String[3];
		mBreak = new String[3];
		
		mTemperature = new int[3];
		mWeatherIcon = new String[3];
		
		for( int i = 0; i < 3; i++ ) {
			
			mWeather[i] = "-";
			mTime[i] = "-";
			mBreak[i] = "-";
			
			mWeatherIcon[i] = "-";
			// Integer.MAX_VALUE marks a slot with no temperature, which keeps it distinct from a
			// real reading such as 0.
			mTemperature[i] = Integer.MAX_VALUE;
			
		}
		
	}
	
	private void initializeWith( HourlyForecastVO hourlyForecastVO ) {
		
		ArrayList<HourlyForecastHourVO> hours = hourlyForecastVO.getForecast();
		int size = hours.size();
		int j = 0;
		// The resources are fetched once, before the loop, because only the label strings need
		// them.
		Resources resources = ResourcesUtils.getResources();
		
		for( int i = 0; i < size; i++ ) {
			
			HourlyForecastHourVO hour = hours.get( i );
			int time = hour.getFCTTIME_hour();
			
			// Slots follow forecast order, not the time of day. For example, a forecast starting
			// at 15:00 fills slot 0 with 18:00, then the next day's 9:00 and 13:00. Fewer than
			// three matching hours leave the remaining slots at their defaults.
			if( j >= 3 ) break;
			
			if( time == 9 || time == 13 || time == 18 ) {
				
				if( time == 9 ) { 
					mTime[j] = resources.getString( R.string.morning ); 
					mBreak[j] = "Morning"; 
				}
				if( time == 13 ) { 
					mTime[j] = resources.getString( R.string.afternoon );
					mBreak[j] = "Afternoon"; 
				}
				if( time == 18 ) { 
					mTime[j] = resources.getString( R.string.evening ); 
					mBreak[j] = "Evening"; 
				}
				
				mWeather[j] = hour.getCondition();
				mWeatherIcon[j] = hour.getParsedIcon();
				
				// The unit setting is read for each entry, so a change mid-loop would mix units
				// across slots.
				if( Settings.isTemperatureUnitsMetric() ) {
					mTemperature[j] = hour.getTempMetric();
				}
				else {
					mTemperature[j] = hour.getTempEnglish();
				}
				
				j++;
				
			}
			
		}
		
	}
	
	private void initializeWithOffline( HourlyForecastVO hourlyForecastVO, Calendar calendar ) {
		
		int hour = calendar.get( Calendar.HOUR_OF_DAY );
		int day = calendar.get( Calendar.DAY_OF_MONTH );
		// Calendar.MONTH is zero-based; adding one makes the comparison expect a 1-based
		// getFCTTIME_mon.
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
			
			// After the first match, the flag stays true, so later entries are considered
			// regardless of their date.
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
				
				// The three-slot limit is checked only once collecting has begun. Entries before
				// the match are skipped even if they fall at 9, 13 or 18.
				if( j >= 3 ) break;
				
				if( currentHour == 9 || currentHour == 13 || currentHour == 18 ) {
					
					if( currentHour == 9 ) { 
						mTime[j] = resources.getString( R.string.morning ); 
						mBreak[j] = "Morning"; 
					}
					if( currentHour == 13 ) { 
						mTime[j] = resources.getString( R.string.afternoon );
						mBreak[j] = "Afternoon"; 
					}
					if( currentHour == 18 ) { 
						mTime[j] = resources.getString( R.string.evening ); 
						mBreak[j] = "Evening"; 
					}
					
					mWeather[j] = hourly.getCondition();
					mWeatherIcon[j] = hourly.getParsedIcon();
					
					if( Settings.isTemperatureUnitsMetric() ) {
						mTemperature[j] = hourly.getTempMetric();
					}
					else {
						mTemperature[j] = hourly.getTempEnglish();
					}
					
					j++;
					
				}
				
			}
			
		}
		
	}
	
	public String[] getWeather() { return mWeather; }
	public String[] getTime() { return mTime; }
	public String[] getBreak() { return mBreak; }
	
	public int[] getTemperature() { return mTemperature; }
	public String[] getWeatherIcon() { return mWeatherIcon; }
	
}
