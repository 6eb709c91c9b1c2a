/*
 * Holds one resolved place (city, country, street, province, elevation and coordinates) and fills
 * it from several sources: a Wunderground location object, an Android Geocoder Address, and Google
 * geocoding, place-details and elevation JSON responses. The Google geocoding parser starts from
 * reset() and records success, result and error flags plus a creation timestamp. The other
 * initializers overwrite only the fields they deal with, without clearing anything first. Display
 * helpers join city, country, code and street, skipping empty parts. The model is copied field by
 * field through initializeWithModel or clone, and is sent between Android components as a Parcel
 * whose write and read orders mirror each other behind a leading version number.
 */
package mobi.cylerix.instaweather.model;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import mobi.cylerix.instaweather.data.wunderground.LocationVO;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalizationModel implements Parcelable {

    /**
     * Written as the first int of every parcel; readFromParcel restores the fields only when the
     * int it reads equals this value, otherwise the new object keeps its defaults.
     */
    private static final int VERSION = 0x01;

    /**
     * Top-level administrative area: administrative_area_level_1 from Google geocoding, or
     * getAdminArea from the Geocoder.
     */
    private String mProvince = "";

    /**
     * The Google fields are filled only by initializeWithGooglePlaceDetails and
     * setGoogleReference, and stay separate from the city and country fields below.
     */
    private String mGoogleReference = "";
    private String mGoogleCity = "";
    private String mGoogleCountry = "";
    private String mGoogleCountryCode = "";

    /**
     * Coordinates of the place-details result; getLatitude and getLongitude read a separate pair.
     */
    private double mGoogleLatitude;
    private double mGoogleLongitude;

    /**
     * Set only through the setters, a model copy or a parcel; no initializer and not reset()
     * touches them.
     */
    private double mLatitude;
    private double mLongitude;

    /**
     * Rounded elevation from initializeWithGoogleMapsElevation; 0 until then and after reset().
     */
    private int mElevation = 0;

    /**
     * Text fields start as "" rather than null because the has* checks call equals on them; a null
     * passed to a setter makes those checks throw.
     */
    private String mCity = "";
    /**
     * Copied from mCity at the end of each initializer; setCity changes mCity only, so the two can
     * differ afterwards.
     */
    private String mCurrentCity = "";
    private String mCountry = "";
    private String mCountryCode = "";

    private String mStreet = "";

    /**
     * hasResults true with hasErrors false means the last lookup found a place. Both false means
     * the geocoder reported no match or an empty list. hasErrors true means a failed status or a
     * parse exception.
     */
    private boolean mHasResults = false;
    private boolean mHasErrors = false;

    /**
     * Milliseconds since the epoch when a Google geocoding response was accepted or when the model
     * was copied; -1 when unset or when that parse failed.
     */
    private long mCreatedAt = -1;

    /**
     * Android looks up this public static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<LocalizationModel> CREATOR = new LocalizationModelCreator();

    public LocalizationModel() {
    }

    /**
     * Used by LocalizationModelCreator; a null parcel leaves every field at its default.
     */
    LocalizationModel(Parcel in) {
        if (in != null) {
            readFromParcel(in);
        }
    }

    /**
     * Marks a successful lookup and copies country code, country name and city from the
     * Wunderground location without clearing other fields; a null location changes nothing.
     */
    public void initializeWithWunderground(LocationVO location) {
        if (location != null) {
            mHasErrors = false;
            mHasResults = true;
            mCountryCode = location.getCountryISO3166();
            mCountry = location.getCountryName();
            mCity = location.getCity();
            mCurrentCity = mCity;
        }
    }

    /**
     * Parses a Google geocoding JSON response into the city, street, country and province fields.
     * It returns true only when the first result has address_components and every lookup along the
     * way succeeds. Everything is cleared first, so no field from an earlier place survives a
     * call. On an exception, the fields parsed before it stay set while hasErrors is raised and
     * createdAt returns to -1.
     */
    public boolean initializeWithGoogle(JSONObject response) {
        new StringBuilder("initializeWithGoogle(): ").append(response).toString();
        reset();
        boolean isSuccess = false;
        mCreatedAt = -1;
        mHasResults = false;
        mHasErrors = false;
        try {
            if (response != null) {
                // A response without a status key is parsed as if it were OK.
                if (response.has("status")) {
                    String status = response.getString("status");
                    // ZERO_RESULTS is a clean miss, with no results and no error; any other non-OK
                    // status counts as an error.
                    if (status.equals("ZERO_RESULTS")) {
                        mHasResults = false;
                        mHasErrors = false;
                        return isSuccess;
                    }
                    if (!status.equals("OK")) {
                        mHasResults = false;
                        mHasErrors = true;
                        return isSuccess;
                    }
                }
                // Stamped before parsing, so it stays set when results is empty or the first
                // result lacks address_components; only the catch block puts it back to -1.
                mCreatedAt = System.currentTimeMillis();
                JSONArray results = response.getJSONArray("results");
                if (results.length() == 0) {
                    mHasResults = false;
                    mHasErrors = false;
                } else {
                    // Only the first result is used.
                    JSONObject result = results.getJSONObject(0);
                    if (result.has("address_components")) {
                        JSONArray address = result.getJSONArray("address_components");
                        // Each search below scans the components in order and matches only the
                        // first entry of the types array, so a component listing locality second
                        // is not found. The city falls back from locality to
                        // administrative_area_level_3, then level 2, then level 1, each search
                        // running only while mCity is still empty. For example, components [route,
                        // administrative_area_level_2 "X", country] give the city "X".
                        int addressLen = address.length();
                        // locality
                        for (int i = 0; i < addressLen; ++i) {
                            JSONObject addressComponent = address.getJSONObject(i);
                            if (addressComponent.has("types")) {
                                JSONArray types = addressComponent.getJSONArray("types");
                                if ((types.length() > 0) && (types.getString(0).equals("locality"))) {
                                    mCity = addressComponent.getString("long_name");
                                    break;
                                }
                            }
                        }
                        if (mCity.equals("")) {
                            // administrative_area_level_3
                            for (int i = 0; i < addressLen; ++i) {
                                JSONObject addressComponent = address.getJSONObject(i);
                                if (addressComponent.has("types")) {
                                    JSONArray types = addressComponent.getJSONArray("types");
                                    if ((types.length() > 0) && (types.getString(0).equals("administrative_area_level_3"))) {
                                        mCity = addressComponent.getString("long_name");
                                        break;
                                    }
                                }
                            }
                        }
                        if (mCity.equals("")) {
                            // administrative_area_level_2
                            for (int i = 0; i < addressLen; ++i) {
                                JSONObject addressComponent = address.getJSONObject(i);
                                if (addressComponent.has("types")) {
                                    JSONArray types = addressComponent.getJSONArray("types");
                                    if ((types.length() > 0) && (types.getString(0).equals("administrative_area_level_2"))) {
                                        mCity = addressComponent.getString("long_name");
                                        break;
                                    }
                                }
                            }
                        }
                        if (mCity.equals("")) {
                            // administrative_area_level_1
                            for (int i = 0; i < addressLen; ++i) {
                                JSONObject addressComponent = address.getJSONObject(i);
                                if (addressComponent.has("types")) {
                                    JSONArray types = addressComponent.getJSONArray("types");
                                    if ((types.length() > 0) && (types.getString(0).equals("administrative_area_level_1"))) {
                                        mCity = addressComponent.getString("long_name");
                                        break;
                                    }
                                }
                            }
                        }
                        // The current city is fixed here, before the street, country and province
                        // searches, to the city just chosen.
                        mCurrentCity = mCity;
                        // street
                        for (int i = 0; i < addressLen; ++i) {
                            JSONObject addressComponent = address.getJSONObject(i);
                            if (addressComponent.has("types")) {
                                JSONArray types = addressComponent.getJSONArray("types");
                                if ((types.length() > 0) && (types.getString(0).equals("route"))) {
                                    mStreet = addressComponent.getString("long_name");
                                    break;
                                }
                            }

                        }
                        // country
                        for (int i = 0; i < addressLen; ++i) {
                            JSONObject addressComponent = address.getJSONObject(i);
                            if (addressComponent.has("types")) {
                                JSONArray types = addressComponent.getJSONArray("types");
                                // The country component supplies the long name as country and the
                                // short name as country code.
                                if ((types.length() > 0) && (types.getString(0).equals("country"))) {
                                    mCountry = addressComponent.getString("long_name");
                                    mCountryCode = addressComponent.getString("short_name");
                                    break;
                                }
                            }

                        }

                        // For a US address, the country and the code are both replaced by the
                        // state's short name. With state short_name "IL", both become "IL", so
                        // getCityAndCountryCode gives "Springfield, IL". The province always takes
                        // the state's long name.
                        for (int i = 0; i < addressLen; ++i) {
                            JSONObject addressComponent = address.getJSONObject(i);
                            if (addressComponent.has("types")) {
                                JSONArray types = addressComponent.getJSONArray("types");
                                if ((types.length() > 0) && (types.getString(0).equals("administrative_area_level_1"))) {
                                    String cc = (mCountryCode != null) ? mCountryCode : "";
                                    if (cc.equals("US")) {
                                        mCountry = addressComponent.getString("short_name");
                                        mCountryCode = addressComponent.getString("short_name");
                                    }
                                    mProvince = addressComponent.getString("long_name");
                                    break;
                                }
                            }

                        }
                        isSuccess = true;
                        mHasResults = true;
                        mHasErrors = false;
                    }
                }
            }
        } catch (Exception e) {
            // Any JSON error, such as a missing results key or a component without long_name, ends
            // up here while isSuccess stays false.
            mHasErrors = true;
            mCreatedAt = -1;
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * Copies an Android Geocoder Address without resetting first. Each field is overwritten only
     * when the address has a value for it, so values from an earlier lookup remain otherwise. The
     * city falls back to the thoroughfare when there is no locality; a null address changes
     * nothing.
     */
    public void initializeWithGeocoder(Address address) {
        if (address != null) {
            mHasErrors = false;
            mHasResults = true;

            if (address.getLocality() != null) {
                mCity = address.getLocality();
            } else if (address.getThoroughfare() != null) {
                mCity = address.getThoroughfare();
            }

            if (address.getCountryName() != null) {
                mCountry = address.getCountryName();
            }

            if (address.getCountryCode() != null) {
                mCountryCode = address.getCountryCode();
            }

            if (address.getThoroughfare() != null) {
                mStreet = address.getThoroughfare();
            }

            if (address.getAdminArea() != null) {
                mProvince = address.getAdminArea();
            }

            mCurrentCity = mCity;
        }
    }

    /**
     * Reads coordinates, name and country from a Google place-details response into the separate
     * Google fields, returning true on status OK with all needed keys present. The result flags
     * are not touched. A missing key throws, the exception is printed and false is returned, and
     * fields set before it keep their new values.
     */
    public boolean initializeWithGooglePlaceDetails(JSONObject response) {
        boolean isSuccess = false;
        if (response != null) {
            try {
                if (response.getString("status").equals("OK")) {
                    final JSONObject result = response.getJSONObject("result");

                    mGoogleLongitude = result.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                    mGoogleLatitude = result.getJSONObject("geometry").getJSONObject("location").getDouble("lat");

                    // Without a name the Google city is cleared, so hasGoogleCity reports false.
                    if (result.has("name")) {
                        mGoogleCity = result.getString("name");
                    } else {
                        mGoogleCity = "";

                    }

                    // Country name and code are read from the last address component, whatever its
                    // type. An empty array makes that index -1, which throws and returns false
                    // after the coordinates and name are already stored.
                    JSONArray adressComponents = result.getJSONArray("address_components");
                    int l = adressComponents.length();

                    // country - last
                    mGoogleCountry = adressComponents.getJSONObject(l - 1).getString("long_name");
                    mGoogleCountryCode = adressComponents.getJSONObject(l - 1).getString("short_name");

                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * Stores the first result's elevation, rounded to an int, when the status is OK. It returns
     * false and keeps the old value for any other status, an empty results array, a result without
     * elevation or a parse error.
     */
    public boolean initializeWithGoogleMapsElevation(JSONObject response) {
        boolean isSuccess = false;
        if (response != null) {
            try {
                if (response.getString("status").equals("OK")) {
                    final JSONArray results = response.getJSONArray("results");
                    if (results.length() > 0) {
                        final JSONObject result = results.getJSONObject(0);
                        if (result.has("elevation")) {
                            // Math.round rounds halves up, so 12.5 becomes 13 and -12.5 becomes
                            // -12.
                            mElevation = (int) Math.round(result.getDouble("elevation"));
                            isSuccess = true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    public boolean hasResults() {
        return mHasResults;
    }

    public boolean hasErrors() {
        return mHasErrors;
    }

    public String getCurrentCity() {
        return mCurrentCity;
    }

    public int getElevation() {
        return mElevation;
    }

    public double getGoogleLatitude() {
        return mGoogleLatitude;
    }

    public double getGoogleLongitude() {
        return mGoogleLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    /**
     * Each has* check treats the empty string as absent.
     */
    public boolean hasCity() {
        return !mCity.equals("");
    }

    public boolean hasCountryCode() {
        return !mCountryCode.equals("");
    }

    public boolean hasCountry() {
        return !mCountry.equals("");
    }

    public boolean hasStreet() {
        return !mStreet.equals("");
    }

    public String getCity() {
        return mCity;
    }

    /**
     * Joins city and country code with ", " when both exist, so "Berlin" and "DE" give "Berlin,
     * DE". When the two are equal only one is shown. When one is empty the other is returned
     * alone, and "" is returned if both are empty.
     */
    public String getCityAndCountryCode() {
        if (hasCity() && hasCountryCode()) {
            return (mCity.equals(mCountryCode)) ? mCity : mCity + ", " + mCountryCode;
        } else {
            if (hasCity()) {
                return mCity;
            } else if (hasCountryCode()) {
                return mCountryCode;
            } else {
                return "";
            }
        }
    }

    /**
     * Same joining rules as getCityAndCountryCode, using the full country name.
     */
    public String getCityAndCountry() {
        if (hasCity() && hasCountry()) {
            return (mCity.equals(mCountry)) ? mCity : mCity + ", " + mCountry;
        } else {
            if (hasCity()) {
                return mCity;
            } else if (hasCountry()) {
                return mCountry;
            } else {
                return "";
            }
        }
    }

    /**
     * Street comes first, so "Main St" and "Dayton" give "Main St, Dayton"; unlike the two methods
     * above, there is no equality check.
     */
    public String getStreetAndCity() {
        if (hasStreet() && hasCity()) {
            return mStreet + ", " + mCity;
        } else {
            if (hasStreet()) {
                return mStreet;
            } else if (hasCity()) {
                return mCity;
            } else {
                return "";
            }
        }
    }

    /**
     * Changes mCity only; getCurrentCity keeps the value set by the last initializer.
     */
    public void setCity(String city) {
        mCity = city;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getGoogleCountryCode() {
        return mGoogleCountryCode;
    }

    public String getGoogleCountry() {
        return mGoogleCountry;
    }

    public String getGoogleCity() {
        return mGoogleCity;
    }

    public String getGoogleReference() {
        return mGoogleReference;
    }

    public boolean hasGoogleReference() {
        return !mGoogleReference.equals("");
    }

    public boolean hasGoogleCity() {
        return !mGoogleCity.equals("");
    }

    public boolean hasGoogleCountry() {
        return !mGoogleCountry.equals("");
    }

    /**
     * Same joining rules as getCityAndCountry, applied to the place-details fields.
     */
    public String getGoogleCityAndCountry() {
        if (hasGoogleCity() && hasGoogleCountry()) {
            return (mGoogleCity.equals(mGoogleCountry)) ? mGoogleCity : mGoogleCity + ", " + mGoogleCountry;
        } else {
            if (hasGoogleCity()) {
                return mGoogleCity;
            } else if (hasGoogleCountry()) {
                return mGoogleCountry;
            } else {
                return "";
            }
        }
    }

    public String getProvince() {
        return mProvince;
    }

    public void setGoogleReference(String googleReference) {
        mGoogleReference = googleReference;
    }

    /**
     * Copies every field from another model through its getters, except mCreatedAt, which is
     * stamped with the current time instead. A null argument throws on the first getter.
     */
    public void initializeWithModel(LocalizationModel clone) {
        mProvince = clone.getProvince();

        mGoogleReference = clone.getGoogleReference();
        mGoogleCity = clone.getGoogleCity();
        mGoogleCountry = clone.getGoogleCountry();
        mGoogleCountryCode = clone.getGoogleCountryCode();

        mGoogleLatitude = clone.getGoogleLatitude();
        mGoogleLongitude = clone.getGoogleLongitude();

        mLatitude = clone.getLatitude();
        mLongitude = clone.getLongitude();

        mElevation = clone.getElevation();

        mCity = clone.getCity();
        mCurrentCity = clone.getCurrentCity();
        mCountry = clone.getCountry();
        mCountryCode = clone.getCountryCode();

        mStreet = clone.getStreet();

        mHasResults = clone.hasResults();
        mHasErrors = clone.hasErrors();

        mCreatedAt = System.currentTimeMillis();

    }

    /**
     * Returns a new model filled by initializeWithModel, so its createdAt is the time of the copy,
     * not the source's.
     */
    @Override
    public LocalizationModel clone() {
        LocalizationModel clone = new LocalizationModel();
        clone.initializeWithModel(this);
        return clone;
    }

    /**
     * Clears the place and Google text fields, the elevation, both flags and the timestamp; both
     * coordinate pairs keep their values.
     */
    private void reset() {
        mProvince = "";

        mGoogleReference = "";
        mGoogleCity = "";
        mGoogleCountry = "";
        mGoogleCountryCode = "";

        mElevation = 0;

        mCity = "";
        mCurrentCity = "";
        mCountry = "";
        mCountryCode = "";

        mStreet = "";

        mHasResults = false;
        mHasErrors = false;

        mCreatedAt = -1;
    }

    /**
     * Lists every field, including both coordinate pairs and the timestamp, for logging.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("LocalizationModel [ ");
        builder.append("province: ");
        builder.append(mProvince);
        builder.append(", googleReference: ");
        builder.append(mGoogleReference);
        builder.append(", googleCity: ");
        builder.append(mGoogleCity);
        builder.append(", googleCountry: ");
        builder.append(mGoogleCountry);
        builder.append(", googleCountryCode: ");
        builder.append(mGoogleCountryCode);
        builder.append(", googleLatitude: ");
        builder.append(mGoogleLatitude);
        builder.append(", googleLongitude: ");
        builder.append(mGoogleLongitude);
        builder.append(", latitude: ");
        builder.append(mLatitude);
        builder.append(", longitude: ");
        builder.append(mLongitude);
        builder.append(", elevation: ");
        builder.append(mElevation);
        builder.append(", city: ");
        builder.append(mCity);
        builder.append(", currentCity: ");
        builder.append(mCurrentCity);
        builder.append(", country: ");
        builder.append(mCountry);
        builder.append(", countryCode: ");
        builder.append(mCountryCode);
        builder.append(", street: ");
        builder.append(mStreet);
        builder.append(", hasResults: ");
        builder.append(mHasResults);
        builder.append(", hasErrors: ");
        builder.append(mHasErrors);
        builder.append(", createdAt: ");
        builder.append(mCreatedAt);
        builder.append(" ]");
        return builder.toString();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to one must be
     * mirrored in the other, or later values land in the wrong fields.
     */
    private void readFromParcel(Parcel in) {
        final int version = in.readInt();

        if (version == VERSION) {
            mProvince = in.readString();

            mGoogleReference = in.readString();
            mGoogleCity = in.readString();
            mGoogleCountry = in.readString();
            mGoogleCountryCode = in.readString();

            mCity = in.readString();
            mCurrentCity = in.readString();
            mCountry = in.readString();
            mCountryCode = in.readString();

            mStreet = in.readString();

            mGoogleLatitude = in.readDouble();
            mGoogleLongitude = in.readDouble();
            mLatitude = in.readDouble();
            mLongitude = in.readDouble();

            mElevation = in.readInt();

            mCreatedAt = in.readLong();
            // Booleans travel as ints; 1 reads as true and any other value as false.
            mHasResults = (in.readInt() == 1);
            mHasErrors = (in.readInt() == 1);
        }
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes VERSION first, then the strings, the four doubles, the elevation, the timestamp and
     * the two flags as 1 or 0, in the order readFromParcel expects.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(VERSION);

        out.writeString(mProvince);

        out.writeString(mGoogleReference);
        out.writeString(mGoogleCity);
        out.writeString(mGoogleCountry);
        out.writeString(mGoogleCountryCode);

        out.writeString(mCity);
        out.writeString(mCurrentCity);
        out.writeString(mCountry);
        out.writeString(mCountryCode);

        out.writeString(mStreet);

        out.writeDouble(mGoogleLatitude);
        out.writeDouble(mGoogleLongitude);
        out.writeDouble(mLatitude);
        out.writeDouble(mLongitude);

        out.writeInt(mElevation);

        out.writeLong(mCreatedAt);
        out.writeInt(mHasResults ? 1 : 0);
        out.writeInt(mHasErrors ? 1 : 0);
    }

}
