/*
 * Holds sunrise and sunset times as hour and minute integers. The values are parsed from the
 * nested "sunrise" and "sunset" JSON objects or rebuilt from a Parcel. The parcel layout is a
 * version int followed by the four values in a fixed order.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SunPhaseVO implements Parcelable {
	
	private static final int VERSION = 1;
	
    public static final Parcelable.Creator<SunPhaseVO> CREATOR = new Parcelable.Creator<SunPhaseVO>() {
		
    	@Override
		public SunPhaseVO[] newArray(int size) {
			return new SunPhaseVO[size];
		}
		
    	@Override
		public SunPhaseVO createFromParcel(Parcel source) {
			return new SunPhaseVO(source);
		}
	}; 	
	
	private int sunsetHour;
	private int sunsetMinute;
	private int sunriseMinute;
	private int sunriseHour;

	/**
	 * A null argument leaves all four values at 0. A missing "sunrise" or "sunset" object makes
	 * getJSONObject throw JSONException.
	 */
	public SunPhaseVO(JSONObject jsonObj) throws JSONException {
		super();
		if (jsonObj != null) {
			JSONObject sunriseJSON = jsonObj.getJSONObject("sunrise");
			sunriseHour = WundergroundWeatherVO.getIntFromString(sunriseJSON, "hour");
			sunriseMinute = WundergroundWeatherVO.getIntFromString(sunriseJSON, "minute");

			JSONObject sunsetJSON = jsonObj.getJSONObject("sunset");
			sunsetHour = WundergroundWeatherVO.getIntFromString(sunsetJSON, "hour");
			sunsetMinute = WundergroundWeatherVO.getIntFromString(sunsetJSON, "minute");
		}
	}

	public int getSunsetHour() {
		return sunsetHour;
	}

	public int getSunsetMinute() {
		return sunsetMinute;
	}

	public int getSunriseMinute() {
		return sunriseMinute;
	}

	public int getSunriseHour() {
		return sunriseHour;
	}	
	
	/**
	 * Reads sunset before sunrise, and the sunrise minute before the sunrise hour, matching
	 * writeToParcel rather than the field or JSON order. On a version mismatch all four values
	 * stay 0.
	 */
	private void readFromParcel(Parcel source) {
		int version = source.readInt();
		
		if (version == VERSION) {
			sunsetHour = source.readInt();
			sunsetMinute = source.readInt();
			sunriseMinute = source.readInt();
			sunriseHour = source.readInt();
		}
	}	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(VERSION);
		dest.writeInt(sunsetHour);
		dest.writeInt(sunsetMinute);
		dest.writeInt(sunriseMinute);
		dest.writeInt(sunriseHour);
	}

	private SunPhaseVO(Parcel source) {
		readFromParcel(source);
	}
	
}
