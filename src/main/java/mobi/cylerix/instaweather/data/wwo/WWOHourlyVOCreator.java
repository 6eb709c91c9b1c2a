/*
 * Acts as WWOHourlyVO.CREATOR: it turns a parcel into a WWOHourlyVO through its package-private
 * constructor and allocates arrays of the requested size.
 */
package mobi.cylerix.instaweather.data.wwo;

import android.os.Parcel;
import android.os.Parcelable;

final class WWOHourlyVOCreator implements Parcelable.Creator<WWOHourlyVO> {
    public final WWOHourlyVO createFromParcel(Parcel p) {
        return new WWOHourlyVO(p);
    }
    public final WWOHourlyVO[] newArray(int size) {
        return new WWOHourlyVO[size];
    }
}
