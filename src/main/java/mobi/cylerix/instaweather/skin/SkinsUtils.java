/*
 * Turns weather condition codes and the current weather readings into what skins display: drawable
 * ids, random song titles, animated word and colour sets, short descriptions, time-of-day and
 * sun-phase labels, ordinal day names and unit-formatted values. Codes are matched by literal
 * strings such as "nt_rain", and by predicates on WundergroundWeatherIcons and WWOWeatherIcons.
 * Each match runs through an if/else chain in which the first true branch wins, so branch order
 * settles any code that several tests accept. Many results depend on global state read at call
 * time: the Settings unit and language flags, the model from ModelFacade, and the app Resources.
 * setSongTitle stores its pick in the shared static songTitle instead of returning it.
 */
package mobi.cylerix.instaweather.skin;

import air.byss.mobi.instaweatherfree.R;

import android.content.Context;
import android.content.res.Resources;

import java.util.Calendar;
import java.util.Locale;

import mobi.cylerix.instaweather.data.wunderground.WundergroundWeatherIcons;
import mobi.cylerix.instaweather.data.wwo.WWOWeatherIcons;
import mobi.cylerix.instaweather.model.ModelFacade;
import mobi.cylerix.instaweather.model.WeatherModel;
import mobi.cylerix.instaweather.settings.Settings;
import mobi.cylerix.instaweather.utils.ResourcesUtils;

public class SkinsUtils {

    /**
     * Shared result of setSongTitle. It keeps the placeholder until a call matches a code, and a
     * call that matches nothing leaves the previous title in place.
     */
    public static String songTitle =  "Song Title";
    
    /**
     * Thermometer scale limits of -50 and 50. They are public and not final, so any caller can
     * change them for every later reader.
     */
    public static int MAX_THERMOMETER_TEMP = 50, MIN_THERMOMETER_TEMP = -50;
    
    /**
     * Forced to English when the settings ask for English-only names; otherwise the locale of the
     * current resource configuration is used.
     */
    public static Locale getCurrentLocale() {

        final Locale locale;
        if (Settings.isOnlyEnglishName()) {
            locale = Locale.ENGLISH;
        } else {
            locale = ResourcesUtils.getResources().getConfiguration().locale;
        }

        return locale;
    }

