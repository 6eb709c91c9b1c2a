/*
 * Builds the query URL for the past-weather endpoint, taking either coordinates or a city name as
 * the location. Both overloads append the key, the location, the optional start and end dates, the
 * language and a JSON format flag, in the same order.
 */
package mobi.cylerix.instaweather.data.wwo;

public class WorldWeatherOnlineURLRequest {

    private static final String FREE_URL_PREFIX = "http://api.worldweatheronline.com/free/v2/past-weather.ashx?";
    private static final String PREMIUM_URL_PREFIX = "http://api.worldweatheronline.com/premium/v1/past-weather.ashx?";
    private static final String FREE_KEY = "YOUR_WWO_FREE_API_KEY";
    private static final String PREMIUM_KEY = "YOUR_WWO_PREMIUM_API_KEY";
     
    /**
     * The coordinates are joined with a comma; for example, 51.5 and -0.12 give q=51.5,-0.12. An
     * empty date string drops its parameter, and isEmpty is called on both dates, so neither may
     * be null.
     */
    public static String getURLRequest(double latitude, double longitude, String startDate, String endDate, String language) {

        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(PREMIUM_URL_PREFIX);
        requestBuilder.append("key=");
        requestBuilder.append(PREMIUM_KEY);
        requestBuilder.append("&q=");
        requestBuilder.append(latitude);
        requestBuilder.append(",");
        requestBuilder.append(longitude);
        if (!startDate.isEmpty()) {
            requestBuilder.append("&date=");
            requestBuilder.append(startDate);
        }
        if (!endDate.isEmpty()) {
            requestBuilder.append("&enddate=");
            requestBuilder.append(endDate);
        }
        requestBuilder.append("&lang=");
        requestBuilder.append(language);
        requestBuilder.append("&format=json");

        return requestBuilder.toString();
    }

    public static String getURLRequest(String city, String startDate, String endDate, String language) {

        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(PREMIUM_URL_PREFIX);
        requestBuilder.append("key=");
        requestBuilder.append(PREMIUM_KEY);
        requestBuilder.append("&q=");
        // The city is appended exactly as given, with no URL encoding, and is followed by the same
        // optional date, language and format parameters as the coordinate form.
        requestBuilder.append(city);
        if (!startDate.isEmpty()) {
            requestBuilder.append("&date=");
            requestBuilder.append(startDate);
        }
        if (!endDate.isEmpty()) {
            requestBuilder.append("&enddate=");
            requestBuilder.append(endDate);
        }
        requestBuilder.append("&lang=");
        requestBuilder.append(language);
        requestBuilder.append("&format=json");

        return requestBuilder.toString();
    }

}
