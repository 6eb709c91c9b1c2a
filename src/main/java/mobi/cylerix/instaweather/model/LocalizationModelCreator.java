/*
 * Rebuilds LocalizationModel objects from a Parcel through its package-private constructor, and
 * allocates typed arrays for Android's Parcelable machinery.
 */
package mobi.cylerix.instaweather.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalizationModelCreator implements Parcelable.Creator<LocalizationModel> {

    @Override
    public final LocalizationModel createFromParcel(Parcel in) {
        return new LocalizationModel(in);
    }

    @Override
    public final LocalizationModel[] newArray(int size) {
        return new LocalizationModel[size];
    }
}