	/**
	 * Builds a drawable name as prefix plus condition suffix, then resolves it to a resource id.
	 * Missing data returns fixed no-data drawables straight away. For example, COLORED with a code
	 * that passes the night-clear test gives "color_weather_icon_night_1".
	 */
	public static int setWeatherIcon(String weatherCode, WeatherIconType iconType, Context context) {
		
		String iconName = "";
        // The switch below covers all four icon types, so every null, empty or not-available code
        // returns here. The rest of the method only sees a non-null code.
        if (weatherCode == null || weatherCode.equals("") || WeatherModel.isValueNotAvailable(weatherCode)) {

            switch (iconType) {

                case COLORED:
                    return R.drawable.color_weather_icon_no_data;
                case UNCOLORED:
                    return R.drawable.weather_icon_no_data;
                case HIPSTER:
                    return R.drawable.hipster_weather_icon_no_data;
                case COLORED_FLAT:
                    return R.drawable.color_flat_weather_icon_no_data;
            }
        }

        // The prefix goes in front of the condition suffix, e.g. HIPSTER plus a rain match gives
        // "hipster_weather_icon_rain". UNCOLORED adds nothing.
        switch (iconType) {
            case COLORED :
                iconName += "color_";
                break;
            case UNCOLORED:
                break;
            case HIPSTER:
                iconName += "hipster_";
                break;
            case COLORED_FLAT:
                iconName += "color_flat_";
                break;
        }
		
		// Night codes start with "nt" or end with "night"
		if (weatherCode.startsWith("nt") || weatherCode.endsWith("night")) {

            // Night icons
            if (WundergroundWeatherIcons.isNightClear(weatherCode) || WWOWeatherIcons.isNightClear(weatherCode)) {

                // The first matching check wins. WWOWeatherIcons.isNightRainy is tested in the
                // chance-rain branch before the rain branch, so the later rain, sleet, snow and
                // storm tests only add matches that the earlier tests did not catch.
                iconName += "weather_icon_night_1";

            } else if (WundergroundWeatherIcons.isNightPartlyCloudy(weatherCode) || WWOWeatherIcons.isNightPartlyCloudy(weatherCode)) {

                iconName += "weather_icon_night_2";

            } else if (WundergroundWeatherIcons.isNightMostlyCloudy(weatherCode)|| WWOWeatherIcons.isNightMostlyCloudy(weatherCode)) {

                iconName += "weather_icon_night_3";

            } else if (WundergroundWeatherIcons.isNightCloudy(weatherCode) || WWOWeatherIcons.isNightOvercast(weatherCode)) {

                // Cloudy, chance-rain, rain, storms, sleet and snow use the same suffix by day and
                // by night; only the other conditions have separate night_ variants.
                iconName += "weather_icon_cloud";

            } else if (WundergroundWeatherIcons.isNightChanceSleet(weatherCode) || WWOWeatherIcons.isNightSleet(weatherCode)) {

                iconName += "weather_icon_night_7";

            } else if (WundergroundWeatherIcons.isNightChanceFlurries(weatherCode) || WWOWeatherIcons.isNightSnowy(weatherCode)) {

                iconName += "weather_icon_night_8";

            } else if (WundergroundWeatherIcons.isNightChanceRain(weatherCode) || WWOWeatherIcons.isNightRainy(weatherCode)) {

                iconName += "weather_icon_chancerain";

            } else if (WundergroundWeatherIcons.isNightRainy(weatherCode) || WWOWeatherIcons.isNightRainy(weatherCode)) {

                iconName += "weather_icon_rain";

            } else if (WundergroundWeatherIcons.isNightStormy(weatherCode) || WWOWeatherIcons.isNightStormy(weatherCode)) {

                iconName += "weather_icon_storms";

            } else if (WundergroundWeatherIcons.isNightSleet(weatherCode) || WWOWeatherIcons.isNightSleet(weatherCode)) {

                iconName += "weather_icon_sleet";

            } else if (WundergroundWeatherIcons.isNightFlurries(weatherCode) || WWOWeatherIcons.isNightSnowy(weatherCode)) {

                iconName += "weather_icon_snow";

            } else if (WundergroundWeatherIcons.isNightFoggy(weatherCode) || WWOWeatherIcons.isNightFoggy(weatherCode)) {

                iconName += "weather_icon_night_15";

            } else if (WundergroundWeatherIcons.isNightChanceStorms(weatherCode) || WWOWeatherIcons.isNightStormy(weatherCode)) {

                iconName += "weather_icon_night_22";

            }

        } else { // (!weatherCode.startsWith("nt") && !weatherCode.endsWith("night"))

            // Everything that neither starts with "nt" nor ends with "night" is treated as day. If
            // no test matches, iconName stays as the bare prefix, e.g. "color_".
            if (WundergroundWeatherIcons.isClear(weatherCode) || WWOWeatherIcons.isClear(weatherCode)) {

				iconName += "weather_icon_day_1";
				
			} else if (WundergroundWeatherIcons.isPartlyCloudy(weatherCode) || WWOWeatherIcons.isPartlyCloudy(weatherCode)) {

				iconName += "weather_icon_day_2";
				
			} else if (WundergroundWeatherIcons.isMostlyCloudy(weatherCode) || WWOWeatherIcons.isMostlyCloudy(weatherCode)) {

				iconName += "weather_icon_day_3";
				
			} else if (WundergroundWeatherIcons.isCloudy(weatherCode) || WWOWeatherIcons.isOvercast(weatherCode)) {

				iconName += "weather_icon_cloud";

            } else if (WundergroundWeatherIcons.isChanceSleet(weatherCode) || WWOWeatherIcons.isSleet(weatherCode)) {

				iconName += "weather_icon_day_7";
				
			} else if (WundergroundWeatherIcons.isChanceFlurries(weatherCode) || WWOWeatherIcons.isSnowy(weatherCode)) {

				iconName += "weather_icon_day_8";
				
			} else if (WundergroundWeatherIcons.isChanceRain(weatherCode) || WWOWeatherIcons.isRainy(weatherCode)) {

				iconName += "weather_icon_chancerain";
				
			} else if (WundergroundWeatherIcons.isRainy(weatherCode) || WWOWeatherIcons.isRainy(weatherCode)) {

				iconName += "weather_icon_rain";
				
			} else if (WundergroundWeatherIcons.isStormy(weatherCode) || WWOWeatherIcons.isStormy(weatherCode)) {

				iconName += "weather_icon_storms";
				
			} else if (WundergroundWeatherIcons.isSleet(weatherCode) || WWOWeatherIcons.isSleet(weatherCode)) {

				iconName += "weather_icon_sleet";
				
			} else if (WundergroundWeatherIcons.isFlurries(weatherCode) || WWOWeatherIcons.isSnowy(weatherCode)) {

				iconName += "weather_icon_snow";
				
			} else if (WundergroundWeatherIcons.isFoggy(weatherCode) || WWOWeatherIcons.isFoggy(weatherCode)) {

				iconName += "weather_icon_day_15";
				
			} else if (WundergroundWeatherIcons.isChanceStorms(weatherCode) || WWOWeatherIcons.isStormy(weatherCode)) {

				iconName += "weather_icon_day_22";

			}
		}
		// "-" is not a night code, so it reaches this point through the day chain. When no
		// condition test accepted it, the result is the plain no-data name, e.g.
		// "color_weather_icon_no_data".
		if (weatherCode.equals("-")) {

            iconName += "weather_icon_no_data";

        }

		// The name is looked up as a drawable in the context's package. Android returns 0 when no
		// resource has that name, for example when only the prefix was built.
		return context.getResources().getIdentifier(iconName, "drawable",
				context.getPackageName());
	}
	
