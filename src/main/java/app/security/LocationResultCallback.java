/*
 * Relays each fused-provider result to the owning LocationService, then to the listener given when
 * updates started.
 */
package app.security;

import android.location.Location;
import android.location.LocationListener;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

public final class LocationResultCallback extends LocationCallback {
    public final LocationService owner;
    public final LocationListener listener;

    public LocationResultCallback(LocationService locationService, LocationListener locationListener) {
        this.owner = locationService;
        this.listener = locationListener;
    }

    @Override // com.google.android.gms.location.LocationCallback
    public void onLocationResult(LocationResult locationResult) {
        // Stored before notifying, so a listener that calls getLastLocation already sees this fix
        // as lastLocation, which is preferred while under a minute old.
        this.owner.lastLocation = locationResult.getLastLocation();
        this.listener.onLocationChanged(locationResult.getLastLocation());
    }
}
