// Stand-in for com.google.android.gms.location.LocationServices (Google Play services' fused
// location), which needs Google Play services on the device. It hands out a client that asks
// Android's own LocationManager for the fixes.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    private LocationServices() {
    }

    /**
     * Only an Activity here; the library also takes a Context.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
