/*
 * Groups the text forecast and the simple forecast parsed from one JSON object, and parcels them
 * as two nested Parcelables after a version int. The JSON constructor hands each sub-object to its
 * own VO, while writeToParcel and readFromParcel keep the same two-step order.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ForecastVO implements Parcelable {

	private final static int VERSION = 1;
	private TxtForecastVO txt_forecast;
	private SimpleForecastVO simpleforecast;

	/**
	 * A null object leaves both parts null; otherwise getJSONObject throws JSONException when
	 * either key is absent or is not an object.
	 */
	public ForecastVO(JSONObject object) throws JSONException {
		if(object != null) {
			txt_forecast = new TxtForecastVO(object.getJSONObject("txt_forecast"));
			simpleforecast = new SimpleForecastVO(object.getJSONObject("simpleforecast"));
		}
	}

	public TxtForecastVO getTxtForecast() {
		return txt_forecast;
	}

	public SimpleForecastVO getSimpleForecast() {
		return simpleforecast;
	}

	public static final Parcelable.Creator<ForecastVO> CREATOR = new Parcelable.Creator<ForecastVO>() {
		public ForecastVO createFromParcel(Parcel in) {
			return new ForecastVO(in);
		}

		public ForecastVO[] newArray(int size) {
			return new ForecastVO[size];
		}
	};

	private void readFromParcel(Parcel in) {
		int version = in.readInt();

		if (version == 1) {
			// Each nested type's class loader is passed so the Parcel can locate that class's
			// CREATOR; the order must match writeToParcel.
			txt_forecast = in.readParcelable(TxtForecastVO.class.getClassLoader());
			simpleforecast = in.readParcelable(SimpleForecastVO.class.getClassLoader());
		}
	}

	/* we need a constructor that takes a Parcel. This will be used when the objects are passed between processes */
	private ForecastVO(Parcel in) {
		/* remember to read in in 
		 * exactly the same order 
		 */
		readFromParcel(in);
	}	

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(VERSION);
		out.writeParcelable(txt_forecast, flags);
		out.writeParcelable(simpleforecast, flags);
	}
}
