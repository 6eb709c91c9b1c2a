/*
 * Sorts weather icon names into day and night condition categories through string predicates. Each
 * predicate compares its argument with one or more of the static names using equals, so matching
 * is exact and case-sensitive, and a null argument throws NullPointerException. Several names hold
 * the same value, so one string can satisfy more than one predicate.
 */
package mobi.cylerix.instaweather.data.wwo;

public class WWOWeatherIcons {
    public static String CLEAR = "sunny";
    public static String PARTLY_CLOUDY = "sunny_intervals";
    public static String MOSTLY_CLOUDY = "white_cloud";
    public static String OVERCAST = "black_low_cloud";
    public static String MIST = "mist";
    public static String FOG = "fog";
    public static String PATCHY_SLEET = "cloudy_with_sleet";
    public static String PATCHY_SNOW = "sleet_showers";
    public static String THUNDERY_OUTBREAKS = "thundery_showers";
    public static String BLOWING_SNOW = "cloudy_with_light_snow";
    public static String BLIZZARD = "cloudy_with_heavy_snow";
    public static String PATCHY_RAIN = "light_rain_showers";
    public static String CLOUDY_WITH_LIGHT_RAIN = "cloudy_with_light_rain";
    public static String HEAVY_RAIN = "heavy_rain_showers";
    public static String CLOUDY_WITH_HEAVY_RAIN = "cloudy_with_heavy_rain";
    public static String LIGHT_SNOW = "light_snow_showers";
    public static String HEAVY_SNOW = "heavy_snow_showers";
    public static String HEAVY_RAIN_WITH_THUNDER = "thunderstorms";

    /**
     * NIGHT_CLEAR and NIGHT_PARTLY_CLOUDY are both "clear_sky_night". NIGHT_MOSTLY_CLOUDY,
     * NIGHT_OVERCAST and OVERCAST are all "black_low_cloud", so their predicates are true together
     * for that string.
     */
    public static String NIGHT_CLEAR = "clear_sky_night";
    public static String NIGHT_PARTLY_CLOUDY = "clear_sky_night";
    public static String NIGHT_MOSTLY_CLOUDY = "black_low_cloud";
    public static String NIGHT_OVERCAST = "black_low_cloud";
    /**
     * The night mist and fog names equal the day ones, so isFoggy and isNightFoggy give the same
     * answer for any input.
     */
    public static String NIGHT_MIST = "mist";
    public static String NIGHT_FOG = "fog";
    public static String NIGHT_PATCHY_SLEET = "cloudy_with_sleet_night";
    public static String NIGHT_PATCHY_SNOW = "sleet_showers_night";
    public static String NIGHT_THUNDERY_OUTBREAKS = "thundery_showers_night";
    public static String NIGHT_BLOWING_SNOW = "cloudy_with_light_snow_night";
    public static String NIGHT_BLIZZARD = "cloudy_with_heavy_snow_night";
    public static String NIGHT_PATCHY_RAIN = "light_rain_showers_night";
    public static String NIGHT_CLOUDY_WITH_LIGHT_RAIN = "cloudy_with_light_rain_night";
    public static String NIGHT_HEAVY_RAIN = "heavy_rain_showers_night";
    public static String NIGHT_CLOUDY_WITH_HEAVY_RAIN = "cloudy_with_heavy_rain_night";
    public static String NIGHT_LIGHT_SNOW = "light_snow_showers_night";
    public static String NIGHT_HEAVY_SNOW = "heavy_snow_showers_night";
    public static String NIGHT_HEAVY_RAIN_WITH_THUNDER = "thunderstorms_night";



    /**
     * "sunny" matches only this predicate, because no night name holds that value.
     */
    public static boolean isClear(String iconDesc) {
        return iconDesc.equals(CLEAR);
    }
    public static boolean isNightClear(String iconDesc) {
        return iconDesc.equals(NIGHT_CLEAR);

    }

