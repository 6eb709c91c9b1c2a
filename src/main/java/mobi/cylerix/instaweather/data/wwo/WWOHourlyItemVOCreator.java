/*
 * Rebuilds WWOHourlyItemVO instances from parcels through their package-private constructor, and
 * allocates typed arrays of the requested size.
 */
package mobi.cylerix.instaweather.data.wwo;

import android.os.Parcel;
import android.os.Parcelable;

final class WWOHourlyItemVOCreator implements Parcelable.Creator<WWOHourlyItemVO> {
    public final WWOHourlyItemVO createFromParcel(Parcel p) {
        return new WWOHourlyItemVO(p);
    }
    public final WWOHourlyItemVO[] newArray(int size) {
        return new WWOHourlyItemVO[size];
    }
}
