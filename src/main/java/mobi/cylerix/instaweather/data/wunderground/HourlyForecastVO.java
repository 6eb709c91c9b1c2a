/*
 * Holds the list of hourly forecasts built from a JSON array and looks up the entry for a given
 * clock hour. The constructor turns each array element into an HourlyForecastHourVO and sets
 * hasForecast when there is at least one. getForecastForHour checks hasForecast before it touches
 * the list. Parceling writes a version, then the flag as a byte, then the list through each
 * element's own parcel code.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class HourlyForecastVO implements Parcelable {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int VERSION = 1;

	// ===========================================================
	// Fields
	// ===========================================================

	private boolean hasForecast = false;
	/**
	 * Stays null when the constructor receives a null array; hasForecast is then false.
	 */
	private ArrayList<HourlyForecastHourVO> forecast;

	// ===========================================================
	// Constructors
	// ===========================================================

	public HourlyForecastVO(JSONArray jsonArray) throws JSONException {

		if (jsonArray != null) {

			int size = jsonArray.length();

			// An empty array gives an empty list with hasForecast false.
			this.hasForecast = size > 0;

			forecast = new ArrayList<HourlyForecastHourVO>(size);

			for (int i = 0; i < size; i++) {

				HourlyForecastHourVO tempForecast = new HourlyForecastHourVO(
						jsonArray.getJSONObject(i));

				// Adding at index i is the same as appending, because elements are added in order
				// from 0.
				forecast.add(i, tempForecast);

			} // end for

		} // end if

	}

	private HourlyForecastVO(Parcel parcel) {
		readFromParcel(parcel);

	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public ArrayList<HourlyForecastHourVO> getForecast() {
		return this.forecast;
	}

	public boolean hasForecast() {
		return this.hasForecast;
	}

	/**
	 * Gets a precise forecast vo from a given calendar (hour) object
	 */
	public HourlyForecastHourVO getForecastForHour(Calendar calendar) {

		// Matches on hour of day, day of month and month only, so the year is ignored and the
		// first matching entry wins. For 5 March at 14:xx, the loop looks for FCTTIME_hour 14,
		// mday 5 and mon 3.
		HourlyForecastHourVO currentHourForecast = null;

		if (hasForecast) {

			int length = forecast.size();

			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar months start at 0, FCTTIME_mon starts at 1
			int month = calendar.get(Calendar.MONTH) + 1;

			for (int i = 0; i < length; i++) {

				currentHourForecast = forecast.get(i);

				if ((hour == currentHourForecast.getFCTTIME_hour())
						&& (dayOfMonth == currentHourForecast.getFCTTIME_mday())
						&& (month == currentHourForecast.getFCTTIME_mon())) {

					return currentHourForecast;

				} // end if

			} // end for

			// Without a match the variable still holds the last entry checked, so it is reset and
			// null is returned.
			currentHourForecast = null;
		}

		return currentHourForecast;
	}

	// ===========================================================
	// Private Methods
	// ===========================================================

	private void readFromParcel(Parcel parcel) {
		int VERSION_inner = parcel.readInt();

		if (VERSION_inner == VERSION) {
			// Any non-zero byte means true, mirroring the 0 or 1 written in writeToParcel.
			hasForecast = (parcel.readByte() == 0) ? false : true;

			forecast = new ArrayList<HourlyForecastHourVO>();

			// readTypedList fills the new list through HourlyForecastHourVO.CREATOR, element by
			// element.
			parcel.readTypedList(forecast, HourlyForecastHourVO.CREATOR);

		}

	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(VERSION);
		parcel.writeByte((byte) ((hasForecast == false) ? 0 : 1));

		parcel.writeTypedList(forecast);
	}

	public static final Parcelable.Creator<HourlyForecastVO> CREATOR = new Parcelable.Creator<HourlyForecastVO>() {

		public HourlyForecastVO createFromParcel(Parcel p) {
			return new HourlyForecastVO(p);
		}

		public HourlyForecastVO[] newArray(int size) {
			return new HourlyForecastVO[size];
		}

	};

}
