/*
 * Holds the weather for one named location: city, country, a condition text, an icon name, and
 * current and max temperatures kept in both Celsius and Fahrenheit. Unit handling follows the unit
 * setting in Settings. The single-value setters convert into the other unit with WeatherModel, the
 * two-value setters store both as given, and getTemperature/getTemperatureMax pick the unit active
 * at read time.
 */
package mobi.cylerix.instaweather.model;

import mobi.cylerix.instaweather.settings.Settings;

public class FacebookWeatherModel {

    // =========================================================================
    // Members
    // =========================================================================
    private String mCity = "";
    /**
     * Strings default to "" and temperatures to 0, so the getters return those defaults rather
     * than null until set, unless a setter is given null.
     */
    private String mCountry = "";
    private String mLocationName = "";
    private int mTemperatureC = 0;
    private int mTemperatureF = 0;
    private int mTemperatureMaxC = 0;
    private int mTemperatureMaxF = 0;
    private String mWeatherIcon = "";
    private String mWeather = "";

    // =========================================================================
    // Name
    // =========================================================================
    public void setLocationName(final String name) {
        mLocationName = name;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(final String city) {
        mCity = city;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(final String country) {
        mCountry = country;
    }

    // =========================================================================
    // Temperature
    // =========================================================================
    public int getTemperatureC() {
        // Unit-specific getters ignore the setting, for callers that need a fixed unit whatever
        // the user chose.
        return mTemperatureC;
    }

    public int getTemperatureF() {
        return mTemperatureF;
    }

    public int getTemperatureMaxC() {
        return mTemperatureMaxC;
    }

    public int getTemperatureMaxF() {
        return mTemperatureMaxF;
    }

    public int getTemperature() {
        // For example, after setTemperature(10, 50), this returns 10 with metric on and 50 with it
        // off.
        return Settings.isTemperatureUnitsMetric() ? mTemperatureC : mTemperatureF;
    }

    public void setTemperature(final int temperatureC,final int temperatureF) {
        // No conversion or consistency check: the two values are stored exactly as passed.
        mTemperatureC = temperatureC;
        mTemperatureF = temperatureF;
    }

    public void setTemperature(final int temperature) {
        // The argument's unit is decided by the current setting. Setting 30 with metric off stores
        // 30 as Fahrenheit and WeatherModel.toCelsius(30) as Celsius.
        if (Settings.isTemperatureUnitsMetric()) {
            mTemperatureC = temperature;
            mTemperatureF = WeatherModel.toFahrenheit(temperature);
        } else {
            mTemperatureC = WeatherModel.toCelsius(temperature);
            mTemperatureF = temperature;
        }
    }

    public int getTemperatureMax() {
        // Same selection rule as getTemperature, applied to the max pair.
        return Settings.isTemperatureUnitsMetric() ? mTemperatureMaxC : mTemperatureMaxF;
    }

    public void setTemperatureMax(final int temperatureMaxC,final int temperatureMaxF) {
        mTemperatureMaxC = temperatureMaxC;
        mTemperatureMaxF = temperatureMaxF;
    }

    public void setTemperatureMax(final int temperatureMax) {
        // Mirrors setTemperature for the max pair; both members are always written, so the pair
        // stays consistent.
        if (Settings.isTemperatureUnitsMetric()) {
            mTemperatureMaxC = temperatureMax;
            mTemperatureMaxF = WeatherModel.toFahrenheit(temperatureMax);
        } else {
            mTemperatureMaxC = WeatherModel.toCelsius(temperatureMax);
            mTemperatureMaxF = temperatureMax;
        }
    }

    // =========================================================================
    // Weather Icon and Name
    // =========================================================================
    public String getWeatherIcon() {
        return mWeatherIcon;
    }

    public void setWeatherIcon(final String weatherIcon) {
        mWeatherIcon = weatherIcon;
    }

    public String getWeather() {
        return mWeather;
    }

    public void setWeather(final String weather) {
        mWeather = weather;
    }

    // =========================================================================
    // Override
    // =========================================================================
    @Override
    public String toString() {
        // Covers every field except mWeather.
        return "FacebookWeatherModel{" +
                "mCity='" + mCity + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mLocationName='" + mLocationName + '\'' +
                ", mTemperatureC=" + mTemperatureC +
                ", mTemperatureF=" + mTemperatureF +
                ", mTemperatureMaxC=" + mTemperatureMaxC +
                ", mTemperatureMaxF=" + mTemperatureMaxF +
                ", mWeatherIcon='" + mWeatherIcon + '\'' +
                '}';
    }
}
