/*
 * Holds one friend's profile fields, avatar bitmap and weather for their location. Temperatures
 * are kept as Celsius and Fahrenheit pairs. The single-argument setters read the unit setting from
 * Settings to decide which unit the argument is in, and fill the other unit through WeatherModel.
 * The getters pick the pair member matching the setting at the moment of reading. The two-argument
 * setters store both units as given, with no conversion.
 */
package mobi.cylerix.instaweather.model;

import android.graphics.Bitmap;

import mobi.cylerix.instaweather.settings.Settings;

public class FacebookFriendsModel {

    // =========================================================================
    // Public Members
    // =========================================================================
    public String mFacebookId;
    public String mFacebookName;
    public String mFacebookFirstName;
    /**
     * Boxed Booleans, so this and mFacebookIsInvite can be null if the constructor is given null.
     */
    public Boolean mFacebookPendingAvatar;
    public String mFacebookLocation;
    /**
     * The empty default is always overwritten by the constructor, so this is null whenever a null
     * city is passed in.
     */
    public String mFacebookCity = "";
    public String mFacebookCountry;
    public Boolean mFacebookIsInvite;
    public String mLocationId;

    // =========================================================================
    // Private Members
    // =========================================================================
    private int mFacebookTemperatureC;
    /**
     * The Celsius and Fahrenheit fields form two pairs, current and max. They start at 0 and
     * change only through the setters below.
     */
    private int mFacebookTemperatureF;
    private int mFacebookTemperatureMaxC;
    private int mFacebookTemperatureMaxF;
    private String mFacebookWeatherIcon = "";

    public Bitmap mFacebookAvatar;


    // =========================================================================
    // Constructors
    // =========================================================================
    public FacebookFriendsModel(final String facebookId, final String facebookName, final String fbFirstName, final Boolean bPendingAvatar,
                                 final String location, final String facebookCity, final String facebookCountry, final String locationId, Boolean facebookIsInvite) {
        // Stores each argument as given, with no null checks or defaults. Temperatures and the
        // weather icon are not set here, so they stay at 0 and "" until the setters run.
        mFacebookId = facebookId;
        mFacebookName = facebookName;
        mFacebookFirstName = fbFirstName;
        mFacebookPendingAvatar = bPendingAvatar;
        mFacebookLocation = location;
        mLocationId = locationId;
        mFacebookCity = facebookCity;
        mFacebookCountry = facebookCountry;
        mFacebookIsInvite = facebookIsInvite;
    }

    // =========================================================================
    // Temperature
    // =========================================================================
    public int getTemperature() {
        // Reads the unit setting on every call, so changing the setting later switches which
        // stored value is returned without re-setting anything.
        return Settings.isTemperatureUnitsMetric() ? mFacebookTemperatureC : mFacebookTemperatureF;
    }

    public void setTemperature(final int temperature) {
        // With metric on, setTemperature(20) stores 20 as Celsius and
        // WeatherModel.toFahrenheit(20) as Fahrenheit. With metric off, the argument is taken as
        // Fahrenheit and converted the other way. Both members are always written, so
        // getTemperature matches whichever unit is active later.
        if (Settings.isTemperatureUnitsMetric()) {
            mFacebookTemperatureC = temperature;
            mFacebookTemperatureF = WeatherModel.toFahrenheit(temperature);
        } else {
            mFacebookTemperatureC = WeatherModel.toCelsius(temperature);
            mFacebookTemperatureF = temperature;
        }
    }

    public int getTemperatureMax() {
        return Settings.isTemperatureUnitsMetric() ? mFacebookTemperatureMaxC : mFacebookTemperatureMaxF;
    }

    public void setTemperatureMax(final int temperatureMax) {
        // Same unit rule as setTemperature, applied to the max pair.
        if (Settings.isTemperatureUnitsMetric()) {
            mFacebookTemperatureMaxC = temperatureMax;
            mFacebookTemperatureMaxF = WeatherModel.toFahrenheit(temperatureMax);
        } else {
            mFacebookTemperatureMaxC = WeatherModel.toCelsius(temperatureMax);
            mFacebookTemperatureMaxF = temperatureMax;
        }
    }

    public void setTemperature(final int temperatureC, final int temperatureF) {
        // Overwrites both units directly; the caller must supply values that agree, because
        // nothing checks or converts them.
        mFacebookTemperatureC = temperatureC;
        mFacebookTemperatureF = temperatureF;
    }

    public void setTemperatureMax(final int temperatureMaxC, final int temperatureMaxF) {
        mFacebookTemperatureMaxC = temperatureMaxC;
        mFacebookTemperatureMaxF = temperatureMaxF;
    }

    public String getWeatherIcon() {
        return mFacebookWeatherIcon;
    }

    public void setWeatherIcon(final String weatherIcon) {
        mFacebookWeatherIcon = weatherIcon;
    }

    public void setCity(final String facebookCity) {mFacebookCity = facebookCity;}

    /**
     * Returns mFacebookCity whatever argument is passed.
     */
    public String getCity(final String facebookCity) {
        return mFacebookCity;
    }

}
