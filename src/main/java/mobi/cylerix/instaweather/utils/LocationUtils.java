/*
 * Picks the most recent last-known fix across all enabled location providers, and wraps the
 * platform distance calculation.
 */
package mobi.cylerix.instaweather.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public final class LocationUtils {

    /**
     * Returns null when the context is null, when no provider is enabled, or when no provider has
     * a fix. Otherwise it returns the fix with the smallest age relative to the current time. For
     * example, a 60000 ms old GPS fix loses to a 5000 ms old network fix. When two fixes have
     * equal age, the earlier provider in the list is kept, because the comparison is strict.
     */
    public static Location getLastKnownLocation(final Context context) {
        Location bestLocation = null;
        if (context != null) {
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            final List<String> matchingProviders = locationManager.getProviders(true);
            final int providersCount = matchingProviders.size();
            if (providersCount > 0) {
                final long currentTime = System.currentTimeMillis();
                long smallestTimeInterval = 0;
                String bestProvider = null;

                for (int index = 0; index < providersCount; index++) {
                    final String provider = matchingProviders.get(index);
                    final Location location = locationManager.getLastKnownLocation(provider);

                    if (location != null) {
                        if (bestProvider == null) {
                            bestLocation = location;
                            bestProvider = provider;
                            smallestTimeInterval = currentTime - bestLocation.getTime();
                        } else if ((currentTime - location.getTime()) < smallestTimeInterval) {
                            bestLocation = location;
                            bestProvider = provider;
                            smallestTimeInterval = currentTime - bestLocation.getTime();
                        }
                    }
                }

                // The winning provider is queried again, so the returned Location is a new lookup,
                // which may be newer than the one that was compared.
                if (bestProvider != null) {
                    bestLocation = locationManager.getLastKnownLocation(bestProvider);
                }
            }
        }
        return bestLocation;
    }

    public static float distanceBetween(final double startLatitude, final double startLongitude,
                                        final double endLatitude, final double endLongitude) {
        // Location.distanceBetween fills element 0 with the distance in meters and may also write
        // the bearings into elements 1 and 2. Only the distance is returned.
        final float[] floatResults = new float[3];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, floatResults);
        return floatResults[0];
    }
}
