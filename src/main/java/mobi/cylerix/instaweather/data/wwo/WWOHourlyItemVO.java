/*
 * Parses one hourly forecast entry from a JSON object into integer readings and text fields, and
 * lets it travel between Android components as a Parcelable. The constructor reads numbers with
 * getInt and reads the three text fields through getStringValueWithKey, which takes the "value" of
 * the first element of an array. Most getters return fields as stored, but getTime,
 * getTranslatedWeatherDescription and getWeatherIconURL reshape them. writeToParcel and
 * readFromParcel share one field order headed by VERSION, and CREATOR rebuilds instances through
 * the package-private parcel constructor.
 */
package mobi.cylerix.instaweather.data.wwo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WWOHourlyItemVO implements Parcelable {
    /**
     * WWOHourlyVO passes this to readTypedList to rebuild each element of its list.
     */
    final static public Creator<WWOHourlyItemVO> CREATOR = new WWOHourlyItemVOCreator();

    private int mCloudcoverDegree;
    private int mDewPointC;
    private int mDewPointF;
    private int mFeelsLikeC;
    private int mFeelsLikeF;
    private int mHeatIndexC;
    private int mHeatIndexF;
    private int mHumidity;
    private int mPrecip; //precip in millimeters
    private int mPressure;
    private int mTempC;
    private int mTempF;
    private int mTime; //time in 24 hour time
    private int mVisibility;
    private int mWindchillC;
    private int mWindchillF;
    private String mWindDirection; //Wind Direction in 16-point notation.
    private int mWindDirectionDegree;
    private int mWindGustMetric;
    private int mWindGustImperial;
    private int mWindSpeedMetric; //Wind speed in kilometers per hour
    private int mWindSpeedImperial; //Wind speed in miles per hour
    private String mTranslatedWeatherDescription; //description translated based on language parameter
    private String mWeatherDescription;
    private String mWeatherIconURL;

    /**
     * Leads every parcel, and readFromParcel skips all the remaining data unless the stored number
     * matches.
     */
    private static final int VERSION = 1;

    /**
     * A missing numeric key or a missing "winddir16Point" key makes getInt or getString throw
     * JSONException. org.json's getInt also coerces numeric strings, so "15" is read as 15. A null
     * object leaves the ints at 0 and the strings null.
     */
    public WWOHourlyItemVO(JSONObject jsonObject, String lang) throws JSONException {
        if (jsonObject != null) {
            mCloudcoverDegree = jsonObject.getInt("cloudcover");
            mDewPointC = jsonObject.getInt("DewPointC");
            mDewPointF = jsonObject.getInt("DewPointF");
            mFeelsLikeC = jsonObject.getInt("FeelsLikeC");
            mFeelsLikeF = jsonObject.getInt("FeelsLikeF");
            mHeatIndexC = jsonObject.getInt("HeatIndexC");
            mHeatIndexF = jsonObject.getInt("HeatIndexF");
            mHumidity = jsonObject.getInt("humidity");
            mPrecip = jsonObject.getInt("precipMM");
            mPressure = jsonObject.getInt("pressure");
            mTempC = jsonObject.getInt("tempC");
            mTempF = jsonObject.getInt("tempF");
            mTime = jsonObject.getInt("time");
            mVisibility = jsonObject.getInt("visibility");
            mWindchillC = jsonObject.getInt("WindChillC");
            mWindchillF = jsonObject.getInt("WindChillF");
            mWindDirection = jsonObject.getString("winddir16Point");
            mWindDirectionDegree = jsonObject.getInt("winddirDegree");
            mWindGustMetric = jsonObject.getInt("WindGustKmph");
            mWindGustImperial = jsonObject.getInt("WindGustMiles");
            mWindSpeedMetric = jsonObject.getInt("windspeedKmph");
            mWindSpeedImperial = jsonObject.getInt("windspeedMiles");

            // The language is lowercased to build the key, so "EN" and "en" both look up
            // "lang_en". lang must therefore be non-null whenever jsonObject is non-null.
            String langTag = "lang_" + lang.toLowerCase();
            // A language with no translation key gives "", which getTranslatedWeatherDescription
            // treats as missing.
            mTranslatedWeatherDescription = getStringValueWithKey(jsonObject, langTag);
            mWeatherDescription = getStringValueWithKey(jsonObject, "weatherDesc");
            mWeatherIconURL = getStringValueWithKey(jsonObject, "weatherIconUrl");
        }
    }

    /**
     * Follows the key to an array and returns the "value" string of its first object. For example,
     * {"weatherDesc":[{"value":"Sunny"}]} gives "Sunny". It returns "" when the key is absent or
     * the first element is JSON null or missing, and isNull(0) is true for an empty array, so []
     * also gives "". If the value is not an array, or its first element is not an object holding
     * "value", JSONException is thrown.
     */
    private String getStringValueWithKey(JSONObject jsonObject, String key) throws JSONException {
        if (jsonObject.has(key)) {
            JSONArray valueArray = jsonObject.getJSONArray(key);
            if (!valueArray.isNull(0)) {
                JSONObject returnObject = valueArray.getJSONObject(0);
                return returnObject.getString("value");
            }
        }
        return "";
    }

    public int getCloudcoverDegree() {
        return mCloudcoverDegree;
    }

    public int getDewPointC() {
        return mDewPointC;
    }

    public int getDewPointF() {
        return mDewPointF;
    }

    public int getFeelsLikeC() {
        return mFeelsLikeC;
    }

    public int getFeelsLikeF() {
        return mFeelsLikeF;
    }

    public int getHeatIndexC() {
        return mHeatIndexC;
    }

    public int getHeatIndexF() {
        return mHeatIndexF;
    }

    public int getHumidity() {
        return mHumidity;
    }

    public int getPrecip() {
        return mPrecip;
    }

    public int getPressure() {
        return mPressure;
    }

    public int getTempC() {
        return mTempC;
    }

    public int getTempF() {
        return mTempF;
    }

    /**
     * Uses integer division by 100, so 1500 gives 15, 930 gives 9 and 0 gives 0, which drops the
     * minutes. setTime stores a raw value, so setTime(1500) later reads back as 15.
     */
    public int getTime() {
        return mTime / 100;
    }

    public void setTime(int time) {
        this.mTime = time;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public int getWindchillC() {
        return mWindchillC;
    }

    public int getWindchillF() {
        return mWindchillF;
    }

    public String getWindDirection() {
        return mWindDirection;
    }

    public int getWindDirectionDegree() {
        return mWindDirectionDegree;
    }

    public int getWindGustMetric() {
        return mWindGustMetric;
    }

    public int getWindGustImperial() {
        return mWindGustImperial;
    }

    public int getWindSpeedMetric() {
        return mWindSpeedMetric;
    }

    public int getWindSpeedImperial() {
        return mWindSpeedImperial;
    }

    /**
     * Falls back to the untranslated description whenever getStringValueWithKey found no
     * translation and returned "".
     */
    public String getTranslatedWeatherDescription() {
        if (mTranslatedWeatherDescription.isEmpty()) {
            return mWeatherDescription;
        } else {
            return mTranslatedWeatherDescription;
        }
    }

    public String getWeatherDescription() {
        return mWeatherDescription;
    }

    /**
     * Keeps the text from 14 characters after the last "/" up to the last ".", then trims it. For
     * example, with the last "/" at index 30 and the last "." at index 50, characters 44 to 49 are
     * returned. A null URL yields null, and an empty one (no icon key) yields "".
     */
    public String getWeatherIconURL() {
        return mWeatherIconURL == null || mWeatherIconURL.isEmpty() ? mWeatherIconURL : mWeatherIconURL.substring(mWeatherIconURL.lastIndexOf("/") + 14, mWeatherIconURL.lastIndexOf(".")).trim();
    }

    @Override
    public String toString() {
        return "WWOHourlyItemVO{" +
                "mCloudcoverDegree=" + mCloudcoverDegree +
                ", mDewPointC=" + mDewPointC +
                ", mDewPointF=" + mDewPointF +
                ", mFeelsLikeC=" + mFeelsLikeC +
                ", mFeelsLikeF=" + mFeelsLikeF +
                ", mHeatIndexC=" + mHeatIndexC +
                ", mHeatIndexF=" + mHeatIndexF +
                ", mHumidity=" + mHumidity +
                ", mPrecip=" + mPrecip +
                ", mPressure=" + mPressure +
                ", mTempC=" + mTempC +
                ", mTempF=" + mTempF +
                ", mTime=" + mTime +
                ", mVisibility=" + mVisibility +
                ", mWindchillC=" + mWindchillC +
                ", mWindchillF=" + mWindchillF +
                ", mWindDirection='" + mWindDirection + '\'' +
                ", mWindDirectionDegree=" + mWindDirectionDegree +
                ", mWindGustMetric=" + mWindGustMetric +
                ", mWindGustImperial=" + mWindGustImperial +
                ", mWindSpeedMetric=" + mWindSpeedMetric +
                ", mWindSpeedImperial=" + mWindSpeedImperial +
                ", mTranslatedWeatherDescription='" + mTranslatedWeatherDescription + '\'' +
                ", mWeatherDescription='" + mWeatherDescription + '\'' +
                ", mWeatherIconURL='" + mWeatherIconURL + '\'' +
                '}';
    }

    /**
     * Must read in exactly the order writeToParcel wrote. On a version mismatch nothing further is
     * read, so the ints stay 0 and the strings stay null.
     */
    private void readFromParcel(Parcel source) {
        int currentVersion = source.readInt();
        if (currentVersion == VERSION) {
            this.mCloudcoverDegree = source.readInt();
            this.mDewPointC = source.readInt();
            this.mDewPointF = source.readInt();
            this.mFeelsLikeC = source.readInt();
            this.mFeelsLikeF = source.readInt();
            this.mHeatIndexC = source.readInt();
            this.mHeatIndexF = source.readInt();
            this.mHumidity = source.readInt();
            this.mPrecip = source.readInt();
            this.mPressure = source.readInt();
            this.mTempC = source.readInt();
            this.mTempF = source.readInt();
            this.mTime = source.readInt();
            this.mVisibility = source.readInt();
            this.mWindchillC = source.readInt();
            this.mWindchillF = source.readInt();
            this.mWindDirection = source.readString();
            this.mWindDirectionDegree = source.readInt();
            this.mWindGustMetric = source.readInt();
            this.mWindGustImperial = source.readInt();
            this.mWindSpeedMetric = source.readInt();
            this.mWindSpeedImperial = source.readInt();
            this.mTranslatedWeatherDescription = source.readString();
            this.mWeatherDescription = source.readString();
            this.mWeatherIconURL = source.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with readFromParcel. Adding, removing or reordering a
        // field needs the same change there, and changing VERSION makes readFromParcel reject
        // parcels in the earlier layout.
        dest.writeInt(VERSION);
        dest.writeInt(mCloudcoverDegree);
        dest.writeInt(mDewPointC);
        dest.writeInt(mDewPointF);
        dest.writeInt(mFeelsLikeC);
        dest.writeInt(mFeelsLikeF);
        dest.writeInt(mHeatIndexC);
        dest.writeInt(mHeatIndexF);
        dest.writeInt(mHumidity);
        dest.writeInt(mPrecip);
        dest.writeInt(mPressure);
        dest.writeInt(mTempC);
        dest.writeInt(mTempF);
        dest.writeInt(mTime);
        dest.writeInt(mVisibility);
        dest.writeInt(mWindchillC);
        dest.writeInt(mWindchillF);
        dest.writeString(mWindDirection);
        dest.writeInt(mWindDirectionDegree);
        dest.writeInt(mWindGustMetric);
        dest.writeInt(mWindGustImperial);
        dest.writeInt(mWindSpeedMetric);
        dest.writeInt(mWindSpeedImperial);
        dest.writeString(mTranslatedWeatherDescription);
        dest.writeString(mWeatherDescription);
        dest.writeString(mWeatherIconURL);
    }

    /**
     * Package-private so that WWOHourlyItemVOCreator, in the same package, can call it.
     */
    WWOHourlyItemVO(Parcel source) {
        readFromParcel(source);
    }
}