	/**
	 * Picks a title for the code and writes it to songTitle. The first matching branch wins, and a
	 * null code throws at the first equals. A code matching no branch leaves the old title
	 * unchanged.
	 */
	public static void setSongTitle(String weatherCode){
        if (weatherCode.equals("chanceflurries") || weatherCode.equals("nt_chanceflurries") || weatherCode.equals(WWOWeatherIcons.LIGHT_SNOW) || weatherCode.equals(WWOWeatherIcons.NIGHT_LIGHT_SNOW)) {

            // A list with one entry is read at index 0 directly; the random pick would give the
            // same result.
            String[] titlesFinal = new String[]{"Feel the cold of winter in your hair"};
			songTitle = titlesFinal[0];
			
		} else if (weatherCode.equals("chancerain") || weatherCode.equals("nt_chancerain") || weatherCode.equals(WWOWeatherIcons.PATCHY_RAIN) || weatherCode.equals( WWOWeatherIcons.NIGHT_PATCHY_RAIN)) {

            // Math.random() is in [0, 1), so the scaled and truncated value is a valid index. For
            // example, 0.93 × 5 = 4.65 gives index 4.
            String[] titlesFinal = new String[]{"April showers bring May flowers", "Here comes the rain again", "A Hard Rain’s A-Gonna Fail", "I Wish It Would Rain Down", "You can stand under my umbrella"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];
			
		} else if (weatherCode.equals("chancesleet") || weatherCode.equals("nt_chancesleet") || weatherCode.equals(WWOWeatherIcons.PATCHY_SNOW) || weatherCode.equals(WWOWeatherIcons.NIGHT_PATCHY_SNOW)) {

            String[] titlesFinal = new String[]{"Ice ice baby", "Rain! Y U no turn to snow!"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];
			
		} else if (weatherCode.equals("chancesnow") || weatherCode.equals("nt_chancesnow") || weatherCode.equals(WWOWeatherIcons.BLOWING_SNOW) || weatherCode.equals(WWOWeatherIcons.NIGHT_BLOWING_SNOW)) {

            String[] titlesFinal = new String[]{"Winter is coming", "Winter Marches On", "Winter drawers on - winter is comming", "Brace Yourselves! Winter is comming"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];
			
		} else if (weatherCode.equals("chancetstorms") || weatherCode.equals("nt_chancetstorms") || weatherCode.equals("nt-chancetstorms") || weatherCode.equals(WWOWeatherIcons.THUNDERY_OUTBREAKS)  ) {

            // The night chance-of-storms code is accepted with either "nt_" or "nt-" as its
            // separator.
            String[] titlesFinal = new String[]{"There's always a calm before a storm", "Quiet before the Storm"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];
			
		} else if (weatherCode.equals("clear") || WWOWeatherIcons.isClear(weatherCode)) {

            String[] titlesFinal = new String[]{"House of the Rising Sun", "I’m Walking On Sunshine", "Sun is shining, the weather is sweet", "Good Day Sunshine", "Blue Sky", "Blue Skies"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];
			
		} else if (weatherCode.equals("cloudy") || WWOWeatherIcons.isPartlyCloudy(weatherCode)) {

            String[] titlesFinal = new String[]{"After clouds sunshine", "Ain't No Sunshine", "Waiting For The Sun"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];
			
		} else if (weatherCode.equals("flurries") || weatherCode.equals("nt_flurries") || weatherCode.equals(WWOWeatherIcons.LIGHT_SNOW) || weatherCode.equals(WWOWeatherIcons.NIGHT_LIGHT_SNOW)) {

            // LIGHT_SNOW and NIGHT_LIGHT_SNOW are already taken by the first branch, so only
            // "flurries" and "nt_flurries" reach this list.
            String[] titlesFinal = new String[]{"A Hazy Shade Of Winter", "And it's sure been a cold, cold winter", "Flurries early, pristine and pearly…", "Jack Frost", "Ice Age"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];
			
		} else if (weatherCode.equals("fog") || weatherCode.equals("nt_fog") || weatherCode.equals("hazy") || weatherCode.equals("nt_hazy") || WWOWeatherIcons.isFoggy(weatherCode) || WWOWeatherIcons.isNightFoggy(weatherCode)) {

            String[] titlesFinal = new String[]{"You cannot clear fog with a fan", "Jump Into the Fog", "A low fog leaves good weather", "Purple Haze"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];

		} else if (weatherCode.equals("mostlycloudy") || weatherCode.equals("partlysunny") || weatherCode.equals("mostlysunny") || weatherCode.equals("partlycloudy") || WWOWeatherIcons.isMostlyCloudy(weatherCode)) {

            String[] titlesFinal = new String[]{"Ain’t no sunshine", "Not every cloud brings rain", "Obscured By Cloud", "Here comes the sun", "Don't Let the Sun Go Down on Me"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];

		} else if (weatherCode.equals("sleet") || weatherCode.equals(WWOWeatherIcons.PATCHY_SLEET)) {

            String[] titlesFinal = new String[]{"If ice can burn, then love and hate can mate."};
			songTitle = titlesFinal[0];

		} else if (weatherCode.equals("rain") || WWOWeatherIcons.isRainy(weatherCode)) {

            String[] titlesFinal = new String[]{"After rain comes sunshine", "Buckets of rain", "Red Rain", "Purple Rain", "It's Raining Men", "Why Does It Always Rain On Me", "Blame it on the rain", "Raining cats and dogs"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];
			
		} else if (weatherCode.equals("snow") || weatherCode.equals(WWOWeatherIcons.HEAVY_SNOW) || weatherCode.equals(WWOWeatherIcons.BLIZZARD) || weatherCode.equals(WWOWeatherIcons.BLOWING_SNOW)) {

            String[] titlesFinal = new String[]{"Add frost to snow", "I wish I been out in California…", "Let It Snow! Let It Snow! Let It Snow!", "Year of snow fruit will grow"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];
			
		} else if (weatherCode.equals("sunny") || weatherCode.equals(WWOWeatherIcons.CLEAR)) {

            String[] titlesFinal = new String[]{"House of the Rising Sun", "I’m Walking On Sunshine", "Sun is shining, the weather is sweet", "Good Day Sunshine", "Blue Sky", "Blue Skies"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];
			
		} else if (weatherCode.equals("tstorms") || weatherCode.equals(WWOWeatherIcons.HEAVY_RAIN_WITH_THUNDER)) {

            String[] titlesFinal = new String[]{"Any port in a storm", "The End of the World as We Know It", "Storm in a teacup", "In the eye of the storm", "Riders On The Storm", "Electrical storm"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];
			
		} else if (weatherCode.equals("unknown") || weatherCode.isEmpty()) {

            // An empty code lands here with this fixed title. The later "nt_unknown" branch also
            // tests for empty, but the empty case never gets that far.
            String[] titlesFinal = new String[]{"Heavy weather"};
			songTitle = titlesFinal[0];

		} else if (weatherCode.equals("nt_clear") || WWOWeatherIcons.isNightClear(weatherCode)) {

            String[] titlesFinal = new String[]{"Love is in the air", "On a Clear Night"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];

		} else if (weatherCode.equals("nt_cloudy") || WWOWeatherIcons.isNightMostlyCloudy(weatherCode)) {

            String[] titlesFinal = new String[]{"Waiting For The Sun"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];

		} else if (weatherCode.equals("nt_mostlycloudy") || weatherCode.equals("nt_partlysunny") || WWOWeatherIcons.isNightOvercast(weatherCode)) {

            String[] titlesFinal = new String[]{"Obscured By Cloud", "Not every cloud brings rain"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];

		} else if (weatherCode.equals("nt_mostlysunny") || weatherCode.equals("nt_partlycloudy") || WWOWeatherIcons.isNightPartlyCloudy(weatherCode)) {

            String[] titlesFinal = new String[]{"Float on small clouds"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];

		} else if (weatherCode.equals("nt_sleet") || weatherCode.equals(WWOWeatherIcons.NIGHT_PATCHY_SLEET)) {

            String[] titlesFinal = new String[]{"In The Cold Cold Night"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];

		} else if (weatherCode.equals("nt_rain") || weatherCode.equals(WWOWeatherIcons.NIGHT_HEAVY_RAIN) || weatherCode.equals(WWOWeatherIcons.CLOUDY_WITH_HEAVY_RAIN)) {

            String[] titlesFinal = new String[]{"November Rain", "Please Don't Stop the Rain", "Why Does It Always Rain On Me?", "Raindrops Keep Fallin' On My Head"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];

		} else if (weatherCode.equals("nt_snow") || weatherCode.equals(WWOWeatherIcons.NIGHT_HEAVY_SNOW) || weatherCode.equals(WWOWeatherIcons.NIGHT_BLIZZARD)) {

            String[] titlesFinal = new String[]{"Add frost to snow", "I wish I been out in California…", "Let It Snow! Let It Snow! Let It Snow!", "Year of snow fruit will grow"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];

		} else if (weatherCode.equals("nt_sunny") || WWOWeatherIcons.isNightClear(weatherCode)) {

            // Codes accepted by WWOWeatherIcons.isNightClear already matched the "nt_clear" branch
            // above, so in practice only "nt_sunny" picks from here.
            String[] titlesFinal = new String[]{"Love is in the air", "On a Clear Night"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];

		} else if (weatherCode.equals("nt_tstorms") || weatherCode.equals(WWOWeatherIcons.NIGHT_THUNDERY_OUTBREAKS) || weatherCode.equals(WWOWeatherIcons.NIGHT_HEAVY_RAIN_WITH_THUNDER)) {

            String[] titlesFinal = new String[]{"Any port in a storm", "The End of the World as We Know It", "Storm in a teacup", "In the eye of the storm", "Riders On The Storm", "Electrical storm"};
			songTitle = titlesFinal[(int)(Math.random() * titlesFinal.length)];

		} else if (weatherCode.equals("nt_unknown") || weatherCode.isEmpty()) {

            String[] titlesFinal = new String[]{"Heavy weather"};
			songTitle = titlesFinal[0];

		}
	}
	
