/*
 * Parcelable creator that rebuilds a WeatherModel through its Parcel constructor and allocates
 * arrays of the requested size.
 */
package mobi.cylerix.instaweather.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherModelCreator implements Parcelable.Creator<WeatherModel> {

	@Override
	public final WeatherModel createFromParcel(Parcel in) {
		return new WeatherModel(in);
	}

	@Override
	public final WeatherModel[] newArray(int size) {
		return new WeatherModel[size];
	}
}
