package mobi.cylerix.instaweather.utils;

/**
 * A helper class with methods which provide basic arithmetic operations on given data.
 */
public class MathHelper {
    /**
     * Mean Earth radius in meters. The F suffix makes a float literal; 6371000 fits a float
     * exactly.
     */
    private static final double kRadiusOfEary = 6371000.0F;

    /**
     * Calculates the distance between the two given pairs of lat/lon coordinates.
     * The calculations uses Haversine formula.
     *
     * @param latitude          The latitude coordinate to calculate.
     * @param longitude         The longitude coordinate to calculate.
     * @param destinationLatitude       The destination latitude coordinate to calculate against.
     * @param destinationLongitude      The destination longitude coordinate to calculate against.
     * @return Distance in meters rounded up.
     */
    public static int calculateDistanceTo(double latitude, double longitude, double destinationLatitude,
            double destinationLongitude){
        // Degrees-to-radians factor.
        double val = (Math.PI / 180.0F);

        double dLat = ( destinationLatitude - latitude) * val;
        double dLon = (destinationLongitude - longitude) * val;

        double latitude1 = latitude * val;
        double latitude2 = destinationLatitude * val;

        double a = Math.sin(dLat/2) * Math.sin(dLat/2) + Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(latitude1) * Math.cos(latitude2);
        double c = 2.0F * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        double d = kRadiusOfEary * c;

        // Rounding up means any nonzero distance gives at least 1, while identical points give 0.
        // One degree of latitude gives 6371000 * π/180 ≈ 111194.93, returned as 111195.
        return (int) Math.ceil(d);
    }
}