	/**
	 * Returns two entries, each "-" until set. Entry 0 is a condition category taken from the
	 * code. Entry 1 names whichever of wind, temperature or humidity is furthest, after weighting,
	 * from its reference value of 15 km/h, 10 °C or 60 %.
	 */
	public static String[] getAnimatedWeatherDescription2(String weatherCode) {
        // index 0: main weather condition, index 1: dominant wind / temperature / humidity trait

        String[] description = {"-", "-"};

        // Categories are tested from STORM down to FOG. A code that matches none keeps "-" in
        // entry 0, but entry 1 is still computed from the model.
        if (weatherCode.equals("chancetstorms") || weatherCode.equals("nt_chancetstorms") || weatherCode.equals("nt-chancetstorms") || weatherCode.equals("nt_tstorms") || weatherCode.equals("tstorms") || WWOWeatherIcons.isStormy(weatherCode) || WWOWeatherIcons.isNightStormy(weatherCode)) {
            description[0] = "STORM";
        } else if (weatherCode.equals("nt_chancesleet") || weatherCode.equals("chancesleet") || weatherCode.equals("nt_chancerain") || weatherCode.equals("chancerain") || weatherCode.equals("nt_rain") || weatherCode.equals("rain") || weatherCode.equals("nt_sleet") || weatherCode.equals("sleet") || WWOWeatherIcons.isRainy(weatherCode) || WWOWeatherIcons.isNightRainy(weatherCode) || WWOWeatherIcons.isSleet(weatherCode) || WWOWeatherIcons.isNightSleet(weatherCode)) {
            description[0] = "RAIN";
        } else if (weatherCode.equals("nt_chanceflurries") || weatherCode.equals("chanceflurries") || weatherCode.equals("nt_chancesnow") || weatherCode.equals("chancesnow") || weatherCode.equals("nt_flurries") || weatherCode.equals("flurries") || weatherCode.equals("nt_snow") || weatherCode.equals("snow") || WWOWeatherIcons.isSnowy(weatherCode) || WWOWeatherIcons.isNightSnowy(weatherCode)) {
            description[0] = "SNOW";
        } else if (weatherCode.equals("clear") || weatherCode.equals("unknown") || weatherCode.equals("sunny") || weatherCode.equals("mostlysunny") || weatherCode.equals("partlysunny") || WWOWeatherIcons.isClear(weatherCode) || WWOWeatherIcons.isPartlyCloudy(weatherCode) ) {
            description[0] = "SUN";
        } else if (weatherCode.equals("nt_clear") || weatherCode.equals("nt_unknown") || weatherCode.equals("nt_sunny") || weatherCode.equals("nt_mostlysunny") || weatherCode.equals("nt_partlysunny") || WWOWeatherIcons.isNightClear(weatherCode) || WWOWeatherIcons.isNightPartlyCloudy(weatherCode)) {
            description[0] = "MOON";
        } else if (weatherCode.equals("nt_mostlycloudy") || weatherCode.equals("mostlycloudy") || weatherCode.equals("nt_partlycloudy") || weatherCode.equals("partlycloudy") || weatherCode.equals("nt_cloudy") || weatherCode.equals("cloudy") || WWOWeatherIcons.isMostlyCloudy(weatherCode) || WWOWeatherIcons.isNightMostlyCloudy(weatherCode) || WWOWeatherIcons.isOvercast(weatherCode) || WWOWeatherIcons.isNightOvercast(weatherCode)) {
            description[0] = "CLOUD";
        } else if (weatherCode.equals("nt_hazy") || weatherCode.equals("hazy") || weatherCode.equals("nt_fog") || weatherCode.equals("fog") || WWOWeatherIcons.isFoggy(weatherCode) || WWOWeatherIcons.isNightFoggy(weatherCode)) {
            description[0] = "FOG";
        }

        // Reads the model held by ModelFacade, so the trait reflects the current readings and not
        // the code passed in.
        double windSpeed = ModelFacade.getWeatherModel().getWindSpeed();
        double temperature = ModelFacade.getWeatherModel().getTemperature();
        String humidity = ModelFacade.getWeatherModel().getHumidity();
        double humidityInt;

        try {

            // For "72%" the index is 2 and the parse gives 72. If there is no '%', indexOf gives
            // -1 and substring(0, -1) throws. A null, decimal or otherwise unparsable value also
            // throws, so all of these end at 60 in the catch.
            int index = humidity.indexOf("%");
            if (index < humidity.length()) {
                 humidityInt = Integer.parseInt(humidity.substring(0, index));
            } else {
                humidityInt = index;
            }

        } catch(Exception e) {
            // Unparsable humidity falls back to the neutral value
            humidityInt = 60;
        }

        // When distance units are not metric, wind is converted to km/h by × 1.61, so it is
        // compared against the reference of 15 in a single unit.
        if (!Settings.isDistanceUnitsMetric()) {
            windSpeed *= 1.61;
        }

        if (!Settings.isTemperatureUnitsMetric()) {
            // Fahrenheit is converted to Celsius, e.g. 50 °F gives (50 − 32) × 5 / 9 = 10.
            temperature = (temperature - 32.0) * 5.0 / 9.0;
        }

        // The weights make the three distances comparable. For example, wind 30, temperature 12
        // and humidity 70 give 33, 6 and 25, so wind wins and the trait is "WINDY".
        double deltaWind = 2.2 * Math.abs(windSpeed - 15);
        double deltaTemperature = 3 * Math.abs(temperature - 10);
        double deltaHumidity = 2.5 * Math.abs(humidityInt - 60);

        // The three tests are independent, and a later match overwrites an earlier one. Their mix
        // of >= and > makes temperature win all ties and wind beat humidity on a tie. Readings
        // exactly at all three references give "COLD".
        if (deltaTemperature >= deltaWind && deltaTemperature >= deltaHumidity) {
            description[1] = temperature > 10 ? "HOT" : "COLD";
        }

        if (deltaWind > deltaTemperature && deltaWind >= deltaHumidity) {
            description[1] = windSpeed > 15 ? "WINDY": "CALM";
        }

        if (deltaHumidity > deltaTemperature && deltaHumidity > deltaWind) {
            description[1] = humidityInt > 60 ? "WET" : "DRY";
        }

        return description;
    }

