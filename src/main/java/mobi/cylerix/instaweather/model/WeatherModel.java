/*
 * Holds one parsed weather snapshot from a Wunderground-style feed or a WorldWeatherOnline feed,
 * copies chosen values into flat fields, and serves them to display code through getters. Most
 * getters try sources in a fixed order: device sensor readings (pro version only), history data,
 * the weatherman model, live feed data when online, and cached offline data. When none applies
 * they return the "-" or Integer.MAX_VALUE placeholders. Each initialize method calls clear(),
 * parses, and sets mCreatedAt only on success, and isValidWeatherData treats that timestamp as
 * good for one hour. Part of the state is written to and read from a Parcel behind a version
 * number.
 */
package mobi.cylerix.instaweather.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;

import mobi.cylerix.instaweather.data.wunderground.AlertVO;
import mobi.cylerix.instaweather.data.wunderground.AlertsVO;
import mobi.cylerix.instaweather.data.wunderground.CurrentObservationVO;
import mobi.cylerix.instaweather.data.wunderground.ForecastVO;
import mobi.cylerix.instaweather.data.wunderground.HourlyForecastHourVO;
import mobi.cylerix.instaweather.data.wunderground.HourlyForecastVO;
import mobi.cylerix.instaweather.data.wunderground.LocationVO;
import mobi.cylerix.instaweather.data.wunderground.MoonPhaseVO;
import mobi.cylerix.instaweather.data.wunderground.SimpleForecastDayVO;
import mobi.cylerix.instaweather.data.wunderground.SimpleForecastVO;
import mobi.cylerix.instaweather.data.wunderground.WundergroundWeatherVO;
import mobi.cylerix.instaweather.data.wunderground.skins.ClockWeatherIconsVO;
import mobi.cylerix.instaweather.data.wunderground.skins.DayPlannerVO;
import mobi.cylerix.instaweather.data.wunderground.skins.Forecast7DayVO;
import mobi.cylerix.instaweather.data.wunderground.skins.MyDayVO;
import mobi.cylerix.instaweather.data.wunderground.skins.TemperatureIndex7HoursVO;
import mobi.cylerix.instaweather.data.wwo.WWOAstronomyVO;
import mobi.cylerix.instaweather.data.wwo.WWOHourlyItemVO;
import mobi.cylerix.instaweather.data.wwo.WWOHourlyVO;
import mobi.cylerix.instaweather.data.wwo.WWOWeatherVO;
import mobi.cylerix.instaweather.data.wwo.WorldWeatherOnlineVO;
import mobi.cylerix.instaweather.managers.EnvironmentSensorManager;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * Not thread-aware: getters write into the same fields that the initializers fill, so calls are
 * expected from one thread.
 */
public class WeatherModel implements Parcelable {

	// initializers:
	public static final int INTEGER_NOT_AVAILABLE = 0x7FFFFFFF;
	/**
	 * Together with INTEGER_NOT_AVAILABLE (Integer.MAX_VALUE, 2147483647), this is the placeholder
	 * the getters return when no source has data. isValueNotAvailable(String) treats it, and null,
	 * as missing.
	 */
	public static final String STRING_NOT_AVAILABLE = "-";
	/**
	 * 60 * 60 * 1000 = 3,600,000 ms, the age limit that isValidWeatherData applies to mCreatedAt.
	 */
	protected static final int WEATHER_VALID_TIME = (60 * 60 * 1000);

	// defines:
	private static final int VERSION = 1;

	// members:
	protected WorldWeatherOnlineVO mWorldWeatherOnlineWeather;
	/**
	 * Both VO references stay null until an initialize method builds them. clear() empties the
	 * Wunderground VO's contents but never nulls either reference, so a later parse of the other
	 * feed still sees the earlier VO.
	 */
	protected WundergroundWeatherVO mWundergroundWeather;

	/**
	 * Set from the moon-phase block of a Wunderground parse; read only through getCurrentTime().
	 */
	protected String mCurentTime = STRING_NOT_AVAILABLE;
	/**
	 * The two temperatures are doubles while the other readings are ints. getTemperature also
	 * writes into the pair for the selected unit while it resolves a value.
	 */
	protected double mTemperatureC = INTEGER_NOT_AVAILABLE;
	protected double mTemperatureF = INTEGER_NOT_AVAILABLE;
	protected int mFeelsLikeTemperatureC = INTEGER_NOT_AVAILABLE;
	protected int mFeelsLikeTemperatureF = INTEGER_NOT_AVAILABLE;
	protected int mMaxTemperatureC = INTEGER_NOT_AVAILABLE;
	protected int mMaxTemperatureF = INTEGER_NOT_AVAILABLE;
	protected int mMinTemperatureC = INTEGER_NOT_AVAILABLE;
	protected int mMinTemperatureF = INTEGER_NOT_AVAILABLE;
	protected String mSunrise = STRING_NOT_AVAILABLE;
	protected String mSunset = STRING_NOT_AVAILABLE;
	protected String mWeather = STRING_NOT_AVAILABLE;
	protected String mWeatherIcon = STRING_NOT_AVAILABLE;
	/**
	 * Metric and imperial wind values are stored side by side, so a unit switch needs no new
	 * parse; the getters pick one pair by Settings.isDistanceUnitsMetric().
	 */
	protected int mWindDegrees = INTEGER_NOT_AVAILABLE;
	protected int mWindSpeedMetric = INTEGER_NOT_AVAILABLE;
	protected int mWindSpeedImperial = INTEGER_NOT_AVAILABLE;
    protected int mUV = INTEGER_NOT_AVAILABLE;
    protected int mPrecip = INTEGER_NOT_AVAILABLE;
    protected int mPressure = INTEGER_NOT_AVAILABLE;
	protected String mHumidity = STRING_NOT_AVAILABLE;
	protected String mWindDir = STRING_NOT_AVAILABLE;
	protected int mWindGustMetric = INTEGER_NOT_AVAILABLE;
	protected int mWindGustImperial = INTEGER_NOT_AVAILABLE;
	protected String mAlertType = STRING_NOT_AVAILABLE;
	protected String mAlertDescription = STRING_NOT_AVAILABLE;
	/**
	 * Only the first alert of a Wunderground parse fills these three fields.
	 */
	protected boolean mHasAlert = false;

	/**
	 * Filled only by initializeWithGoogle and kept apart from the main fields, so that parse never
	 * replaces the primary snapshot.
	 */
	protected int mTemperatureGoogleC = INTEGER_NOT_AVAILABLE;
	protected int mTemperatureGoogleF = INTEGER_NOT_AVAILABLE;
	protected String mWeatherGoogle = STRING_NOT_AVAILABLE;
	protected String mWeatherIconGoogle = STRING_NOT_AVAILABLE;
	/**
	 * Carried through the Parcel and reset to null by clear().
	 */
	protected String[] mClockWeatherIcons;

