/*
 * Names the icon strings found in forecast data, with night variants carrying an "nt_" prefix, and
 * sorts them into coarser weather categories through boolean predicates. Each predicate calls
 * equals on its argument, so a null value throws NullPointerException, and the matching is exact
 * and case-sensitive. With the current constant values, each of the twenty day names satisfies
 * exactly one day predicate, and each night name exactly one night predicate. Day predicates never
 * match night names, so a caller has to try both sets to classify an arbitrary icon. A string
 * outside these constants matches no predicate.
 */
package mobi.cylerix.instaweather.data.wunderground;

public class WundergroundWeatherIcons {
	
	public static String UNKNOWN = "unknown";
	public static String CLEAR = "clear";
	public static String SUNNY = "sunny";
	public static String MOSTLY_SUNNY = "mostlysunny";
	public static String PARTLY_CLOUDY = "partlycloudy";
	public static String HAZY = "hazy";
	public static String MOSTLY_CLOUDY = "mostlycloudy";
	public static String PARTLY_SUNNY = "partlysunny";
	public static String CLOUDY = "cloudy";
	public static String CHANCE_SLEET = "chancesleet";
	public static String CHANCE_FLURRIES = "chanceflurries";
	public static String CHANCE_SNOW = "chancesnow";
	public static String CHANCE_RAIN = "chancerain";
	public static String RAIN = "rain";
	/**
	 * The stored value is "tstorms", not "storms", so any name built from the field name will not
	 * match.
	 */
	public static String STORMS = "tstorms";
	public static String SLEET = "sleet";
	public static String FLURRIES = "flurries";
	public static String SNOW = "snow";
	public static String FOG = "fog";
	public static String CHANCE_STORMS = "chancetstorms";
	
	public static String NIGHT_UNKNOWN = "nt_unknown";
	public static String NIGHT_CLEAR = "nt_clear";
	public static String NIGHT_SUNNY = "nt_sunny";
	public static String NIGHT_MOSTLY_SUNNY = "nt_mostlysunny";
	public static String NIGHT_PARTLY_CLOUDY = "nt_partlycloudy";
	public static String NIGHT_HAZY = "nt_hazy";
	public static String NIGHT_MOSTLY_CLOUDY = "nt_mostlycloudy";
	public static String NIGHT_PARTLY_SUNNY = "nt_partlysunny";
	public static String NIGHT_CLOUDY = "nt_cloudy";
	public static String NIGHT_CHANCE_SLEET = "nt_chancesleet";
	public static String NIGHT_CHANCE_FLURRIES = "nt_chanceflurries";
	public static String NIGHT_CHANCE_SNOW = "nt_chancesnow";
	public static String NIGHT_CHANCE_RAIN = "nt_chancerain";
	public static String NIGHT_RAIN = "nt_rain";
	public static String NIGHT_STORMS = "nt_tstorms";
	public static String NIGHT_SLEET = "nt_sleet";
	public static String NIGHT_FLURRIES = "nt_flurries";
	public static String NIGHT_SNOW = "nt_snow";
	public static String NIGHT_FOG = "nt_fog";
	/**
	 * The chance-of-storms constants hold "chancetstorms", following the same "tstorms" spelling.
	 */
	public static String NIGHT_CHANCE_STORMS = "nt_chancetstorms";
	
	/**
	 * Treats "unknown" as clear, so an unrecognised-but-labelled icon renders as a clear sky.
	 */
	public static boolean isClear( String value ) {
		return ( value.equals(CLEAR) || value.equals(SUNNY) || value.equals(UNKNOWN) );
	}
	
	public static boolean isNightClear( String value ) {
		return ( value.equals(NIGHT_CLEAR) || value.equals(NIGHT_SUNNY) || value.equals(NIGHT_UNKNOWN) );
	}
	