    /**
     * Returns three words followed by three hex colours for an animated banner. Heat of 35 °C or
     * more overrides the condition. With no matching code and lower heat, the result is null.
     */
    public static String[] getAnimatedWeatherDescription(String weatherCode) {

        String string[] = null;
        // The temperature is read before the code is inspected, so a reading of 35 °C or more
        // returns the heat set even when the code is null.
        double temperature = ModelFacade.getWeatherModel().getTemperature();

        if (!Settings.isTemperatureUnitsMetric()) {
            temperature = (temperature - 32.0) * 5.0 / 9.0;
        }

        // The threshold is checked in Celsius, e.g. 95 °F converts to exactly 35 and selects the
        // heat set.
        if (temperature >= 35) {
            string = new String[] {"HOT", "HOT", "HEAT", "#fbdb2a", "#fbaa2a", "#fb522a"};
        } else if (weatherCode.equals("chancetstorms") || weatherCode.equals("nt_chancetstorms") || weatherCode.equals("nt-chancetstorms") || weatherCode.equals("nt_tstorms") || weatherCode.equals("tstorms") || WWOWeatherIcons.isStormy(weatherCode) || WWOWeatherIcons.isNightStormy(weatherCode)) {
            string = new String[] {"WIND", "WINDY", "STORMY", "#fab590", "#f88040", "#de4a00"};
        } else if (weatherCode.equals("nt_chancesleet") || weatherCode.equals("chancesleet") || weatherCode.equals("nt_chancerain") || weatherCode.equals("chancerain") || weatherCode.equals("nt_rain") || weatherCode.equals("rain") || weatherCode.equals("nt_sleet") || weatherCode.equals("sleet") || WWOWeatherIcons.isRainy(weatherCode) || WWOWeatherIcons.isNightRainy(weatherCode) || WWOWeatherIcons.isSleet(weatherCode) || WWOWeatherIcons.isNightSleet(weatherCode)) {
            string = new String[] {"DROP", "DROP", "RAIN", "#3c9ee2", "#034ef8", "#0039ad"};
        } else if (weatherCode.equals("nt_chanceflurries") || weatherCode.equals("chanceflurries") || weatherCode.equals("nt_chancesnow") || weatherCode.equals("chancesnow") || weatherCode.equals("nt_flurries") || weatherCode.equals("flurries") || weatherCode.equals("nt_snow") || weatherCode.equals("snow") || WWOWeatherIcons.isSnowy(weatherCode) || WWOWeatherIcons.isNightSnowy(weatherCode)) {
            string = new String[] {"ICE", "ICE", "BABY", "#58e5ff", "#18bdff", "#0084ff"};
        } else if (weatherCode.equals("clear") || weatherCode.equals("unknown") || weatherCode.equals("sunny") || weatherCode.equals("mostlysunny") || weatherCode.equals("partlysunny") || WWOWeatherIcons.isClear(weatherCode) || WWOWeatherIcons.isPartlyCloudy(weatherCode)) {
            string = new String[] {"SUN", "IS", "SHINING", "#FCF9C3", "#FFEE74", "#FECE47"};
        } else if (weatherCode.equals("nt_clear") || weatherCode.equals("nt_unknown") || weatherCode.equals("nt_sunny") || weatherCode.equals("nt_mostlysunny") || weatherCode.equals("nt_partlysunny") || WWOWeatherIcons.isNightClear(weatherCode) || WWOWeatherIcons.isNightPartlyCloudy(weatherCode)) {
            string = new String[] {"STARS", "SHINE", "BRIGHT", "#ffffbd", "#f9ec58", "#fcd002"};
        } else if (weatherCode.equals("nt_mostlycloudy") || weatherCode.equals("mostlycloudy") || weatherCode.equals("nt_partlycloudy") || weatherCode.equals("partlycloudy") || weatherCode.equals("nt_cloudy") || weatherCode.equals("cloudy") || WWOWeatherIcons.isMostlyCloudy(weatherCode) || WWOWeatherIcons.isNightMostlyCloudy(weatherCode) || WWOWeatherIcons.isOvercast(weatherCode) || WWOWeatherIcons.isNightOvercast(weatherCode)) {
            string = new String[] {"CLOUD", "CLOUD", "CLOUDY", "#e4c3f5", "#bf96d5", "#9c63ef"};
        } else if (weatherCode.equals("nt_hazy") || weatherCode.equals("hazy") || weatherCode.equals("nt_fog") || weatherCode.equals("fog") || WWOWeatherIcons.isFoggy(weatherCode) || WWOWeatherIcons.isNightFoggy(weatherCode)) {
            string = new String[] {"THICK", "CLOSE", "FOG", "#b8d1cf", "#55bdb5", "#03a3a1"};
        }

        return string;

    }

