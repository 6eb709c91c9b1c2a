/*
 * Builds the request URLs for the Wunderground JSON API as plain strings. Every URL has the same
 * shape: the base address, an API key, one or more feature segments each followed by "/", "lang:"
 * plus the language, "/q/", then the place, and ".json". The place is either "latitude,longitude"
 * or "country/city". The history and yesterday builders use HISTORY_KEY instead of KEY, and
 * getHistoryCondition supplies the dated feature segment they need.
 */
package mobi.cylerix.instaweather.data.wunderground;

import java.util.Locale;

public class WundergroundURLRequest {

	private static final String KEY = "YOUR_WUNDERGROUND_API_KEY";
	
	private static final String HISTORY_KEY = "YOUR_WUNDERGROUND_HISTORY_API_KEY";
	
	public static final String ALERTS = "alerts";
	public static final String CONDITIONS = "conditions";
	public static final String FORECAST = "forecast";
	public static final String FORECAST10DAY = "forecast10day";
	public static final String ASTRONOMY = "astronomy";
	public static final String HISTORY = "history";
	public static final String HOURLY = "hourly";
	public static final String YESTERDAY = "yesterday";
	public static final String GEOLOOKUP = "geolookup";
	
	/**
	 * Each params entry is written with a trailing "/". For example, {CONDITIONS, FORECAST} with
	 * language "EN" at 40.5, -3.7 gives ".../conditions/forecast/lang:EN/q/40.5,-3.7.json". An
	 * empty array puts "lang:" right after the key, and a null array throws NullPointerException
	 * in the loop.
	 */
	public static String getURLRequest(	double latitude, 
										double longitude, 
										String language, 
										String[] params) {
		
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append( "http://api.wunderground.com/api/" );
		stringBuilder.append( KEY );
		stringBuilder.append( "/" );
		for( String param : params ) {
			stringBuilder.append( param );
			stringBuilder.append( "/" );
		}
		stringBuilder.append( "lang:" );
		stringBuilder.append( language );
		stringBuilder.append( "/q/" );
		// StringBuilder.append(double) uses Double.toString, so a coordinate smaller than 0.001 in
		// magnitude is written in E notation, such as 1.0E-4.
		stringBuilder.append( latitude );
		stringBuilder.append( "," );
		stringBuilder.append( longitude );
		stringBuilder.append( ".json" );
		
		return stringBuilder.toString();
		
	}
	
	/**
	 * Country and city are appended exactly as given, with no URL escaping, so a space or slash in
	 * either ends up in the path unchanged.
	 */
	public static String getURLRequest(	String country, 
										String city, 
										String language, 
										String params[] ) {
		
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append( "http://api.wunderground.com/api/" );
		stringBuilder.append( KEY );
		stringBuilder.append( "/" );
		for( String param : params ) {
			stringBuilder.append( param );
			stringBuilder.append( "/" );
		}
		stringBuilder.append( "lang:" );
		stringBuilder.append( language );
		stringBuilder.append( "/q/" );
		stringBuilder.append( country );
		stringBuilder.append( "/" );
		stringBuilder.append( city );
		stringBuilder.append( ".json" );
		
		return stringBuilder.toString();
		
	}
	
	public static String getHistoryURLRequest( 	double latitude, 
												double longitude, 
												String language, 
												int year, 
												int month, 
												int day ) {
		
		// A single history feature segment replaces the params list, and it is signed with
		// HISTORY_KEY rather than KEY.
		return "http://api.wunderground.com/api/" + HISTORY_KEY + "/" 
				+ getHistoryCondition( year, month, day ) + "/lang:" 
				+ language + "/q/" + latitude + ","
				+ longitude +".json";
		
	}
	
	public static String getHistoryURLRequest( 	String country, 
												String city, 
												String language, 
												int year, 
												int month, 
												int day ) {
		
		return "http://api.wunderground.com/api/" + HISTORY_KEY + "/" 
				+ getHistoryCondition( year, month, day ) + "/lang:" 
				+ language + "/q/" + country + "/"
				+ city +".json";
		
	}
	
	public static String getYesterdayURLRequest( 	String country, 
													String city, 
													String language ) {
		
		// Uses the fixed YESTERDAY segment, so no date is needed.
		return "http://api.wunderground.com/api/" + HISTORY_KEY + "/" 
				+ YESTERDAY + "/lang:" + language + "/q/" + country + "/"
				+ city + ".json";
		
	}
	
	public static String getYesterdayURLRequest( 	double latitude, 
													double longitude, 
													String language ) {
		
		return "http://api.wunderground.com/api/" + HISTORY_KEY + "/" 
				+ YESTERDAY + "/lang:" + language + "/q/" + latitude + ","
				+ longitude +".json";
		
	}
	
	public static String getHistoryCondition( int year, int month, int day ) {
		
		// The year is written unpadded, while month and day are zero-padded to two digits, so
		// month 3 and day 7 become "03" and "07". Locale.US keeps the digits ASCII on any device
		// locale. Month is written as given, so the caller decides whether it is 1-based.
		return "history_" + year + String.format( Locale.US, "%02d", month ) + String.format( Locale.US, "%02d", day );
		
	}
	
}
