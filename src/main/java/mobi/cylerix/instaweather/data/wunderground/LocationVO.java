/*
 * Holds the country, state, city and coordinates of a location, parsed from a JSON object, and
 * moves them through a Parcel. The constructor reads every field with getString or getDouble, so a
 * missing key throws JSONException. A null object leaves empty strings and zero coordinates.
 * hasCity and hasCountryName report whether those names are non-empty. writeToParcel and
 * readFromParcel share one field order behind a version number.
 */
package mobi.cylerix.instaweather.data.wunderground;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationVO implements Parcelable {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int VERSION = 1;

	// ===========================================================
	// Fields
	// ===========================================================

	private String country = "";
	/**
	 * country, country_iso3166 and country_name are three separate JSON keys, each stored as
	 * given.
	 */
	private String country_iso3166 = "";
	private String country_name = "";
	private String state = "";
	private String city = "";

	/**
	 * Latitude and longitude stay 0.0 when no JSON object is given.
	 */
	private double lat;
	private double lon;

	// ===========================================================
	// Constructors
	// ===========================================================

	public LocationVO(JSONObject jsonObject) throws JSONException {

		if (jsonObject != null) {

			this.country = jsonObject.getString("country");
			this.country_iso3166 = jsonObject.getString("country_iso3166");
			this.country_name = jsonObject.getString("country_name");
			this.state = jsonObject.getString("state");
			this.city = jsonObject.getString("city");

			// getDouble throws JSONException when the key is missing or its value cannot be read
			// as a number.
			this.lat = jsonObject.getDouble("lat");
			this.lon = jsonObject.getDouble("lon");

		}

	}

	private LocationVO(Parcel parcel) {
		readFromParcel(parcel);

	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public String getCountry() {
		return this.country;
	}

	public String getCountryISO3166() {
		return this.country_iso3166;
	}

	public String getCountryName() {
		return this.country_name;
	}

	public String getState() {
		return this.state;
	}

	public String getCity() {
		return this.city;
	}

	public double getLatitude() {
		return this.lat;
	}

	public double getLongitude() {
		return this.lon;
	}

	public boolean hasCity() {
		// True for any city other than the empty string, which is also the default when no JSON
		// object was given.
		return !this.city.equals("");
	}

	public boolean hasCountryName() {
		return !this.country_name.equals("");
	}

	// ===========================================================
	// Private Methods
	// ===========================================================

	private void readFromParcel(Parcel parcel) {
		int VERSION_inner = parcel.readInt();

		// Any other version leaves all fields at their defaults without reading further.
		if (VERSION_inner == VERSION) {
			this.country = parcel.readString();
			this.country_iso3166 = parcel.readString();
			this.country_name = parcel.readString();
			this.state = parcel.readString();
			this.city = parcel.readString();

			this.lat = parcel.readDouble();
			this.lon = parcel.readDouble();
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
		// The version goes first, and readFromParcel must read the fields below in the same order
		// and types.
		parcel.writeInt(VERSION);

		parcel.writeString(this.country);
		parcel.writeString(this.country_iso3166);
		parcel.writeString(this.country_name);
		parcel.writeString(this.state);
		parcel.writeString(this.city);

		parcel.writeDouble(this.lat);
		parcel.writeDouble(this.lon);
	}

	/**
	 * The public static CREATOR lets Android rebuild a LocationVO from a Parcel through the
	 * private constructor.
	 */
	public static final Parcelable.Creator<LocationVO> CREATOR = new Parcelable.Creator<LocationVO>() {

		public LocationVO createFromParcel(Parcel p) {
			return new LocationVO(p);
		}

		public LocationVO[] newArray(int size) {
			return new LocationVO[size];
		}

	};

}