	/**
	 * Returns one word, or a multi-line phrase when hipster is true. Stormy codes are tested
	 * first, and the result is empty when nothing matches.
	 */
	public static String getWeatherDescription(String weatherCode, boolean hipster) {
		String desc = "";

        if (weatherCode.equals("chancetstorms") || weatherCode.equals("nt_chancetstorms") || weatherCode.equals("nt-chancetstorms") || weatherCode.equals("nt_tstorms") || weatherCode.equals("tstorms") || WWOWeatherIcons.isNightStormy(weatherCode) || WWOWeatherIcons.isStormy(weatherCode) ) {

			desc = hipster == true ? "WEATHER\nTHE\nSTORM" : "STORMY";
			
		} else if (weatherCode.equals("nt_chancesleet") || weatherCode.equals("chancesleet") || weatherCode.equals("nt_chancerain") || weatherCode.equals("chancerain") || weatherCode.equals("nt_rain") || weatherCode.equals("rain") || weatherCode.equals("nt_sleet") || weatherCode.equals("sleet") || WWOWeatherIcons.isNightRainy(weatherCode) || WWOWeatherIcons.isRainy(weatherCode)) {

			desc = hipster == true ? "LOVE\nRAINY\nDAYS" : "RAINY";
			
		} else if (weatherCode.equals("nt_clear") || weatherCode.equals("clear") || weatherCode.equals("nt_unknown") || weatherCode.equals("unknown") || weatherCode.equals("nt_sunny") || weatherCode.equals("sunny") || weatherCode.equals("nt_mostlysunny") || weatherCode.equals("mostlysunny") || weatherCode.equals("nt_partlycloudy") || weatherCode.equals("partlycloudy") || WWOWeatherIcons.isClear(weatherCode) || WWOWeatherIcons.isNightClear(weatherCode) || WWOWeatherIcons.isNightPartlyCloudy(weatherCode) || WWOWeatherIcons.isPartlyCloudy(weatherCode) ) {

			// Partly cloudy and unknown codes, by day and night, count as good weather here.
			desc = hipster == true ? "ENJOY\nGOOD\nWEATHER" : "SUNNY";
			
		} else if (weatherCode.equals("nt_chanceflurries") || weatherCode.equals("chanceflurries") || weatherCode.equals("nt_chancesnow") || weatherCode.equals("chancesnow") || weatherCode.equals("nt_flurries") || weatherCode.equals("flurries") || weatherCode.equals("nt_snow") || weatherCode.equals("snow") ||  WWOWeatherIcons.isSnowy(weatherCode) ||  WWOWeatherIcons.isNightSnowy(weatherCode)  || WWOWeatherIcons.isSleet(weatherCode) ||  WWOWeatherIcons.isNightSleet(weatherCode)) {

			// WWO sleet reaches this snow branch. The Wunderground sleet strings were already
			// taken by the rain branch above.
			desc = hipster == true ? "LET\nIT\nSNOW" : "SNOWY";
			
		} else if (weatherCode.equals("nt_mostlycloudy") || weatherCode.equals("mostlycloudy") || weatherCode.equals("partlysunny") || weatherCode.equals("nt_partlysunny") || weatherCode.equals("nt_hazy") || weatherCode.equals("hazy") || weatherCode.equals("nt_fog") || weatherCode.equals("fog") || weatherCode.equals("nt_cloudy") || weatherCode.equals("cloudy") || WWOWeatherIcons.isMostlyCloudy(weatherCode) || WWOWeatherIcons.isNightMostlyCloudy(weatherCode) || WWOWeatherIcons.isOvercast(weatherCode) || WWOWeatherIcons.isNightOvercast(weatherCode) || WWOWeatherIcons.isFoggy(weatherCode) || WWOWeatherIcons.isNightFoggy(weatherCode)) {

			// Hazy, foggy, cloudy and overcast codes all share this result, so plain cloudiness
			// also reads "FOGGY".
			desc = hipster == true ? "STAY\nWARM" : "FOGGY";

		}
		
		
		return desc;
	}
	
	/**
	 * English label for the hour of the given calendar. A null calendar falls back to the current
	 * time.
	 */
	public static String getDaytimeName(Calendar calendar){
		
		String daytimeNameImpl = getDaytimeNameImpl(calendar);
		return daytimeNameImpl;
		
	}
	
	/**
	 * Always uses the current time. The flag chooses localized resource strings or the fixed
	 * English labels.
	 */
	public static String getDaytimeName(boolean useResource){
		
		String daytimeNameImpl = useResource ? getDaytimeNameImplFromResource(Calendar.getInstance()) : 
			getDaytimeNameImpl(Calendar.getInstance());
		return daytimeNameImpl;
		
	}
	
	private static String getDaytimeNameImpl(Calendar calendar) {
		String dayTimeName = "";
		
		if(calendar == null){
            calendar = Calendar.getInstance();
		}
		
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Hours 4–11 give Morning, 12–15 Afternoon, 16–19 Evening, and 20–3 Night. For example,
        // hour 3 gives Night and hour 16 gives Evening.
        dayTimeName = ((hour >= 4 && hour < 12) ? "Morning" : hour >= 12 && hour < 16 ? "Afternoon" : hour >= 16 && hour < 20 ? "Evening" : "Night" );
		
		return dayTimeName;
	}