	/**
	 * -1 means no successful parse. Otherwise it holds the wall-clock millis when a parse (or
	 * initializeWithModel) succeeded. hasResults and isValidWeatherData both test it.
	 */
	protected long mCreatedAt = -1;

	// sensor data:
	protected int mSensorTemperatureC = INTEGER_NOT_AVAILABLE;
	/**
	 * Stay at the placeholder until a setSensor method is called. The sensor checks in
	 * getTemperature, getHumidity and getPressure skip a sensor while its value is still the
	 * placeholder.
	 */
	protected int mSensorTemperatureF = INTEGER_NOT_AVAILABLE;
	protected int mSensorPressure = INTEGER_NOT_AVAILABLE;
	protected int mSensorHumidity = INTEGER_NOT_AVAILABLE;

	// public:
	public WeatherModel() {
	}

	/**
	 * True when the Wunderground VO reports cached offline data, or whenever any
	 * WorldWeatherOnline VO is held, whatever its content. For that reason most offline branches
	 * also require mWundergroundWeather != null before they use it.
	 */
	public boolean hasOfflineWeather() {
		return (mWundergroundWeather != null && mWundergroundWeather.hasOfflineWeather()) || (mWorldWeatherOnlineWeather != null);
	}

	/**
	 * History mode outranks live and offline data in every getter that checks it.
	 */
	public boolean hasHistoryWeather() {
		return (mWundergroundWeather != null && mWundergroundWeather.hasHistory());
	}

	/**
	 * Returns -1 without a Wunderground VO. The callers accept only 1 (hourly views) or 1 and 2
	 * (seven-day view), so a match also implies the VO is non-null.
	 */
	protected int getOfflineForecastType() {
		return (mWundergroundWeather != null) ? mWundergroundWeather.getOfflineForecastType() : -1;
	}

	/**
	 * Returns a double but starts at the int placeholder value, so isValueNotAvailable(double) can
	 * tell when no branch supplied a reading.
	 */
	public double getTemperature() {
		double result = 0x7FFFFFFF;

		// All four conditions must hold before a local sensor reading replaces feed data. The
		// Fahrenheit value was derived when the Celsius reading was stored.
		if (Settings.isVersionPro() && EnvironmentSensorManager.hasAnySensor() && Settings.isEnvironmentTemperatureSensorEnabled() && !isValueNotAvailable(mSensorTemperatureC)) {
			if (Settings.isTemperatureUnitsMetric()) {
				result = mSensorTemperatureC;
			} else {
				result = mSensorTemperatureF;
			}
		} else if (hasHistoryWeather()) {
			// History temperature is used as given, without the unit check the live branches make.
			result = mWundergroundWeather.getHistory().getTemperature();
		} else if (!Settings.isWeathermanDisabled()) {
			// Whenever the weatherman model is enabled it wins over live feeds, even while online.
			result = ModelFacade.getWeatherManModel().getTodayTemperature();
		} else if (NetworkUtils.isOnline()) {
			if (mWundergroundWeather != null) {
				if (!mWundergroundWeather.hasErrors()) {
					CurrentObservationVO currentObservationVO = mWundergroundWeather.getCurrentObservation();

					if (currentObservationVO != null) {
						if (Settings.isTemperatureUnitsMetric()) {
							// The cast truncates toward zero, so 21.7 becomes 21 and -3.6 becomes
							// -3. The value is written back into the field for the active unit
							// only.
							result = (int) currentObservationVO.getTempC();
							mTemperatureC = result;
						} else {
							result = (int) currentObservationVO.getTempF();
							mTemperatureF = result;
						}
					}

					HourlyForecastVO hourlyForecastVO = mWundergroundWeather.getHourlyForecast();

					if (hourlyForecastVO != null) {
						if (hourlyForecastVO.hasForecast()) {

							// The hourly fallback runs when the observation produced 0 (the VO's
							// value for a missing reading, so a real 0 is also replaced) or the
							// sentinel. get(0) relies on hasForecast() meaning a non-empty list.
							if (result == 0 || isValueNotAvailable(result)) {
								HourlyForecastHourVO hourlyForecastHourVO = (HourlyForecastHourVO) hourlyForecastVO.getForecast().get(0);

								if (Settings.isTemperatureUnitsMetric()) {
									result = hourlyForecastHourVO.getTempMetric();
									mTemperatureC = result;
								} else {
									result = hourlyForecastHourVO.getTempEnglish();
									mTemperatureF = result;
								}
							}
						}
					}

					// hasErrors() is called on the WorldWeatherOnlineVO class, so its error state
					// is shared rather than tied to this instance. When it is clear, the result
					// becomes the stored field for the active unit: the value just written above
					// if the observation or hourly step ran, else what the last initializer left
					// there.
					if (mWorldWeatherOnlineWeather != null) {
						if (!WorldWeatherOnlineVO.hasErrors()) {
							if (Settings.isTemperatureUnitsMetric()) {
								result = mTemperatureC;
							} else {
								result = mTemperatureF;
							}
						}
					}
				}
			} else if (mWorldWeatherOnlineWeather != null && !WorldWeatherOnlineVO.hasErrors()) {
				if (Settings.isTemperatureUnitsMetric()) {
					result = mTemperatureC;
				} else {
					result = mTemperatureF;
				}
			}
		} else if (Settings.isOfflineModeEnabled()) {
			// Offline values are used as provided, with no metric or imperial choice made here.
			if (mWundergroundWeather != null && hasOfflineWeather()) {
				result = mWundergroundWeather.getOfflineTemperature();
			}
		}

		// Is 2147483647.0 when no branch assigned a value, for example when offline with offline
		// mode disabled.
		return result;
	}

	/**
	 * History mode has no sunrise. Offline, the stored time is shown only if the Wunderground VO
	 * reports the same day; a cached time from another day becomes "-".
	 */
	public String getSunrise() {
		String result;

		if (hasHistoryWeather()) {
			result = STRING_NOT_AVAILABLE;
		} else if (NetworkUtils.isOnline()) {
			result = mSunrise;
		} else {
			if (mWundergroundWeather != null) {
				if (mWundergroundWeather.isCurrentDay()) {
					result = mSunrise;
				} else {
					result = STRING_NOT_AVAILABLE;
				}
			} else {
				result = STRING_NOT_AVAILABLE;
			}
		}

		return result;
	}

