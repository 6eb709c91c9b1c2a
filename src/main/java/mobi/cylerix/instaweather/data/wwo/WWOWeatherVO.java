/*
 * Holds one day of a weather response: it reads the date, the Celsius and Fahrenheit highs and
 * lows and the UV index from a JSON object. It also builds nested astronomy and hourly value
 * objects, from the first astronomy entry and from the hourly array. The same fields travel
 * through a Parcel: writeToParcel and readFromParcel use one fixed order behind a version number.
 * Getters hand back the parsed values, and the nested objects stay null when their keys are absent
 * or their arrays are empty.
 */
package mobi.cylerix.instaweather.data.wwo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WWOWeatherVO implements Parcelable {

    /**
     * Written first into every parcel, and readFromParcel reads the rest only when the stored
     * number equals this one, so a change to the field order needs a new value here.
     */
    private static final int VERSION = 2;

    private String mDate;
    private int mMaxTempC;
    private int mMinTempC;
    private int mMaxTempF;
    private int mMinTempF;
    private int mUVIndex;

    WWOAstronomyVO mAstronomyVO;
    WWOHourlyVO mHourlyVO;

    /**
     * With a null object every field keeps its default of zero or null. A missing date or
     * temperature key makes getString or getInt throw JSONException, while astronomy and hourly
     * are optional.
     */
    public WWOWeatherVO(JSONObject jsonObject, String language) throws JSONException {
        if (jsonObject != null) {
            mDate = jsonObject.getString("date");
            mMaxTempC = jsonObject.getInt("maxtempC");
            mMinTempC = jsonObject.getInt("mintempC");
            mMaxTempF = jsonObject.getInt("maxtempF");
            mMinTempF = jsonObject.getInt("mintempF");
            mUVIndex = jsonObject.getInt("uvIndex");

            JSONObject astronomy = getObjectWithKey(jsonObject, "astronomy");
            if (astronomy != null) {
                mAstronomyVO = new WWOAstronomyVO(astronomy);
            }

            JSONArray hourly = getArrayWithKey(jsonObject, "hourly");
            if (hourly != null) {
                mHourlyVO = new WWOHourlyVO(hourly, language);
            }
        }
    }

    public int getMaxTempC() {
        return mMaxTempC;
    }

    public int getMinTempC() {
        return mMinTempC;
    }

    public int getMaxTempF() {
        return mMaxTempF;
    }

    public int getMinTempF() {
        return mMinTempF;
    }

    public int getUVIndex() {
        return mUVIndex;
    }

    public WWOAstronomyVO getAstronomyValues() {
        return mAstronomyVO;
    }

    public WWOHourlyVO getHourlyValues() {
        return mHourlyVO;
    }

    @Override
    public String toString() {
        return "WWOWeatherVO{" +
                "mDate=" + mDate +
                ", mMaxTempC=" + mMaxTempC +
                ", mMinTempC=" + mMinTempC +
                ", mMaxTempF=" + mMaxTempF +
                ", mMinTempF=" + mMinTempF +
                '}';
    }

    // Returns the first object of the array stored under the key, if any
    private JSONObject getObjectWithKey(JSONObject jsonObject, String key) throws JSONException {
        // has() only guards the key; getJSONArray still throws if the value is not an array.
        // isNull(0) is also true for an empty array, so [] yields null rather than an exception.
        if (jsonObject.has(key)) {
            JSONArray object = jsonObject.getJSONArray(key);
            if (!object.isNull(0)) {
                return object.getJSONObject(0);
            }
        }
        return null;
    }

    /**
     * Same checks as getObjectWithKey, but the whole array is returned. A present array whose
     * first element is non-null comes back as is, and a missing or empty one gives null.
     */
    private JSONArray getArrayWithKey(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key)) {
            JSONArray array = jsonObject.getJSONArray(key);
            if (!array.isNull(0)) {
                return array;
            }
        }

        return null;
    }

    // Parcelable implementations
    public static final Creator<WWOWeatherVO> CREATOR = new Creator<WWOWeatherVO>() {
        @Override
        public WWOWeatherVO createFromParcel(Parcel in) {
            return new WWOWeatherVO(in);
        }

        @Override
        public WWOWeatherVO[] newArray(int size) {
            return new WWOWeatherVO[size];
        }
    };

    private void readFromParcel(Parcel input) {
        // On a version mismatch nothing further is read, and every field keeps its default.
        int version = input.readInt();
        if (version == VERSION) {

            mDate = input.readString();
            mMaxTempC = input.readInt();
            mMinTempC = input.readInt();
            mMaxTempF = input.readInt();
            mMinTempF = input.readInt();
            mUVIndex = input.readInt();
            // The nested types' class loaders let readParcelable find their CREATORs; these two
            // reads mirror the last two writes of writeToParcel.
            mAstronomyVO = input.readParcelable(WWOAstronomyVO.class.getClassLoader());
            mHourlyVO = input.readParcelable(WWOHourlyVO.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(VERSION);
        dest.writeString(mDate);
        dest.writeInt(mMaxTempC);
        dest.writeInt(mMinTempC);
        dest.writeInt(mMaxTempF);
        dest.writeInt(mMinTempF);
        dest.writeInt(mUVIndex);
        // A null nested object is written as null and read back as null, so parcelling a day
        // without astronomy or hourly data still round-trips.
        dest.writeParcelable(mAstronomyVO, 0);
        dest.writeParcelable(mHourlyVO, 0);
    }

    WWOWeatherVO(Parcel in) {
        readFromParcel(in);
    }

}
