// Stand-in for com.google.android.gms.location.LocationListener (Play services location, not served).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
