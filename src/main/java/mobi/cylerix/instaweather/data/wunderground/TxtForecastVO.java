/*
 * Holds a text forecast: a date string and a list of TxtForecastDayVO periods built from the JSON
 * "forecastday" array, in array order. It records whether the array had any entries. It can be
 * written to and read from a Parcel, with a version int first.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TxtForecastVO implements Parcelable {
	
	private static final int VERSION = 1;
	
    public static final Parcelable.Creator<TxtForecastVO> CREATOR = new Parcelable.Creator<TxtForecastVO>() {
		
    	@Override
		public TxtForecastVO[] newArray(int size) {
			return new TxtForecastVO[size];
		}
		
    	@Override
		public TxtForecastVO createFromParcel(Parcel source) {
			return new TxtForecastVO(source);
		}
	};

    /**
     * False when the object is built from a null JSON object, in which case forecastday, and so
     * getForecast(), is null. Also false when the array is empty.
     */
    private boolean hasForecast = false;
	private String date = "";
	private ArrayList<TxtForecastDayVO> forecastday;

	public TxtForecastVO(JSONObject jsonObj) throws JSONException {
		super();
		if (jsonObj != null) {
			date = jsonObj.getString("date");
			JSONArray forecastdayJSON = jsonObj.getJSONArray("forecastday");
			int size = forecastdayJSON.length();
			hasForecast = (size > 0);
			forecastday = new ArrayList<TxtForecastDayVO>(size);
			for (int i = 0; i < size; i++) {
				JSONObject forecast = forecastdayJSON.getJSONObject(i);
				forecastday.add(i, new TxtForecastDayVO(forecast));
			}
		}
	}

	public ArrayList<TxtForecastDayVO> getForecast() {
		return forecastday;
	}
	
	public boolean hasForecast() {
		return hasForecast;
	}

	/**
	 * The read order must match writeToParcel: version, flag byte, date string, then the typed
	 * list, read back through TxtForecastDayVO.CREATOR.
	 */
	private void readFromParcel(Parcel source) {
		int version = source.readInt();
		
		if (version == VERSION) {
			hasForecast = source.readByte() != 0;
			date = source.readString();
			forecastday = new ArrayList<TxtForecastDayVO>();
			source.readTypedList(forecastday, TxtForecastDayVO.CREATOR);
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
		dest.writeString(date);
		dest.writeTypedList(forecastday);
	}

	private TxtForecastVO(Parcel source) {
		readFromParcel(source);
	}

}
