/*
 * Holds moon and sun data parsed from a JSON object. Illumination percent and moon age are ints,
 * and the phase and hemisphere are plain text. The current time, sunrise and sunset each come from
 * a nested object as hour and minute strings. These time parts are kept as the JSON gives them,
 * and the combined getters only join hour and minute with a colon. A version number and then each
 * field are written to a Parcel in one order, and read back in that order only when the version
 * matches.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import org.json.JSONException;
import org.json.JSONObject;

public class MoonPhaseVO implements Parcelable {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int VERSION = 1;

	// ===========================================================
	// Fields
	// ===========================================================

	private int percentIlluminated;
	/**
	 * ageOfMoon and percentIlluminated go through WundergroundWeatherVO.getIntFromString; the
	 * other fields go through getString.
	 */
	private int ageOfMoon;
	private String phaseofMoon = "";
	private String hemisphere = "";
	/**
	 * hour and minute belong to the current_time block; they stay text, so no padding or parsing
	 * is applied.
	 */
	private String hour = "";
	private String minute = "";
	private String sunriseHour = "";
	private String sunriseMinute = "";
	private String sunsetHour = "";
	private String sunsetMinute = "";

	// ===========================================================
	// Constructors
	// ===========================================================

	public MoonPhaseVO(JSONObject jsonObject) throws JSONException {

		// A null object leaves the ints at 0 and every string empty, so each time getter then
		// returns ":".
		if (jsonObject != null) {

			this.percentIlluminated = WundergroundWeatherVO
					.getIntFromString(jsonObject, "percentIlluminated");
			this.ageOfMoon = WundergroundWeatherVO.getIntFromString(
					jsonObject, "ageOfMoon");

			// fromHtml followed by toString keeps only the plain text, so markup or entities in
			// the phase name are not kept in the stored value.
			this.phaseofMoon = Html
					.fromHtml(jsonObject.getString("phaseofMoon")).toString();
			this.hemisphere = Html.fromHtml(jsonObject.getString("hemisphere"))
					.toString();

			// current_time, sunrise and sunset each hold an hour key and a minute key; a missing
			// block or key throws JSONException.
			JSONObject currentTime = jsonObject.getJSONObject("current_time");

			this.hour = currentTime.getString("hour");
			this.minute = currentTime.getString("minute");

			JSONObject sunrise = jsonObject.getJSONObject("sunrise");

			this.sunriseHour = sunrise.getString("hour");
			this.sunriseMinute = sunrise.getString("minute");

			JSONObject sunset = jsonObject.getJSONObject("sunset");

			this.sunsetHour = sunset.getString("hour");
			this.sunsetMinute = sunset.getString("minute");

		}

	}

	private MoonPhaseVO(Parcel parcel) {
		readFromParcel(parcel);

	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public int getPercentIlluminated() {
		return this.percentIlluminated;
	}

	public int getAgeOfMoon() {
		return this.ageOfMoon;
	}

	public String getPhaseofMoon() {
		return this.phaseofMoon;
	}

	public String getHemisphere() {
		return this.hemisphere;
	}

	/**
	 * Joins the two strings unchanged: hour "7" and minute "05" give "7:05", while "7" and "5"
	 * give "7:5".
	 */
	public String getCurrentTime() {
		return this.hour + ":" + this.minute;
	}

	public String getSunriseTime() {
		return this.sunriseHour + ":" + this.sunriseMinute;
	}

	public String getSunsetTime() {
		return this.sunsetHour + ":" + this.sunsetMinute;
	}

	/**
	 * These return the raw sunrise and sunset parts, for callers that handle hour and minute
	 * separately.
	 */
	public String getSunriseHour() {
		return this.sunriseHour;
	}

	public String getSunriseMinute() {
		return this.sunriseMinute;
	}

	public String getSunsetHour() {
		return this.sunsetHour;
	}

	public String getSunsetMinute() {
		return this.sunsetMinute;
	}

	// ===========================================================
	// Private Methods
	// ===========================================================

	private void readFromParcel(Parcel parcel) {

		int VERSION_inner = parcel.readInt();

		// A different version leaves all fields at their defaults.
		if (VERSION_inner == VERSION) {
			// Order and types must match writeToParcel exactly, because the Parcel holds the
			// values without keys.
			this.percentIlluminated = parcel.readInt();
			this.ageOfMoon = parcel.readInt();
			this.phaseofMoon = parcel.readString();
			this.hemisphere = parcel.readString();
			this.hour = parcel.readString();
			this.minute = parcel.readString();
			this.sunriseHour = parcel.readString();
			this.sunriseMinute = parcel.readString();
			this.sunsetHour = parcel.readString();
			this.sunsetMinute = parcel.readString();
		}

	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The version is written first so readFromParcel can check it before reading any field.
		parcel.writeInt(VERSION);

		parcel.writeInt(this.percentIlluminated);
		parcel.writeInt(this.ageOfMoon);
		parcel.writeString(this.phaseofMoon);
		parcel.writeString(this.hemisphere);
		parcel.writeString(this.hour);
		parcel.writeString(this.minute);
		parcel.writeString(this.sunriseHour);
		parcel.writeString(this.sunriseMinute);
		parcel.writeString(this.sunsetHour);
		parcel.writeString(this.sunsetMinute);
	}

	/**
	 * The required CREATOR field; it unparcels through the private Parcel constructor.
	 */
	public static final Parcelable.Creator<MoonPhaseVO> CREATOR = new Parcelable.Creator<MoonPhaseVO>() {

		public MoonPhaseVO createFromParcel(Parcel p) {
			return new MoonPhaseVO(p);
		}

		public MoonPhaseVO[] newArray(int size) {
			return new MoonPhaseVO[size];
		}

	};

}
