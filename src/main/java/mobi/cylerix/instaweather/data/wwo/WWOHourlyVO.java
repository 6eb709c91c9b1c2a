/*
 * Wraps the hourly entries of a forecast as a list of WWOHourlyItemVO parsed from a JSON array,
 * with a flag that records whether any entry exists. Parcelling writes VERSION, then the flag as
 * one byte, then the list through writeTypedList. Reading reverses these steps using the item
 * CREATOR.
 */
package mobi.cylerix.instaweather.data.wwo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class WWOHourlyVO implements Parcelable {

    private ArrayList<WWOHourlyItemVO> mHourlyItems;
    private boolean mHasForecast = false;

    private static final int VERSION = 1;

    /**
     * A null array leaves the list null and the flag false. An empty array gives an empty list and
     * false, while three elements give three items and true. An element that is not an object, or
     * that fails item parsing, throws JSONException.
     */
    public WWOHourlyVO(JSONArray jsonArray, String language) throws JSONException {
        if (jsonArray != null) {
            int length = jsonArray.length();
            mHasForecast = length > 0;
            mHourlyItems = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                mHourlyItems.add(i, new WWOHourlyItemVO(jsonArray.getJSONObject(i), language));
            }
        }
    }

    public ArrayList<WWOHourlyItemVO> getForecast() {
        return mHourlyItems;
    }

    public boolean hasForecast() {
        return mHasForecast;
    }

    private void readFromParcel(Parcel source) {
        int currentVersion = source.readInt();
        if (currentVersion == VERSION) {
            this.mHasForecast = source.readByte() != 0;
            // A fresh list is filled by readTypedList, so the list exists only when the version
            // matches.
            mHourlyItems = new ArrayList<>();
            source.readTypedList(mHourlyItems, WWOHourlyItemVO.CREATOR);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(VERSION);
        dest.writeByte((byte) (mHasForecast ? 1 : 0));
        dest.writeTypedList(mHourlyItems);
    }

    WWOHourlyVO(Parcel source) {
        readFromParcel(source);
    }

    final static public Parcelable.Creator<WWOHourlyVO> CREATOR = new WWOHourlyVOCreator();
}
