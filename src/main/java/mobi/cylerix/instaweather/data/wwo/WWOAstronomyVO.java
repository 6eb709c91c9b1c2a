/*
 * Holds four moon and sun event times read as strings from a JSON object, and carries them between
 * Android components as a Parcelable. The JSON constructor copies the "moonrise", "moonset",
 * "sunrise" and "sunset" values as they are. A null object leaves each field as an empty string.
 * writeToParcel writes a version number and then the four strings, and the private parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package mobi.cylerix.instaweather.data.wwo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class WWOAstronomyVO implements Parcelable {

    private String mMoonriseTime = "";
    private String mMoonsetTime = "";
    private String mSunriseTime = "";
    private String mSunsetTime = "";

    /**
     * Written first in every parcel, and readFromParcel loads the fields only when the stored
     * number equals this one.
     */
    private static final int VERSION = 1;

    /**
     * getString throws JSONException when any of the four keys is absent, so an incomplete object
     * fails to construct instead of producing some empty fields.
     */
    public WWOAstronomyVO(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            mMoonriseTime = jsonObject.getString("moonrise");
            mMoonsetTime = jsonObject.getString("moonset");
            mSunriseTime = jsonObject.getString("sunrise");
            mSunsetTime = jsonObject.getString("sunset");
        }
    }

    public String getMoonriseTime() {
        return mMoonriseTime;
    }

    public String getMoonsetTime() {
        return mMoonsetTime;
    }

    public String getSunriseTime() {
        return mSunriseTime;
    }

    public String getSunsetTime() {
        return mSunsetTime;
    }

    @Override
    public String toString() {
        return "WWOAstronomyVO{" +
                "mMoonriseTime='" + mMoonriseTime + '\'' +
                ", mMoonsetTime='" + mMoonsetTime + '\'' +
                ", mSunriseTime='" + mSunriseTime + '\'' +
                ", mSunsetTime='" + mSunsetTime + '\'' +
                '}';
    }

    private WWOAstronomyVO(Parcel source) {
        readFromParcel(source);
    }

    private void readFromParcel(Parcel source) {
        int currentVersion = source.readInt();
        // On any other version the fields keep their "" initial values, so all four getters return
        // empty strings.
        if (currentVersion == VERSION) {
            this.mMoonriseTime = source.readString();
            this.mMoonsetTime = source.readString();
            this.mSunriseTime = source.readString();
            this.mSunsetTime = source.readString();

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes must stay in the same order as the reads in readFromParcel, because Parcel
        // values are read by position, not by name.
        dest.writeInt(VERSION);
        dest.writeString(mMoonriseTime);
        dest.writeString(mMoonsetTime);
        dest.writeString(mSunriseTime);
        dest.writeString(mSunsetTime);
    }

    public static final Creator<WWOAstronomyVO> CREATOR = new Creator<WWOAstronomyVO>() {
        @Override
        public WWOAstronomyVO createFromParcel(Parcel source) {
            return new WWOAstronomyVO(source);
        }

        @Override
        public WWOAstronomyVO[] newArray(int size) {
            return new WWOAstronomyVO[size];
        }
    };
}
