/*
 * Parses a weather response: each entry of the weather array under the data object becomes a
 * WWOWeatherVO, kept in order, unless data carries an error key. The error flag is a static field,
 * so it reflects the most recent instance parsed or read from a parcel, not this instance alone.
 * The list, the last day parsed and the flag are parcelled behind a version number.
 */
package mobi.cylerix.instaweather.data.wwo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorldWeatherOnlineVO implements Parcelable {

    private static final int VERSION = 2;

    /**
     * Shared by all instances; each constructor call that finds a data object overwrites it, as
     * does each successful parcel read.
     */
    private static boolean hasErrors = false;

    ArrayList<WWOWeatherVO> mWWOWeatherVOs;
    /**
     * Left pointing at the last day the loop added, or null when no day was parsed.
     */
    WWOWeatherVO mWeatherVO;

    public WorldWeatherOnlineVO(JSONObject jsonObject, String language) throws JSONException {

        // Without a data object the list stays null, and the static flag keeps whatever value it
        // had before.
        if (jsonObject != null && jsonObject.has("data")) {
            JSONObject resultData = jsonObject.getJSONObject("data");
            hasErrors = resultData.has("error");

            // When data has an error key the list is never created, so getWeatherValues returns
            // null.
            if (!hasErrors) {
                JSONArray resultArray = resultData.getJSONArray("weather");
                int size = resultArray.length();
                mWWOWeatherVOs = new ArrayList<>(size);
                JSONObject object;
                for (int i = 0; i < size; ++i) {
                    object = resultArray.getJSONObject(i);
                    if (object != null) {
                        mWeatherVO = new WWOWeatherVO(object, language);
                        mWWOWeatherVOs.add(mWeatherVO);
                    }
                }
            }
        }
    }

    public ArrayList<WWOWeatherVO> getWeatherValues() {
        return mWWOWeatherVOs;
    }

    public static boolean hasErrors() {
        return hasErrors;
    }

    // Parcelable implementations
    public static final Creator<WorldWeatherOnlineVO> CREATOR = new Creator<WorldWeatherOnlineVO>() {
        @Override
        public WorldWeatherOnlineVO createFromParcel(Parcel in) {
            return new WorldWeatherOnlineVO(in);
        }

        @Override
        public WorldWeatherOnlineVO[] newArray(int size) {
            return new WorldWeatherOnlineVO[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: the error flag, the last day, then the list.
     */
    private void readFromParcel(Parcel input) {
        int version = input.readInt();
        if (version == VERSION) {
            // The read order matches writeToParcel: the flag byte, the last day, then the list.
            hasErrors = (input.readByte() != 0);
            mWeatherVO = input.readParcelable(WWOWeatherVO.class.getClassLoader());
            // readArrayList rebuilds the WWOWeatherVO items that writeList stored, using the given
            // loader to find their class.
            mWWOWeatherVOs = input.readArrayList(WWOWeatherVO.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(VERSION);
        dest.writeByte((byte) (hasErrors ? 1 : 0));
        dest.writeParcelable(mWeatherVO, 0);
        dest.writeList(mWWOWeatherVOs);
    }

    WorldWeatherOnlineVO(Parcel in) {
        readFromParcel(in);
    }

}