	/**
	 * Follows the same rules as getSunrise, applied to the sunset field.
	 */
	public String getSunset() {
		String result;

		if (hasHistoryWeather()) {
			result = STRING_NOT_AVAILABLE;
		} else if (NetworkUtils.isOnline()) {
			result = mSunset;
		} else {
			if (mWundergroundWeather != null) {
				if (mWundergroundWeather.isCurrentDay()) {
					result = mSunset;
				} else {
					result = STRING_NOT_AVAILABLE;
				}
			} else {
				result = STRING_NOT_AVAILABLE;
			}
		}

		return result;
	}

	/**
	 * Uses the same source order as getTemperature, without the sensor step.
	 */
	public String getWeather() {
		String result;

		if (hasHistoryWeather()) {
			result = mWundergroundWeather.getHistory().getWeather();
		} else if (!Settings.isWeathermanDisabled()) {
			result = ModelFacade.getWeatherManModel().getTodayWeather();
		} else if (NetworkUtils.isOnline()) {
			result = mWeather;
		} else if (Settings.isOfflineModeEnabled() && mWundergroundWeather != null && hasOfflineWeather()) {
			result = mWundergroundWeather.getOfflineWeather();
		} else {
			result = STRING_NOT_AVAILABLE;
		}

		return result;
	}

	/**
	 * The result feeds the substring tests below. After a WorldWeatherOnline parse it holds an
	 * icon URL, so the tests match against URL text.
	 */
	public String getWeatherIcon() {
		String icon;

		if (hasHistoryWeather()) {
			icon = mWundergroundWeather.getHistory().getWeatherIcon();
		} else if (!Settings.isWeathermanDisabled()) {
			icon = ModelFacade.getWeatherManModel().getTodayWeatherIcon();
		} else if (NetworkUtils.isOnline()) {
			icon = mWeatherIcon;
		} else if (Settings.isOfflineModeEnabled() && mWundergroundWeather != null && hasOfflineWeather()) {
			icon = mWundergroundWeather.getOfflineWeatherIcon();
		} else {
			icon = STRING_NOT_AVAILABLE;
		}

		return icon;
	}

	/**
	 * Each test below is a plain substring match on getWeatherIcon(), so several can be true
	 * together. For example, "nt_partlycloudy" makes isNight, isCloudy and isPartlyCloudy all
	 * true. The "-" placeholder makes every test false.
	 */
	public boolean isFog() {
		String icon = getWeatherIcon();
		return icon.contains("fog") || icon.contains("mist");
	}

	public boolean isCloudy() {
		return getWeatherIcon().contains("cloudy");
	}

	public boolean isRainy() {
		return getWeatherIcon().contains("rain");
	}

	public boolean isSnowy() {
		return getWeatherIcon().contains("snow");
	}

	public boolean isStormy() {
		return getWeatherIcon().contains("tstorms");
	}

	public boolean isClear() {
		return getWeatherIcon().contains("clear");
	}

	public boolean isNight() {
		return getWeatherIcon().contains("nt_");
	}

	public boolean isPartlyCloudy() {
		return getWeatherIcon().contains("partlycloudy");
	}

	/**
	 * Unlike getTemperature, this never consults sensors or the weatherman model. History mode
	 * always yields the placeholder.
	 */
	public int getFeelsLike() {
		int result = INTEGER_NOT_AVAILABLE;

		if (hasHistoryWeather()) {
			// no data
		} else if (NetworkUtils.isOnline()) {
			if (mWundergroundWeather != null) {
				if (!mWundergroundWeather.hasErrors()) {
					CurrentObservationVO currentObservationVO = mWundergroundWeather.getCurrentObservation();

					if (currentObservationVO != null) {
						if (Settings.isTemperatureUnitsMetric()) {
							// Truncated like the temperature: a feels-like of 18.9 gives 18.
							result = (int) currentObservationVO.getFeelsLikeC();
						} else {
							result = (int) currentObservationVO.getFeelsLikeF();
						}
					}

					if (mWorldWeatherOnlineWeather != null) {
						if (!WorldWeatherOnlineVO.hasErrors()) {
							if (Settings.isTemperatureUnitsMetric()) {
								result = mFeelsLikeTemperatureC;
							} else {
								result = mFeelsLikeTemperatureF;
							}
						}
					}
				}
			} else if (mWorldWeatherOnlineWeather != null && !WorldWeatherOnlineVO.hasErrors()) {
				if (Settings.isTemperatureUnitsMetric()) {
					result = mFeelsLikeTemperatureC;
				} else {
					result = mFeelsLikeTemperatureF;
				}
			}
		} else if (Settings.isOfflineModeEnabled() && mWundergroundWeather != null && hasOfflineWeather()) {
			// Casting the offline value to int drops its fraction, for example 4.8 gives 4.
			result = (int) mWundergroundWeather.getOfflineFeelsLike();
		}

		return result;
	}

    /**
     * Starts at Integer.MAX_VALUE, the same number as the shared placeholder.
     */
    public double getPrecip() {
        double result = Integer.MAX_VALUE;

        if (hasHistoryWeather()) {
            result = mWundergroundWeather.getHistory().getPrecip();
        } else if (NetworkUtils.isOnline()) {
            if (mWundergroundWeather != null) {
                if (!mWundergroundWeather.hasErrors()) {
                    CurrentObservationVO currentObservationVO = mWundergroundWeather.getCurrentObservation();

                    if (currentObservationVO != null) {
                        if (Settings.isDistanceUnitsMetric()) {
                            // Precipitation keeps its fraction here, for example 2.5 mm, while the
                            // offline branch truncates.
                            result = currentObservationVO.getPrecipTodayMetric();
                        } else {
                            result = currentObservationVO.getPrecipTodayIn();
                        }
                    }

                    if (mWorldWeatherOnlineWeather != null) {
                        // The WorldWeatherOnline value replaces the observation only in metric
                        // units; imperial users keep the inch reading from the observation.
                        if (!WorldWeatherOnlineVO.hasErrors() && Settings.isDistanceUnitsMetric()) {
                            result = mPrecip;
                        }
                    }
                }
            }
        } else if (Settings.isOfflineModeEnabled() && mWundergroundWeather != null && hasOfflineWeather()) {
            // The int cast before widening back to double turns 0.75 into 0.0.
            result = (int) mWundergroundWeather.getOfflinePrecip();
        }

        return result;
    }

