/*
 * Holds a location and a weather summary and keeps each temperature in both Celsius and
 * Fahrenheit. The single-argument setters read Settings.isTemperatureUnitsMetric to decide which
 * unit the input is in and derive the other through WeatherModel conversions. The getters pick the
 * stored value by that same setting, so a value set while metric reads back unchanged and reads
 * back converted if the setting later flips. The two-argument setters store both units exactly as
 * given.
 */
package mobi.cylerix.instaweather.model;

import mobi.cylerix.instaweather.settings.Settings;

public class WeatherFacebookModel {
	private String mCity;
	private String mCountry;
	private String mLocationName;
	private int mTemperatureC;
	private int mTemperatureF;
	private int mTemperatureMaxC;
	private int mTemperatureMaxF;
	private String mWeatherIcon;

	public WeatherFacebookModel() {
		mCity = "";
		mCountry = "";
		mLocationName = "";
		mTemperatureC = 0;
		mTemperatureF = 0;
		mTemperatureMaxC = 0;
		mTemperatureMaxF = 0;
		mWeatherIcon = "";
	}

	/**
	 * The temperature fields keep Java's default 0 here, the same values the no-argument
	 * constructor sets.
	 */
	public WeatherFacebookModel(String city, String country) {
		mCity = city;
		mCountry = country;
		mLocationName = "";
		mWeatherIcon = "";
	}
	
	public void setLocationName(String locationName) {
		mLocationName = locationName;
	}
	
	public String getLocationName() {
		return mLocationName;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String mCity) {
		this.mCity = mCity;
	}

	public String getCountry() {
		return mCountry;
	}

	public void setCountry(String mCountry) {
		this.mCountry = mCountry;
	}

	public int getTemperature() {
		int result = Settings.isTemperatureUnitsMetric() ? mTemperatureC : mTemperatureF;
		return result;
	}

	/**
	 * Example: under metric units, setTemperature(20) stores 20 as Celsius and
	 * WeatherModel.toFahrenheit(20) as Fahrenheit; otherwise the input is taken as Fahrenheit.
	 */
	public void setTemperature(int temperature) {
		if (Settings.isTemperatureUnitsMetric()) {
			this.mTemperatureC = temperature;
			this.mTemperatureF = WeatherModel.toFahrenheit(temperature);
		} else {
			this.mTemperatureC = WeatherModel.toCelsius(temperature);
			this.mTemperatureF = temperature;
		}
	}

	public int getTemperatureMax() {
		int result = Settings.isTemperatureUnitsMetric() ? mTemperatureMaxC : mTemperatureMaxF;
		return result;
	}

	public void setTemperatureMax(int temperatureMax) {
		if (Settings.isTemperatureUnitsMetric()) {
			this.mTemperatureMaxC = temperatureMax;
			this.mTemperatureMaxF = WeatherModel.toFahrenheit(temperatureMax);
		} else {
			this.mTemperatureMaxC = WeatherModel.toCelsius(temperatureMax);
			this.mTemperatureMaxF = temperatureMax;
		}
	}

	public String getWeatherIcon() {
		return mWeatherIcon;
	}

	public void setWeatherIcon(String weatherIcon) {
		this.mWeatherIcon = weatherIcon;
	}

	/**
	 * Bypasses the unit setting entirely, so the caller must keep the Celsius and Fahrenheit
	 * values consistent.
	 */
	public void setTemperature(int temperatureC, int temperatureF) {
		this.mTemperatureC = temperatureC;
		this.mTemperatureF = temperatureF;
	}

	public void setTemperatureMax(int temperatureMaxC, int temperatureMaxF) {
		this.mTemperatureMaxC = temperatureMaxC;
		this.mTemperatureMaxF = temperatureMaxF;
	}
}