    public static boolean isPartlyCloudy(String iconDesc) {
        return iconDesc.equals(PARTLY_CLOUDY);
    }

    /**
     * Always agrees with isNightClear, because both constants hold "clear_sky_night".
     */
    public static boolean isNightPartlyCloudy(String iconDesc) {
        return iconDesc.equals(NIGHT_PARTLY_CLOUDY);
    }

    public static boolean isMostlyCloudy(String iconDesc) {
        return iconDesc.equals(MOSTLY_CLOUDY);
    }

    /**
     * True for "black_low_cloud", which also makes isOvercast and isNightOvercast true.
     */
    public static boolean isNightMostlyCloudy(String iconDesc) {
        return iconDesc.equals(NIGHT_MOSTLY_CLOUDY);
    }

    public static boolean isOvercast(String iconDesc) {
        return iconDesc.equals(OVERCAST);
    }

    public static boolean isNightOvercast(String iconDesc) {
        return iconDesc.equals(NIGHT_OVERCAST);
    }
    public static boolean isFoggy(String iconDesc) {
        return iconDesc.equals(FOG) || iconDesc.equals(MIST);
    }
    public static boolean isNightFoggy(String iconDesc) {
        return iconDesc.equals(NIGHT_FOG) || iconDesc.equals(NIGHT_MIST);

    }
    /**
     * Matches the four rain names, but not "thunderstorms" or "thundery_showers", which only
     * isStormy accepts.
     */
    public static boolean isRainy(String iconDesc) {
        return iconDesc.equals(PATCHY_RAIN) || iconDesc.equals(CLOUDY_WITH_LIGHT_RAIN) || iconDesc.equals(HEAVY_RAIN) || iconDesc.equals(CLOUDY_WITH_HEAVY_RAIN);
    }


    public static boolean isNightRainy(String iconDesc) {
        return iconDesc.equals(NIGHT_PATCHY_RAIN) || iconDesc.equals(NIGHT_CLOUDY_WITH_LIGHT_RAIN) || iconDesc.equals(NIGHT_HEAVY_RAIN) || iconDesc.equals(NIGHT_CLOUDY_WITH_HEAVY_RAIN);

    }

    /**
     * BLOWING_SNOW and BLIZZARD hold the cloudy-with-snow names, so "cloudy_with_light_snow"
     * counts as snowy here.
     */
    public static boolean isSnowy(String iconDesc) {
        return iconDesc.equals(LIGHT_SNOW) || iconDesc.equals(HEAVY_SNOW) || iconDesc.equals(BLOWING_SNOW) ||iconDesc.equals(BLIZZARD);
    }


    public static boolean isNightSnowy(String iconDesc) {
        return iconDesc.equals(NIGHT_LIGHT_SNOW) || iconDesc.equals(NIGHT_HEAVY_SNOW) || iconDesc.equals(NIGHT_BLOWING_SNOW) ||iconDesc.equals(NIGHT_BLIZZARD);
    }
    /**
     * PATCHY_SNOW holds "sleet_showers", so that string is classed as sleet and not as snow.
     */
    public static boolean isSleet(String iconDesc) {
        return iconDesc.equals(PATCHY_SLEET) || iconDesc.equals(PATCHY_SNOW);
    }
    public static boolean isNightSleet(String iconDesc) {
        return iconDesc.equals(NIGHT_PATCHY_SLEET) || iconDesc.equals(NIGHT_PATCHY_SNOW);
    }
    public static boolean isStormy(String iconDesc) {
        return iconDesc.equals(THUNDERY_OUTBREAKS) || iconDesc.equals(HEAVY_RAIN_WITH_THUNDER);
    }

    /**
     * Matches only the "_night" forms, so "thunderstorms" is false here and true for isStormy.
     */
    public static boolean isNightStormy(String iconDesc) {
        return iconDesc.equals(NIGHT_THUNDERY_OUTBREAKS) || iconDesc.equals(NIGHT_HEAVY_RAIN_WITH_THUNDER);
    }
}