    /**
     * Returns km/h or mph as a truncated int, chosen by the distance-unit setting.
     */
    public int getWindSpeed() {
        int result = INTEGER_NOT_AVAILABLE;

        if (hasHistoryWeather()) {
            String speed = "" + mWundergroundWeather.getHistory().getWindSpeed();
            result = mWundergroundWeather.getHistory().getWindSpeed();
        } else if (NetworkUtils.isOnline()) {
            if (mWundergroundWeather != null) {
                if (!mWundergroundWeather.hasErrors()) {
                    CurrentObservationVO currentObservationVO = mWundergroundWeather.getCurrentObservation();

                    if (currentObservationVO != null) {
                        if (Settings.isDistanceUnitsMetric()) {
                            result = (int) currentObservationVO.getWindKph();
                        } else {
                            result = (int) currentObservationVO.getWindMph();
                        }
                    }

                    if (mWorldWeatherOnlineWeather != null) {
                        if (!WorldWeatherOnlineVO.hasErrors()) {
                            // The stored WorldWeatherOnline wind speed replaces the observation
                            // only while Settings reports a location or weather change during
                            // import.
                            if (Settings.isLocationOrWeatherChangedDuringImport()) {
                                if (Settings.isDistanceUnitsMetric()) {
                                    result = mWindSpeedMetric;
                                } else {
                                    result = mWindSpeedImperial;
                                }
                            }
                        }
                    }
                }
            }
        } else if (Settings.isOfflineModeEnabled() && mWundergroundWeather != null && hasOfflineWeather()) {
            result = (int) mWundergroundWeather.getOfflineWindSpeed();
        }

        return result;
    }

    /**
     * The online branch returns the stored field directly, whichever feed filled it, without
     * checking the VOs.
     */
    public int getUV() {
        int result = INTEGER_NOT_AVAILABLE;

        if (hasHistoryWeather()) {
            // no data
        } else if (NetworkUtils.isOnline()) {
            result = mUV;
        } else if (Settings.isOfflineModeEnabled() && mWundergroundWeather != null && hasOfflineWeather()) {
            result = (int) mWundergroundWeather.getOfflineUV();
        }

        return result;
    }

	/**
	 * Every branch except the sensor one ensures a trailing "%": "65" becomes "65%" and "65%" is
	 * left alone. A null from a source stays null.
	 */
	public String getHumidity() {
		String humidity = STRING_NOT_AVAILABLE;

		if (Settings.isVersionPro() && EnvironmentSensorManager.hasAnySensor() && Settings.isEnvironmentHumiditySensorEnabled() && !isValueNotAvailable(mSensorHumidity)) {
			// Sensor humidity is an int, so the percent sign is always appended.
			humidity = mSensorHumidity + "%";
		} else if (hasHistoryWeather()) {
			humidity = mWundergroundWeather.getHistory().getHumidity();

			if (humidity != null) {
				if (!humidity.contains("%")) {
					humidity += "%";
				}
			}
		} else if (NetworkUtils.isOnline()) {
			humidity = mHumidity;

			if (humidity != null) {
				if (!humidity.contains("%")) {
					humidity += "%";
				}
			}
		} else if (Settings.isOfflineModeEnabled() && mWundergroundWeather != null && hasOfflineWeather()) {
			humidity = mWundergroundWeather.getOfflineHumidity();

			if (humidity != null) {
				if (!humidity.contains("%")) {
					humidity += "%";
				}
			}
		}

		return humidity;
	}

    /**
     * Pressure follows the sensor, history, live, offline order. The live reading is millibars or
     * inches by distance unit, truncated, so 29.92 in gives 29.
     */
    public int getPressure() {
        int result = INTEGER_NOT_AVAILABLE;

        if (Settings.isVersionPro() && EnvironmentSensorManager.hasAnySensor() && Settings.isEnvironmentPressureSensorEnabled() && !isValueNotAvailable(mSensorPressure)) {
            result = mSensorPressure;
        } else if (hasHistoryWeather()) {
            result = mWundergroundWeather.getHistory().getPressure();
        } else if (NetworkUtils.isOnline()) {
            if (mWundergroundWeather != null) {
                if (!mWundergroundWeather.hasErrors()) {
                    CurrentObservationVO currentObservationVO = mWundergroundWeather.getCurrentObservation();

                    if (currentObservationVO != null) {
                        if (Settings.isDistanceUnitsMetric()) {
                            result = (int) currentObservationVO.getPressureMb();
                        } else {
                            result = (int) currentObservationVO.getPressureIn();
                        }
                    }

                    if (mWorldWeatherOnlineWeather != null) {
                        if (!WorldWeatherOnlineVO.hasErrors()) {
                            // The WorldWeatherOnline pressure is stored in millibars, so it
                            // replaces the observation only in metric units and only under the
                            // import-change flag.
                            if (Settings.isLocationOrWeatherChangedDuringImport() && Settings.isDistanceUnitsMetric()) {
                                result = mPressure;
                            }
                        }
                    }
                }
            }
        } else if (Settings.isOfflineModeEnabled() && mWundergroundWeather != null && hasOfflineWeather()) {
            result = mWundergroundWeather.getOfflinePressure();
        }

        return result;
    }

	/**
	 * Uses the stored text direction when online, whichever feed filled it.
	 */
	public String getWindDir() {
		String result = STRING_NOT_AVAILABLE;

		if (hasHistoryWeather()) {
			result = mWundergroundWeather.getHistory().getWindDir();
		} else if (NetworkUtils.isOnline()) {
			result =  mWindDir;
		} else if (Settings.isOfflineModeEnabled() && mWundergroundWeather != null && hasOfflineWeather()) {
			result = mWundergroundWeather.getOfflineWindDir();
		}

		return result;
	}

	/**
	 * Returns degrees as stored: -1 is not treated specially, only the placeholder means missing.
	 */
	public int getWindDegrees() {
		int result = INTEGER_NOT_AVAILABLE;

		if (hasHistoryWeather()) {
			result = mWundergroundWeather.getHistory().getWindDegrees();
		} else if (NetworkUtils.isOnline()) {
			result = mWindDegrees;
		} else if (Settings.isOfflineModeEnabled() && mWundergroundWeather != null && hasOfflineWeather()) {
			result =  mWundergroundWeather.getOfflineWindDegrees();
		}

		return result;
	}

