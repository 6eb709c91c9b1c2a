/*
 * Builds request URLs as plain strings: store-page links for a store application ID or a developer
 * listing, and JSON endpoint URLs for the Maps elevation, reverse-geocode and place-details
 * services. Each method only joins fixed text with its arguments, and nothing is sent. No argument
 * is URL-encoded, so callers must pass values that are already valid in a query string.
 */
package mobi.cylerix.instaweather.data.google;

public final class GoogleURLRequest {

    public static final String INSTAPLACE = "air.byss.mobi.instaplace";

    public static final String INSTAPLACE_FREE = "air.byss.mobi.instaplacefree";

    public static final String INSTAFOOD = "air.byss.mobi.instafood";

    /**
     * Appends the ID unchanged after the "details?id=" query key, so the ID "a.b.c" yields a store
     * URL ending in "id=a.b.c"; the three no-argument helpers below pass their constants through
     * here.
     */
    public static String getGooglePlayApplicationRequest(final String applicationId) {
        return new StringBuilder()
                .append("https://play.google.com/store/apps/details?id=")
                .append(applicationId)
                .toString();
    }

    public static String getGooglePlayApplicationInstaPlace() {
        return getGooglePlayApplicationRequest(INSTAPLACE);
    }

    public static String getGooglePlayApplicationInstaPlaceFree() {
        return getGooglePlayApplicationRequest(INSTAPLACE_FREE);
    }

    public static String getGooglePlayApplicationInstaFood() {
        return getGooglePlayApplicationRequest(INSTAFOOD);
    }

    /**
     * Takes no input; the developer name is fixed, with "+" standing for a space in the query
     * string.
     */
    public static String getGooglePlayByssMobileApplications() {
        return new StringBuilder()
                .append("https://play.google.com/store/apps/developer?id=")
                .append("byss+mobile")
                .toString();
    }

    /**
     * Coordinates are written with StringBuilder's double formatting, so latitude 51.5, longitude
     * -0.12 and language "en" give "...locations=51.5,-0.12&sensor=false&language=en".
     */
    public static String getGoogleMapsElevation(final double latitude, final double longitude,
                                                final String languageCode) {

        return
                new StringBuilder()
                        .append("https://maps.googleapis.com/maps/api/elevation/json?locations=")
                        .append(latitude)
                        .append(",")
                        .append(longitude)
                        .append("&sensor=false&language=")
                        .append(languageCode)
                        .toString();
    }

    /**
     * Same layout as the elevation URL, but the geocode endpoint takes the coordinate pair under
     * "latlng" instead of "locations".
     */
    public static String getGoogleMapsGeocode(final double latitude, final double longitude,
                                              final String languageCode) {
        return
                new StringBuilder()
                        .append("https://maps.googleapis.com/maps/api/geocode/json?latlng=")
                        .append(latitude)
                        .append(",")
                        .append(longitude)
                        .append("&sensor=false&language=")
                        .append(languageCode)
                        .toString();
    }

    /**
     * The place's reference is sent as the "reference" parameter. This is the only request here
     * that carries a key.
     */
    public static String getGoogleMapsPlaceDetails(final String reference,
                                                   final String languageCode) {
        // Unlike the two coordinate requests, this one sets sensor to true and takes no
        // coordinates; only the reference string identifies the place.
        return
            new StringBuilder()
            .append("https://maps.googleapis.com/maps/api/place/details/json?reference=")
            .append(reference)
            .append("&sensor=true")
            .append("&language=")
            .append(languageCode)
            .append("&key=YOUR_API_KEY")
            .toString();
    }
}