	/**
	 * "mostlysunny" counts as partly cloudy, not as clear.
	 */
	public static boolean isPartlyCloudy( String value ) {
		return ( value.equals(MOSTLY_SUNNY) || value.equals(PARTLY_CLOUDY) );
	}
	
	public static boolean isNightPartlyCloudy( String value ) {
		return ( value.equals(NIGHT_MOSTLY_SUNNY) || value.equals(NIGHT_PARTLY_CLOUDY) );
	}
	
	/**
	 * "partlysunny" falls in this mostly-cloudy group, not in the partly-cloudy one, and hazy is
	 * grouped here as well.
	 */
	public static boolean isMostlyCloudy( String value ) {
		return ( 	value.equals(HAZY) || 
					value.equals(MOSTLY_CLOUDY) || 
					value.equals(PARTLY_SUNNY) );
	}
	
	public static boolean isNightMostlyCloudy( String value ) {
		return ( 	value.equals(NIGHT_HAZY) || 
					value.equals(NIGHT_MOSTLY_CLOUDY) || 
					value.equals(NIGHT_PARTLY_SUNNY) );
	}
	
	public static boolean isCloudy( String value ) {
		return ( value.equals(CLOUDY) );
	}
	
	public static boolean isNightCloudy( String value ) {
		return ( value.equals(NIGHT_CLOUDY) );
	}
	
	public static boolean isChanceSleet( String value ) {
		return ( value.equals(CHANCE_SLEET) );
	}
	
	public static boolean isNightChanceSleet( String value ) {
		return ( value.equals(NIGHT_CHANCE_SLEET) );
	}
	
	/**
	 * "chancesnow" is merged with chance of flurries, so there is no separate chance-of-snow
	 * category.
	 */
	public static boolean isChanceFlurries( String value ) {
		return ( value.equals(CHANCE_FLURRIES) || value.equals(CHANCE_SNOW) );
	}
	
	public static boolean isNightChanceFlurries( String value ) {
		return ( value.equals(NIGHT_CHANCE_FLURRIES) || value.equals(NIGHT_CHANCE_SNOW) );
	}
	
	public static boolean isChanceRain( String value ) {
		return ( value.equals(CHANCE_RAIN) );
	}
	
	public static boolean isNightChanceRain( String value ) {
		return ( value.equals(NIGHT_CHANCE_RAIN) );
	}
	
	public static boolean isRainy( String value ) {
		return ( value.equals(RAIN) );
	}
	
	public static boolean isNightRainy( String value ) {
		return ( value.equals(NIGHT_RAIN) );
	}
	
	public static boolean isStormy( String value ) {
		return ( value.equals(STORMS) );
	}
	
	public static boolean isNightStormy( String value ) {
		return ( value.equals(NIGHT_STORMS) );
	}
	
	public static boolean isSleet( String value ) {
		return ( value.equals(SLEET) );
	}
	
	public static boolean isNightSleet( String value ) {
		return ( value.equals(NIGHT_SLEET) );
	}
	
	/**
	 * Plain "snow" is reported as flurries, matching the night grouping below.
	 */
	public static boolean isFlurries( String value ) {
		return ( value.equals(FLURRIES) || value.equals(SNOW) );
	}
	
	/**
	 * Night snow shares the night flurries category.
	 */
	public static boolean isNightFlurries( String value ) {
		return ( value.equals(NIGHT_FLURRIES) || value.equals(NIGHT_SNOW) );
	}
	
	public static boolean isFoggy( String value ) {
		return ( value.equals(FOG) );
	}
	
	public static boolean isNightFoggy( String value ) {
		return ( value.equals(NIGHT_FOG) );
	}
	
	/**
	 * Checked last, but the category is disjoint from the others, so the order of checks does not
	 * affect the result.
	 */
	public static boolean isChanceStorms( String value ) {
		return ( value.equals(CHANCE_STORMS) );
	}
	
	public static boolean isNightChanceStorms( String value ) {
		return ( value.equals(NIGHT_CHANCE_STORMS) );
	}
	
}