    public static String getDaytimeNameImplFromResource(Calendar calendar) {

        String dayTimeName = "";

        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        Resources resources = ResourcesUtils.getResources();
        // Returns an empty string when no Resources are available, instead of falling back to
        // English.
        if (resources == null) return dayTimeName;

        dayTimeName = ((hour >= 4 && hour < 12) ? resources.getString(R.string.skin_morning) : hour >= 12 && hour < 16 ? resources.getString(R.string.skin_afternoon) : hour >= 16 && hour < 20 ? resources.getString(R.string.skin_evening) : resources.getString(R.string.skin_night) );

        return dayTimeName;
    }

    /**
     * Same hour bands as the short labels, but with greeting strings, and always for the current
     * time.
     */
    public static String getDaytimeNameFullImplFromResource() {

        String dayTimeName = "";

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Resources resources = ResourcesUtils.getResources();
        if (resources == null) return dayTimeName;

        dayTimeName = ((hour >= 4 && hour < 12) ? resources.getString(R.string.skin_good_morning) : hour >= 12 && hour < 16 ? resources.getString(R.string.skin_good_afternoon) : hour >= 16 && hour < 20 ? resources.getString(R.string.skin_good_evening) : resources.getString(R.string.skin_good_night) );

        return dayTimeName;
    }
	
	/**
	 * Inputs are "H:MM" strings such as "5:40". Only their hours are used, and the current time is
	 * cut to whole hours too. Null or ":" inputs fall back to the English clock label. Any other
	 * input must have an integer before a ':' or the parsing throws.
	 */
	public static String getSunPosition(String sunrise, String sunset){
		String sunPosition = "";
		
		if(sunrise == null || sunset == null || sunrise.equals(":") || sunset.equals(":")){
            sunPosition = getDaytimeName(false);
		}else{
			//formatted as "5:40", "17:58"
			
			int separatorOneIndex = sunrise.indexOf(":");
            int separatorTwoIndex = sunset.indexOf(":");
			
			
			int sunriseHour = Integer.parseInt(sunrise.substring(0, separatorOneIndex));
			int sunsetHour = Integer.parseInt(sunset.substring(0, separatorTwoIndex));
			
			//in min
			int sunriseTime = sunriseHour * 60;
			int sunsetTime = sunsetHour * 60;
			
			Calendar calendarNow = Calendar.getInstance();
			int hourNow = calendarNow.get(Calendar.HOUR_OF_DAY);
			//in min
			int nowTime = hourNow * 60;
			
			final int NOON_TIME = 12 * 60;
            // The evening phase begins one third of the noon-to-sunset span before sunset. For a
            // sunset hour of 17 that is 1020 − (1020 − 720) / 3 = 920, i.e. 15:20.
            final int AFTERNOON_TIME = sunsetTime - (sunsetTime - NOON_TIME)/3;
			
			// Windows in minutes: sunrise covers 30 before to 120 after, sunset covers just over
			// 30 before to 30 after, and noon covers 690–750. Because now is a whole hour, noon
			// matches only 12:00 and sunset only the sunset hour itself.
			final int N_HOUR = 30;
			int a1 = -N_HOUR;
			int b1 = N_HOUR * 4;
			int a2 = -N_HOUR;
			int b2 = N_HOUR;
			int rangeSunNoon = NOON_TIME;

            Resources resources = ResourcesUtils.getResources();

            // Without Resources the same windows yield English labels. Here b1 equals the
            // 120-minute sunrise phase used in the resource branch, so both branches classify
            // identically.
            if (resources == null) {

                // Example with "5:40" and "17:58": hours 5–7 give Sunrise, 8–11 Morning, 12 Noon,
                // 13–15 Afternoon, 16 Evening and 17 Sunset. Hours 18–4 fall through to Night.
                if(nowTime >= (sunriseTime + a1) && nowTime <= (sunriseTime + b1)){
                    //sunrise
                    sunPosition = "Sunrise";
                }else if(nowTime > (sunsetTime + a2) && nowTime <= (sunsetTime + b2)){
                    //sunset
                    sunPosition = "Sunset";
                }else if(nowTime >= (rangeSunNoon + a2) && nowTime <= (rangeSunNoon + b2)){
                    //noon
                    sunPosition = "Noon";
                }else if(nowTime < (sunriseTime + a1)){
                    //night
                    sunPosition = "Night";
                }else if(nowTime < (rangeSunNoon + a2)){
                    //morning
                    sunPosition = "Morning";
                }else if(nowTime > (rangeSunNoon + b2) && nowTime < AFTERNOON_TIME){
                    //afternoon
                    sunPosition = "Afternoon";
                }else if(nowTime < (sunsetTime + a2) && nowTime >= AFTERNOON_TIME){
                    //evening
                    sunPosition = "Evening";
                }else{
                    //night
                    sunPosition = "Night";
                }

            } else {

                final int SUNRISE_PHASE_TIME = 120;

                if (nowTime >= (sunriseTime + a1) && nowTime <= (sunriseTime + SUNRISE_PHASE_TIME)) {
                    // sunrise
                    sunPosition = resources.getString(R.string.skin_sunrise);
                } else if (nowTime > (sunsetTime + a2) && nowTime <= (sunsetTime + b2)) {
                    // sunset
                    sunPosition = resources.getString(R.string.skin_sunset);
                } else if (nowTime >= (rangeSunNoon + a2) && nowTime <= (rangeSunNoon + b2)) {
                    // noon
                    sunPosition = resources.getString(R.string.skin_noon);
                } else if (nowTime < sunriseTime + a1) {
                    // night
                    sunPosition = resources.getString(R.string.skin_night);
                } else if (nowTime < (rangeSunNoon + a2)) {
                    // morning
                    sunPosition = resources.getString(R.string.skin_morning);
                } else if (nowTime > (rangeSunNoon + b2) && nowTime < AFTERNOON_TIME) {
                    // afternoon
                    sunPosition = resources.getString(R.string.skin_afternoon);
                } else if (nowTime < (sunsetTime + a2) && nowTime >= AFTERNOON_TIME) {
                    // evening
                    sunPosition = resources.getString(R.string.skin_evening);
                } else {
                    // night
                    sunPosition = resources.getString(R.string.skin_night);
                }

            }
			
		}
		
		
		return sunPosition;
	}
	
