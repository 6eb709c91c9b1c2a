/*
 * Holds the list of per-day simple forecasts from a JSON "forecastday" array and can find the
 * entry that matches a calendar date. The JSON constructor builds one SimpleForecastDayVO per
 * array element, in array order, and records whether any elements were present. The parcel methods
 * write a version, the flag and the typed list, and read them back in the same order.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleForecastVO implements Parcelable {
	
	private static final int VERSION = 1;

	public static final Parcelable.Creator<SimpleForecastVO> CREATOR = new Parcelable.Creator<SimpleForecastVO>() {
		
		@Override
		public SimpleForecastVO[] newArray(int size) {
			return new SimpleForecastVO[size];
		}
		
		@Override
		public SimpleForecastVO createFromParcel(Parcel source) {
			return new SimpleForecastVO(source);
		}
	};

	/**
	 * Stays false when the object is built from a null JSON object, which also leaves forecastday
	 * null, or from an empty array. getForecastForDay checks this flag before touching the list.
	 */
	private boolean hasForecast = false;
	private ArrayList<SimpleForecastDayVO> forecastday;

	public SimpleForecastVO(JSONObject jsonObj) throws JSONException {
		super();
		if (jsonObj != null) {
			JSONArray forecastdayJSON = jsonObj.getJSONArray("forecastday");
			int size = forecastdayJSON.length();
			hasForecast = (size > 0);
			forecastday = new ArrayList<SimpleForecastDayVO>(size);
			for (int i = 0; i < size; i++) {
				JSONObject forecast = forecastdayJSON.getJSONObject(i);
				forecastday.add(i, new SimpleForecastDayVO(forecast));
			}
		}
	}

	public ArrayList<SimpleForecastDayVO> getForecast() {
		return forecastday;
	}
	
	public boolean hasForecast() {
		return hasForecast;
	}
	
	/**
	 * Returns the first day whose day of month and month both match the given date, or null when
	 * none does; the year is not compared. Calendar.MONTH counts from 0, so 1 is added: a Calendar
	 * set to March 5 gives day 5 and month 2 + 1 = 3, matched against getDateDay() == 5 and
	 * getDateMonth() == 3.
	 */
	public SimpleForecastDayVO getForecastForDay(Calendar date) {
		if (hasForecast) {
			int size = forecastday.size();
			SimpleForecastDayVO forecast;
			int day = date.get(Calendar.DAY_OF_MONTH);
			int month = date.get(Calendar.MONTH) + 1;
			for (int i = 0; i < size; i++) {
				forecast = forecastday.get(i);
				if (day == forecast.getDateDay() && month == forecast.getDateMonth()) {
					return forecast;
				}
			}
		}
		return null;		
	}	

	/**
	 * Mirrors writeToParcel: version, flag byte, then the list, rebuilt element by element through
	 * SimpleForecastDayVO.CREATOR.
	 */
	private void readFromParcel(Parcel source) {
		int version = source.readInt();
		
		if (version == VERSION) {
			hasForecast = source.readByte() != 0;
			forecastday = new ArrayList<SimpleForecastDayVO>();
			source.readTypedList(forecastday, SimpleForecastDayVO.CREATOR);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(VERSION);
		dest.writeByte((byte) (hasForecast ? 1 : 0));
		dest.writeTypedList(forecastday);
	}

	private SimpleForecastVO(Parcel source) {
		readFromParcel(source);
	}

}