	/**
	 * Reads the first day of the simple forecast. The chained assignment stores the value in the
	 * field for the active unit and returns it, so a later WorldWeatherOnline override under the
	 * import flag returns that same field.
	 */
	public double getTemperatureMax() {
		double result = INTEGER_NOT_AVAILABLE;

		if (hasHistoryWeather()) {
			result = mWundergroundWeather.getHistory().getTemperatureMax();
		} else if (!Settings.isWeathermanDisabled()) {
			result = ModelFacade.getWeatherManModel().getTodayMaxTemperature();
		} else if (NetworkUtils.isOnline()) {
			if (mWundergroundWeather != null) {
				if (!mWundergroundWeather.hasErrors()) {
					ForecastVO forecastVO = mWundergroundWeather.getForecast();

					if (forecastVO != null) {
						SimpleForecastVO simpleForecastVO = forecastVO.getSimpleForecast();

						if (simpleForecastVO.hasForecast()) {
							// get(0) relies on hasForecast() meaning the day list is non-empty.
							SimpleForecastDayVO simpleForecastDayVO = (SimpleForecastDayVO) simpleForecastVO.getForecast().get(0);

							if (Settings.isTemperatureUnitsMetric()) {
								result = mMaxTemperatureC = simpleForecastDayVO.getHighC();
							} else {
								result = mMaxTemperatureF = simpleForecastDayVO.getHighF();
							}
						}
					}

					if (mWorldWeatherOnlineWeather != null) {
						if (!WorldWeatherOnlineVO.hasErrors()) {
							if (Settings.isLocationOrWeatherChangedDuringImport()) {
								if (Settings.isTemperatureUnitsMetric()) {
									result = mMaxTemperatureC;
								} else {
									result = mMaxTemperatureF;
								}
							}
						}
					}
				}
			}
		} else if (Settings.isOfflineModeEnabled() && mWundergroundWeather != null && hasOfflineWeather()) {
			result = mWundergroundWeather.getOfflineTemperatureMax();
		}

		return result;
	}

	/**
	 * Mirrors getTemperatureMax, using the first forecast day's low value.
	 */
	public double getTemperatureMin() {
		double result = INTEGER_NOT_AVAILABLE;

		if (hasHistoryWeather()) {
			result = mWundergroundWeather.getHistory().getTemperatureMin();
		} else if (!Settings.isWeathermanDisabled()) {
			result = ModelFacade.getWeatherManModel().getTodayMinTemperature();
		} else if (NetworkUtils.isOnline()) {
			if (mWundergroundWeather != null) {
				if (!mWundergroundWeather.hasErrors()) {
					ForecastVO forecastVO = mWundergroundWeather.getForecast();

					if (forecastVO != null) {
						SimpleForecastVO simpleForecastVO = forecastVO.getSimpleForecast();

						if (simpleForecastVO.hasForecast()) {
							SimpleForecastDayVO simpleForecastDayVO = (SimpleForecastDayVO) simpleForecastVO.getForecast().get(0);

							if (Settings.isTemperatureUnitsMetric()) {
								result = mMinTemperatureC = simpleForecastDayVO.getLowC();
							} else {
								result = mMinTemperatureF = simpleForecastDayVO.getLowF();
							}
						}
					}

					if (mWorldWeatherOnlineWeather != null) {
						if (!WorldWeatherOnlineVO.hasErrors()) {
							if (Settings.isLocationOrWeatherChangedDuringImport()) {
								if (Settings.isTemperatureUnitsMetric()) {
									result = mMinTemperatureC;
								} else {
									result = mMinTemperatureF;
								}
							}
						}
					}
				}
			}
		} else if (Settings.isOfflineModeEnabled() && mWundergroundWeather != null && hasOfflineWeather()) {
			result = mWundergroundWeather.getOfflineTemperatureMin();
		}

		return result;
	}

	/**
	 * Returns only the Google-sourced values, with no online, offline or history checks.
	 */
	public int getTemperatureGoogle() {
		int result;

		if (Settings.isTemperatureUnitsMetric()) {
			result = mTemperatureGoogleC;
		} else {
			result  = mTemperatureGoogleF;
		}

		return result;
	}

	public String getWeatherGoogle() {
		return mWeatherGoogle;
	}

	public String getWeatherIconGoogle() {
		return mWeatherIconGoogle;
	}

    /**
     * Wind gust follows the same rules as getWindSpeed, including the import-flag condition for
     * the WorldWeatherOnline override.
     */
    public int getWindGust() {
        int result = INTEGER_NOT_AVAILABLE;

        if (hasHistoryWeather()) {
            String windGust = "" + mWundergroundWeather.getHistory().getWindGust();
            result = mWundergroundWeather.getHistory().getWindGust();
        } else if (NetworkUtils.isOnline()) {
            if (mWundergroundWeather != null) {
                if (!mWundergroundWeather.hasErrors()) {
                    CurrentObservationVO currentObservationVO = mWundergroundWeather.getCurrentObservation();

                    if (currentObservationVO != null) {
                        if (Settings.isDistanceUnitsMetric()) {
                            result = (int) currentObservationVO.getWindGustKph();
                        } else {
                            result = (int) currentObservationVO.getWindGustMph();
                        }
                    }

                    if (mWorldWeatherOnlineWeather != null) {
                        if (!WorldWeatherOnlineVO.hasErrors()) {
                            if (Settings.isLocationOrWeatherChangedDuringImport()) {
                                if (Settings.isDistanceUnitsMetric()) {
                                    result = mWindGustMetric;
                                } else {
                                    result = mWindGustImperial;
                                }
                            }
                        }
                    }
                }
            }
        } else if (Settings.isOfflineModeEnabled() && mWundergroundWeather != null && hasOfflineWeather()) {
            result = mWundergroundWeather.getOfflineWindGust();
        }

        return result;
    }

	public String getAlertDescription() {
		return mAlertDescription;
	}

	public boolean hasAlert() {
		return mHasAlert;
	}

	/**
	 * Always returns an object: an empty source is passed as null rather than returning null. The
	 * offline path needs forecast type 1, which already implies a Wunderground VO, and also passes
	 * the current Calendar.
	 */
	public ClockWeatherIconsVO getClockWeatherIcons() {
		ClockWeatherIconsVO result;

		if (hasHistoryWeather()) {
			result = new ClockWeatherIconsVO(null);
		} else if (NetworkUtils.isOnline()) {
			if (mWundergroundWeather == null) {
				result = new ClockWeatherIconsVO(null);
			} else {
				result = new ClockWeatherIconsVO(mWundergroundWeather.getHourlyForecast());
			}
		} else if (Settings.isOfflineModeEnabled() && hasOfflineWeather()) {
			if (getOfflineForecastType() == 1) {
				result = new ClockWeatherIconsVO(mWundergroundWeather.getHourlyForecast(), Calendar.getInstance());
			} else {
				// no data
				result = new ClockWeatherIconsVO(null);
			}
		} else {
			// no data
			result = new ClockWeatherIconsVO(null);
		}

		return result;
	}

	/**
	 * The offline path accepts forecast type 1 or 2, so both kinds of offline cache can fill the
	 * seven-day view.
	 */
	public Forecast7DayVO getForecast7Day() {
		Forecast7DayVO result;

		if (hasHistoryWeather()) {
			result = new Forecast7DayVO(null);
		} else if (NetworkUtils.isOnline()) {
			if (mWundergroundWeather == null) {
				result = new Forecast7DayVO(null);
			} else {
				result = new Forecast7DayVO(mWundergroundWeather.getForecast());
			}
		} else {
			int offlineForecastType = getOfflineForecastType();

			if (Settings.isOfflineModeEnabled() && hasOfflineWeather() && (offlineForecastType == 1 || offlineForecastType == 2)) {
				result = new Forecast7DayVO(mWundergroundWeather.getForecast(),  Calendar.getInstance());
			} else {
				// no data
				result = new Forecast7DayVO(null);
			}
		}

		return result;
	}

