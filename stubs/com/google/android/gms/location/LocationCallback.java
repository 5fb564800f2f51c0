// Stand-in for com.google.android.gms.location.LocationCallback (Google Play services' fused
// location): what the app overrides to receive the fixes.
package com.google.android.gms.location;

/**
 * The library's class also has onLocationAvailability, which this one lacks.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