	/**
	 * Maps 1 to 31 to upper-case ordinal words. Any other index returns an empty string.
	 */
	public static String getDayInMonthName(int index){
		
		String value = "";
		
		switch (index) {
		case 1:
			value = "FIRST";
			break;
		case 2:
			value = "SECOND";
			break;
		case 3:
			value = "THIRD";
			break;
		case 4:
			value = "FOURTH";
			break;
		case 5:
			value = "FIFTH";
			break;
		case 6:
			value = "SIXTH";
			break;
		case 7:
			value = "SEVENTH";
			break;
		case 8:
			value = "EIGHT";
			break;
		case 9:
			value = "NINTH";
			break;
		case 10:
			value = "TENTH";
			break;
		case 11:
			value = "ELEVENTH";
			break;
		case 12:
			value = "TWELVETH";
			break;
		case 13:
			value = "THIRTEENTH";
			break;
		case 14:
			value = "FOURTEENTH";
			break;
		case 15:
			value = "FIFTEENTH";
			break;
		case 16:
			value = "SIXTEENTH";
			break;
		case 17:
			value = "SEVENTEENTH";
			break;
		case 18:
			value = "EIGHTEENTH";
			break;
		case 19:
			value = "NINETEENTH";
			break;
		case 20:
			value = "TWENTIETH";
			break;
		case 21:
			value = "TWENTY FIRST";
			break;
		case 22:
			value = "TWENTY SECOND";
			break;
		case 23:
			value = "TWENTY THIRD";
			break;
		case 24:
			value = "TWENTY FOURTH";
			break;
		case 25:
			value = "TWENTY FIFTH";
			break;
		case 26:
			value = "TWENTY SIXTH";
			break;
		case 27:
			value = "TWENTY SEVENTH";
			break;
		case 28:
			value = "TWENTY EIGHT";
			break;
		case 29:
			value = "TWENTY NINTH";
			break;
		case 30:
			value = "THIRTIETH";
			break;
		case 31:
			value = "THIRTY FIRST";
			break;

		default:
			break;
		}
		
		return value;
	}
	
	/**
	 * The value is only rounded, never converted, so it must already be in the unit the settings
	 * name. For example, 21.6 gives "22°C", or "22°" without the unit.
	 */
	public static String setTemperatureDegree(double temperature, boolean tempertureUnit){
		String value = "";
		if(WeatherModel.isValueNotAvailable(temperature)){
			value = "-";
		}else{
			if(Settings.isTemperatureUnitsMetric()){
				value = tempertureUnit ? Math.round(temperature) + "°" + "C" : Math.round(temperature) + "°";
			}else{
				value = tempertureUnit ? Math.round(temperature) + "°" + "F" : Math.round(temperature) + "°";
			}
		}
		return value;
	}
	
	/**
	 * Not converted. The speed is printed in the unit the settings name, e.g. 12 gives "12 km/h"
	 * or "12 mph".
	 */
	public static String setSpeedUnit(int speed, boolean speedUnit){
		String value = "";
		if(WeatherModel.isValueNotAvailable(speed)){
			value = "-";
		}else{
			if(Settings.isDistanceUnitsMetric()){
				value = speedUnit ?   speed + " " + "km/h" : speed + "";
			}else{
				value = speedUnit ?  Math.round(speed) + " " + "mph" : "" + Math.round(speed);
			}
		}
		return value;
	}
	
	/**
	 * Metric prints the double as it is, e.g. "2.0 mm". The imperial form rounds to one decimal
	 * with the default locale, so the separator may be a comma.
	 */
	public static String setPrecipUnit(double precip, boolean unit){
		String value = "";
		if(WeatherModel.isValueNotAvailable(precip)){
			value = "-";
		}else{
			if(Settings.isDistanceUnitsMetric()){
				value = unit ?    precip + " mm" : precip + "" ;
			}else{
				value = unit ?  String.format("%.1f", precip) + " in" : String.format("%.1f", precip);
			}
		}
		
		return value;
	}
	
	/**
	 * The given number is formatted with one decimal and no conversion, e.g. 30 gives "30.0 in".
	 * The metric form prints it bare, as in "1013 hPa".
	 */
	public static String setPressureUnit(int pressure, boolean unit){
		String value = "";
		if(WeatherModel.isValueNotAvailable(pressure)){
			value = "-";
		}else{
			if(Settings.isDistanceUnitsMetric()){
				value = unit ?  pressure + " hPa" : pressure + "";
			}else{
				value = unit ?  String.format("%.1f", (float)pressure) + " in" : String.format("%.1f", (float)pressure);
			}
		}
		
		return value;
	}
	
	/**
	 * Metres are printed as they are; otherwise they are multiplied by 3.28084, e.g. 100 gives
	 * "328.1ft". There is no space before either unit.
	 */
	public static String setElevationUnit(int altitude){
		String value = "";
		if(WeatherModel.isValueNotAvailable(altitude)){
			value = "" + "-";
		}else{
            value = Settings.isDistanceUnitsMetric() ? altitude + "m" : String
                    .format("%.1f", altitude
                            * (float)3.28084) + "ft";
		}
		
		return value;
	}

    /**
     * Selects the drawable name prefix in setWeatherIcon: none for UNCOLORED, "color_" for
     * COLORED, "hipster_" for HIPSTER and "color_flat_" for COLORED_FLAT.
     */
    public enum WeatherIconType {

        UNCOLORED,
        COLORED,
        HIPSTER,
        COLORED_FLAT
    }
	
}