	/**
	 * In history mode the planner is built from the history hour alone; -1 there means no hour is
	 * set, which gives an empty planner.
	 */
	public DayPlannerVO getDayPlanner() {
		DayPlannerVO result;

		if (hasHistoryWeather()) {
			int hour = mWundergroundWeather.getHistory().getHistoryHour();

			if (hour == -1) {
				// no data
				result = new DayPlannerVO(null);
			} else {
				result = new DayPlannerVO(hour);
			}
		} else if (NetworkUtils.isOnline()) {
			if (mWundergroundWeather == null) {
				result = new DayPlannerVO(null);
			} else {
				result = new DayPlannerVO(mWundergroundWeather.getHourlyForecast());
			}
		} else {
			if (Settings.isOfflineModeEnabled() && hasOfflineWeather() && getOfflineForecastType() == 1) {
				result = new DayPlannerVO(mWundergroundWeather.getHourlyForecast(), Calendar.getInstance());
			} else {
				// no data
				result = new DayPlannerVO(null);
			}
		}

		return result;
	}

	/**
	 * The no-argument constructor stands for "no data" here, where the sibling methods pass null.
	 */
	public MyDayVO getMyDay() {
		MyDayVO result;

		if (hasHistoryWeather()) {
			result = new MyDayVO(mWundergroundWeather.getHistory());
		} else if (NetworkUtils.isOnline()) {
			if (mWundergroundWeather == null) {
				result = new MyDayVO();
			} else {
				result = new MyDayVO(mWundergroundWeather.getHourlyForecast());
			}
		} else {
			if (Settings.isOfflineModeEnabled() && hasOfflineWeather() && getOfflineForecastType() == 1) {
				result = new MyDayVO(mWundergroundWeather.getHourlyForecast(), Calendar.getInstance());
			} else {
				result = new MyDayVO();
			}
		}

		return result;
	}

	/**
	 * Uses the same source rules as getDayPlanner, except history mode always yields an empty
	 * result.
	 */
	public TemperatureIndex7HoursVO getTemperatureIndex7HoursVO() {
		TemperatureIndex7HoursVO result;

		if (hasHistoryWeather()) {
			result = new TemperatureIndex7HoursVO(null);
		} else if (NetworkUtils.isOnline()) {
			if (mWundergroundWeather == null) {
				result = new TemperatureIndex7HoursVO(null);
			} else {
				result = new TemperatureIndex7HoursVO(mWundergroundWeather.getHourlyForecast());
			}
		} else {
			if (Settings.isOfflineModeEnabled() && hasOfflineWeather() && getOfflineForecastType() == 1) {
				result = new TemperatureIndex7HoursVO(mWundergroundWeather.getHourlyForecast(), Calendar.getInstance());
			} else {
				// no data
				result = new TemperatureIndex7HoursVO(null);
			}
		}

		return result;
	}

	/**
	 * Returns true only when the JSON parses without errors. Since clear() leaves the numeric
	 * temperature, wind speed, gust, precipitation, pressure, feels-like and min/max fields as
	 * they were, a parse with no current observation keeps the older values for them.
	 */
	public boolean initializeWithWunderground(JSONObject object, int historyHour) {
    	boolean result = false;

    	clear();
    	mCreatedAt = -1;

    	if (object != null) {
    		try {
				// historyHour goes to the VO; initializeWithGoogle passes -1, so -1 is the value
				// used for no history hour.
				mWundergroundWeather = new WundergroundWeatherVO(object, historyHour);

				if (!mWundergroundWeather.hasErrors()) {
					mCreatedAt = System.currentTimeMillis();

					AlertsVO alertsVO = mWundergroundWeather.getAlerts();

					if (alertsVO != null) {
						mHasAlert = alertsVO.hasAlerts();

						if (mHasAlert) {
							// Only the first alert is kept; get(0) relies on hasAlerts() meaning
							// the list is non-empty.
							AlertVO alertVO = (AlertVO) alertsVO.getAlerts().get(0);
							mAlertType = alertVO.getType();
							mAlertDescription = alertVO.getDescription();
						}
					}

					CurrentObservationVO currentObservationVO = mWundergroundWeather.getCurrentObservation();

					if (currentObservationVO != null) {
						mWindDegrees = currentObservationVO.getWindDegrees();
						mWindDir = currentObservationVO.getWindDir();
						// Wind, gust, precipitation and pressure are truncated to ints here, while
						// the temperatures below keep their fractions.
						mWindSpeedMetric = (int) currentObservationVO.getWindKph();
						mWindSpeedImperial = (int) currentObservationVO.getWindMph();
						mWindGustMetric = (int) currentObservationVO.getWindGustKph();
						mWindGustImperial = (int) currentObservationVO.getWindGustMph();
						mHumidity = currentObservationVO.getRelativeHumidity();
						mPrecip = (int) currentObservationVO.getPrecipTodayMetric();
						mPressure = (int) currentObservationVO.getPressureMb();
						mWeather = currentObservationVO.getWeather();
						mWeatherIcon = currentObservationVO.getParsedIcon();
						mTemperatureC = currentObservationVO.getTempC();
						mTemperatureF = currentObservationVO.getTempF();
						mFeelsLikeTemperatureC = (int) currentObservationVO.getFeelsLikeC();
						mFeelsLikeTemperatureF = (int) currentObservationVO.getFeelsLikeF();
						mUV = currentObservationVO.getUV();
					}

					MoonPhaseVO moonPhaseVO = mWundergroundWeather.getMoonPhase();

					if (moonPhaseVO != null) {
						mCurentTime = moonPhaseVO.getCurrentTime();
						mSunrise = moonPhaseVO.getSunriseTime();
						mSunset = moonPhaseVO.getSunsetTime();
					}

					result = true;
				}
			} catch (Exception e) {
				// A failure resets the timestamp so hasResults() is false. Fields set before the
				// exception and the new VO reference remain.
				e.printStackTrace();
				mCreatedAt = -1;
			}
    	}

    	return result;
    }

