// Stand-in for com.google.android.gms.location.LocationResult (Google Play services' fused
// location): the fixes handed to a LocationCallback, oldest first.
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public final class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    /**
     * No getLastLocation here, unlike the library's.
     */
    public List<Location> getLocations() {
        return locations;
    }
}
