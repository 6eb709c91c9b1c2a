/*
 * Parcelable creator that rebuilds WundergroundWeatherVO instances through its package-private
 * Parcel constructor and allocates typed arrays for Android's parcel machinery.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;

final class WundergroundWeatherVOCreator implements Parcelable.Creator<WundergroundWeatherVO> {
	@Override
	public final WundergroundWeatherVO createFromParcel(Parcel in) {
		return new WundergroundWeatherVO(in);
	}

	@Override
	public final WundergroundWeatherVO[] newArray(int size) {
		return new WundergroundWeatherVO[size];
	}
}