	/**
	 * time is compared against the hourly slot times of each day, and date goes to the VO's
	 * parser. Success sets mCreatedAt and returns true.
	 */
	public boolean initializeWithWorldWeatherOnline(JSONObject object, String date, int time) {
		boolean result = false;

		clear();
		mCreatedAt = -1;

		if (object != null) {
			try {
				mWorldWeatherOnlineWeather = new WorldWeatherOnlineVO(object, date);

				if (!WorldWeatherOnlineVO.hasErrors()) {
					// The timestamp is set before the loop; an exception thrown later (for
					// example get(0) on an empty hourly list) resets it in the catch below.
					mCreatedAt = System.currentTimeMillis();

					ArrayList<WWOWeatherVO> weatherValues;
					weatherValues = mWorldWeatherOnlineWeather.getWeatherValues();

					if (weatherValues != null) {
						// Each pass overwrites the same fields, so with several days in the
						// response, the last entry's values are the ones left.
						for (int i = 0, n = weatherValues.size(); i < n; i++) {
							mMaxTemperatureC = weatherValues.get(i).getMaxTempC();
							mMaxTemperatureF = weatherValues.get(i).getMaxTempF();
							mMinTemperatureC = weatherValues.get(i).getMinTempC();
							mMinTemperatureF = weatherValues.get(i).getMinTempF();
							mUV = weatherValues.get(i).getUVIndex();

							WWOAstronomyVO astronomyVO = weatherValues.get(i).getAstronomyValues();

							if (astronomyVO != null) {
								mSunrise = astronomyVO.getSunriseTime();
								mSunset = astronomyVO.getSunsetTime();
							}

							WWOHourlyVO hourly = weatherValues.get(i).getHourlyValues();

							if (hourly != null) {
								// Reads every slot time first so the search below can run over a
								// plain array.
								int hoursSize = hourly.getForecast().size();
								int hourValues[] = new int[hoursSize];

								for (int ii = 0; ii < hoursSize; ii++) {
									hourValues[ii] = ((WWOHourlyItemVO) hourly.getForecast().get(ii)).getTime();
								}

								// pick the forecast slot whose time range contains the requested time
								int index = 0;

								// Picks the last slot ii with hourValues[ii] <= time, falling back
								// to slot 0. For example, with times {0, 300, 600, 900}, a time of
								// 450 gives index 1, 300 gives 1 and 1000 gives 3.
								for (int ii = 0; ii < hoursSize; ii++) {
									if (time >= hourValues[ii]) {
										index = ii;
									}
								}

								// The chosen slot supplies all current-condition fields, in the
								// same units that the Wunderground parse stores.
								WWOHourlyItemVO hourlyItem = (WWOHourlyItemVO) hourly.getForecast().get(index);
								mWindDegrees = hourlyItem.getWindDirectionDegree();
								mWindDir = hourlyItem.getWindDirection();
								mWindSpeedMetric = hourlyItem.getWindSpeedMetric();
								mWindSpeedImperial = hourlyItem.getWindSpeedImperial();
								mWindGustMetric = hourlyItem.getWindGustMetric();
								mWindGustImperial = hourlyItem.getWindGustImperial();
								// Stored without a percent sign, for example 70 becomes "70".
								// getHumidity adds the "%" when returning it.
								mHumidity = String.valueOf(hourlyItem.getHumidity());
								mPrecip = hourlyItem.getPrecip();
								mPressure = hourlyItem.getPressure();
								mWeather = hourlyItem.getTranslatedWeatherDescription();
								// An icon URL rather than an icon name is stored here, which is
								// what the isFog and related tests then search.
								mWeatherIcon = hourlyItem.getWeatherIconURL();
								mTemperatureC = hourlyItem.getTempC();
								mTemperatureF = hourlyItem.getTempF();
								mFeelsLikeTemperatureC = hourlyItem.getFeelsLikeC();
								mFeelsLikeTemperatureF = hourlyItem.getFeelsLikeF();
							}
						}
					}

					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				mCreatedAt = -1;
			}
		}

		return result;
	}

    /**
     * Parses the same Wunderground-shaped JSON into a local VO without calling clear(). It changes
     * neither mCreatedAt nor mWundergroundWeather, only the four Google fields, and only when a
     * current observation exists.
     */
    public boolean initializeWithGoogle(JSONObject object) {
    	boolean result = false;

    	if (object != null) {
    		try {
				WundergroundWeatherVO weather = new WundergroundWeatherVO(object, -1);

				if (!weather.hasErrors()) {
					CurrentObservationVO currentObservationVO = weather.getCurrentObservation();

					if (currentObservationVO != null) {
						mTemperatureGoogleC = (int) currentObservationVO.getTempC();
						mTemperatureGoogleF = (int) currentObservationVO.getTempF();
						mWeatherGoogle = currentObservationVO.getWeather();
						mWeatherIconGoogle = currentObservationVO.getParsedIcon();

						result = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}

    	return result;
    }

	public WundergroundWeatherVO getWundergroundWeather() {
		return mWundergroundWeather;
	}

	public long getCreatedAt() {
		return mCreatedAt;
	}

	/**
	 * Returns the distance in whole metres between the cached weather location and the current
	 * localization, truncated by the cast. It returns -1 without a VO or location, or if the call
	 * throws.
	 */
	public int getOfflineDistance() {
		int result = -1;


			if (mWundergroundWeather != null) {
				LocationVO locationVO = mWundergroundWeather.getLocation();

				if (locationVO != null) {
					try {
						float[] floats = new float[1];
						floats[0] = 0;
						Location.distanceBetween(locationVO.getLatitude(), locationVO.getLongitude(), ModelFacade.getLocalizationModel().getLatitude(), ModelFacade.getLocalizationModel().getLongitude(), floats);
						result = (int) floats[0];
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		return result;
	}

	/**
	 * Rounds before adding 32, so 21.5 °C gives 38.7, then 39, then 71 °F. Math.round(double)
	 * yields a long, hence the cast.
	 */
	public static int toFahrenheit(double degreeC) {
		return (int)((Math.round(9 * degreeC / 5) + 32));
	}

	/**
	 * Uses float math: 70 °F gives 38 * 5 / 9 = 21.11, which rounds to 21 °C.
	 */
	public static int toCelsius(float degreeF) {
		return Math.round((degreeF - 32) * 5 / 9);
	}

	public static boolean isValueNotAvailable(int value) {
		return (value == INTEGER_NOT_AVAILABLE);
	}

	/**
	 * The double overload compares exactly with 2147483647.0, so only an unmodified placeholder
	 * matches; a truncated or converted value never does.
	 */
	public static boolean isValueNotAvailable(double value) {
		return (value == 0x7FFFFFFF);
	}

	/**
	 * Null counts as missing, alongside the "-" placeholder.
	 */
	public static boolean isValueNotAvailable(String value) {
		if (value == null) {
			return true;
		} else {
			return value.equals(STRING_NOT_AVAILABLE);
		}
	}

	/**
	 * The input is taken as Celsius and the Fahrenheit copy is derived at once, for example 20
	 * becomes 68.
	 */
	public void setSensorTemperature(int value) {
		mSensorTemperatureC = value;
		mSensorTemperatureF = toFahrenheit(value);
	}

	public void setSensorHumidity(int value) {
		mSensorHumidity = value;
	}

	public void setSensorPressure(int value) {
		mSensorPressure = value;
	}

	/**
	 * Resets the text, alert, UV, wind-direction, Google and timestamp fields and empties the
	 * Wunderground VO. Numeric readings other than UV and wind degrees, the sensor values and the
	 * WorldWeatherOnline reference stay as they were.
	 */
	public void clear() {
		mCurentTime = STRING_NOT_AVAILABLE;
		mSunrise = STRING_NOT_AVAILABLE;
		mSunset = STRING_NOT_AVAILABLE;
		mWeather = STRING_NOT_AVAILABLE;
		mWeatherIcon = STRING_NOT_AVAILABLE;
		mWindDegrees = INTEGER_NOT_AVAILABLE;
		mUV = INTEGER_NOT_AVAILABLE;
		mHumidity = STRING_NOT_AVAILABLE;
		mWindDir = STRING_NOT_AVAILABLE;
		mAlertType = STRING_NOT_AVAILABLE;
		mAlertDescription = STRING_NOT_AVAILABLE;
		mHasAlert = false;
		mTemperatureGoogleC = INTEGER_NOT_AVAILABLE;
		mTemperatureGoogleF = INTEGER_NOT_AVAILABLE;
		mWeatherGoogle = STRING_NOT_AVAILABLE;
		mWeatherIconGoogle = STRING_NOT_AVAILABLE;
		mClockWeatherIcons = null;

		mCreatedAt = -1;

		if (mWundergroundWeather != null) {
			mWundergroundWeather.clear();
		}
	}

	/**
	 * Data created 3,599,999 ms ago is still valid, while data created 3,600,000 ms ago is not. A
	 * -1 timestamp is never valid.
	 */
	public boolean isValidWeatherData() {
		return ((mCreatedAt != -1) && ((System.currentTimeMillis() - mCreatedAt) < WEATHER_VALID_TIME));
	}

	// Parcelable:
	protected WeatherModel(Parcel in) {
		// Fields that readFromParcel skips keep their declared defaults.
		readFromParcel(in);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. On a version mismatch
	 * nothing more is read and every field keeps its default. The WorldWeatherOnline VO and the
	 * numeric readings outside this list are never carried, so they come back as placeholders.
	 */
	protected void readFromParcel(Parcel in) {
		if (in.readInt() == VERSION) {
			mWundergroundWeather = in.readParcelable(WundergroundWeatherVO.class.getClassLoader());
			mCurentTime = in.readString();
			mSunrise = in.readString();
			mSunset = in.readString();
			mWeather = in.readString();
			mWeatherIcon = in.readString();
			mWindDegrees = in.readInt();
			mUV = in.readInt();
			mHumidity = in.readString();
			mWindDir = in.readString();
			mAlertType = in.readString();
			mAlertDescription = in.readString();
			mHasAlert = (in.readByte() != 0);
			mTemperatureGoogleC = in.readInt();
			mTemperatureGoogleF = in.readInt();
			mWeatherGoogle = in.readString();
			mWeatherIconGoogle = in.readString();
			mClockWeatherIcons = in.createStringArray();
			mCreatedAt = in.readLong();

			// sensor data:
			mSensorTemperatureC = in.readInt();
			mSensorTemperatureF = in.readInt();
			mSensorPressure = in.readInt();
			mSensorHumidity = in.readInt();
		}
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags apply.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The version goes first so the reader can reject an incompatible layout. Any new field
		// must be added to both methods in the same position.
		dest.writeInt(VERSION);
		dest.writeParcelable(mWundergroundWeather, flags);
		dest.writeString(mCurentTime);
		dest.writeString(mSunrise);
		dest.writeString(mSunset);
		dest.writeString(mWeather);
		dest.writeString(mWeatherIcon);
		dest.writeInt(mWindDegrees);
		dest.writeInt(mUV);
		dest.writeString(mHumidity);
		dest.writeString(mWindDir);
		dest.writeString(mAlertType);
		dest.writeString(mAlertDescription);
		// A Parcel has no plain boolean write here, so the flag is stored as byte 1 or 0.
		dest.writeByte((byte)(mHasAlert ? 1 : 0));
		dest.writeInt(mTemperatureGoogleC);
		dest.writeInt(mTemperatureGoogleF);
		dest.writeString(mWeatherGoogle);
		dest.writeString(mWeatherIconGoogle);
		dest.writeStringArray(mClockWeatherIcons);
		dest.writeLong(mCreatedAt);

		// sensor data:
		dest.writeInt(mSensorTemperatureC);
		dest.writeInt(mSensorTemperatureF);
		dest.writeInt(mSensorPressure);
		dest.writeInt(mSensorHumidity);
	}

	/**
	 * Android finds this static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<WeatherModel> CREATOR = new WeatherModelCreator();

	/**
	 * Copies values through the source's getters, so it stores resolved results, such as "-"
	 * sunrise while offline or humidity with "%" added, rather than raw fields. Both models share
	 * the same Wunderground VO. The timestamp is set to now, not copied, and temperatures are not
	 * copied.
	 */
	public void initializeWithModel(WeatherModel weatherModel) {

		mWundergroundWeather = weatherModel.getWundergroundWeather();
		mCurentTime = weatherModel.getCurrentTime();
		mSunrise = weatherModel.getSunrise();
		mSunset = weatherModel.getSunset();
		mWeather = weatherModel.getWeather();
		mWeatherIcon = weatherModel.getWeatherIcon();
		mWindDegrees = weatherModel.getWindDegrees();
		mUV = weatherModel.getUV();
		mHumidity = weatherModel.getHumidity();
		mWindDir = weatherModel.getWindDir();
		mAlertType = weatherModel.getAlertType();
		mAlertDescription = weatherModel.getAlertDescription();
		mHasAlert = weatherModel.hasAlert();
		mWeatherGoogle = weatherModel.getWeatherGoogle();
		mWeatherIconGoogle = weatherModel.getWeatherIconGoogle();
		mCreatedAt = System.currentTimeMillis();
	}

	protected String getAlertType() {
		return mAlertType;
	}

	protected String getCurrentTime() {
		return mCurentTime;
	}

	/**
	 * Unlike isValidWeatherData, this stays true however old the data is, until clear() or a
	 * failed initialize resets the timestamp.
	 */
	public boolean hasResults() {
		return (mCreatedAt != -1);
	}
}
