/*
 * Supplies device location to the app and reports it as a LocationResponse event.
 * startLocationUpdates registers the given listener with the platform providers and, when Google
 * services are available, the fused client. When that listener is this service, each fix reaches
 * onLocationChanged, which asks getLastLocation for the freshest, most accurate known fix and
 * passes it to sendLocation. lastLocation, written by LocationResultCallback, holds the newest
 * fused fix. getInstance initializes the single instance on first use, and release removes the
 * registered updates.
 */
package app.security;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.action.ActionListener;
import app.dialog.DialogBuilder;
import events.LocationUpdateEvent;
import events.ResultSender;
import app.filechooser.ServiceHolder;
import permissions.PermissionException;
import app.webview.PromptClickListener;
import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.BaseEvent;
import com.valtevia.library.core.base.CoreResponse;
import com.valtevia.library.core.base.EventSubscriber;
import com.valtevia.library.core.base.PermissionManager;
import com.valtevia.library.core.model.json.LocationResponse;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.velrolix.ehr.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class LocationService extends PermissionManager implements LocationListener {
    /**
     * Set on each startLocationUpdates call and sent with only the next sendLocation event, which
     * clears it.
     */
    public String callbackName;
    public FusedLocationProviderClient fusedClient;
    /**
     * Kept so the same callback can be removed when updates restart or on release.
     */
    public LocationResultCallback fusedCallback = null;
    public Location lastLocation = null;
    public LocationManager locationManager = null;
    public final String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * Returns location2 only when both are non-null, location2 is under 60000 ms old and its
     * accuracy radius is strictly smaller; otherwise returns location, so a null first argument
     * stays null. Example: current 30 m and a candidate at 10 m recorded 20 s ago gives the
     * candidate; the same candidate at 70 s old gives the current one.
     */
    public static Location checkBestLocation(Location location, Location location2) {
        long time = new Date().getTime();
        if (location != null && location2 != null && location2.getTime() + 60000 > time && location2.getAccuracy() < location.getAccuracy()) {
            location.getProvider();
            location2.getProvider();
            return location2;
        }
        return location;
    }

    public static void initInstance() {
        LocationService locationService = LocationHolder.instance;
        if (!locationService.isInitialized()) {
            locationService.init(BaseApplication.getInstance());
        }
    }

    /**
     * Initializes lazily with the application context before returning the shared instance.
     */
    public static LocationService getInstance() {
        initInstance();
        return LocationHolder.instance;
    }

    @Override // com.valtevia.library.core.base.PermissionManager
    public void init(Context context) {
        if (!ServiceHolder.getInstance().isInitialized()) {
            ServiceHolder.getInstance().init(context);
        }
        if (isInitialized()) {
            return;
        }
        super.init(context);
        this.locationManager = (LocationManager) context.getSystemService("location");
        this.fusedClient = LocationServices.getFusedLocationProviderClient(context);
        addRequest(new EventSubscriber(LocationUpdateEvent.class, new androidx.camera.camera2.internal.compat.workaround.h_2(this, 10)), LocationService.class.getName());
    }

    @Override // com.valtevia.library.core.base.PermissionManager
    public void release() {
        if (ServiceHolder.getInstance().isInitialized()) {
            ServiceHolder.getInstance().release();
        }
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
            FusedLocationProviderClient fusedClient = this.fusedClient;
            if (fusedClient != null) {
                LocationResultCallback locationResultCallback = this.fusedCallback;
                if (locationResultCallback != null) {
                    fusedClient.removeLocationUpdates(locationResultCallback);
                }
            }
            this.locationManager = null;
        }
        super.release();
    }

    /**
     * Needs fine or coarse permission, else throws. Returns the best fix among lastLocation and
     * the platform's last known gps, network, passive and, on API 31+, fused fixes, or null.
     */
    public Location getLastLocation() throws PermissionException {
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") != 0
                && ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            throw new PermissionException(this.permissions);
        }
        Location location = null;
        try {
            long time = new Date().getTime();
            Location gpsLocation = this.locationManager.getLastKnownLocation("gps");
            Location networkLocation = this.locationManager.getLastKnownLocation("network");
            Location passiveLocation = this.locationManager.getLastKnownLocation("passive");
            Location fusedLocation;
            if (Build.VERSION.SDK_INT >= 31) {
                fusedLocation = this.locationManager.getLastKnownLocation("fused");
            } else {
                fusedLocation = null;
            }
            // Take the first location younger than a minute, then prefer any more accurate recent one
            Location lastLocation = this.lastLocation;
            // Example: lastLocation 90 s old, gps 10 s old at 20 m, network 5 s old at 50 m: gps
            // is taken here, and the checks below keep it because network is not more accurate.
            if (lastLocation != null && lastLocation.getTime() + 60000L > time) {
                this.lastLocation.toString();
                location = this.lastLocation;
            } else if (gpsLocation != null && gpsLocation.getTime() + 60000L > time) {
                gpsLocation.toString();
                location = gpsLocation;
            } else if (networkLocation != null && networkLocation.getTime() + 60000L > time) {
                networkLocation.toString();
                location = networkLocation;
            } else if (passiveLocation != null && passiveLocation.getTime() + 60000L > time) {
                passiveLocation.toString();
                location = passiveLocation;
            } else if (fusedLocation != null && fusedLocation.getTime() + 60000L > time) {
                fusedLocation.toString();
                location = fusedLocation;
            }
            // A source replaces the pick only when it is both recent and strictly more accurate,
            // so the result is the most accurate recent fix, with earlier sources winning ties.
            location = checkBestLocation(location, this.lastLocation);
            location = checkBestLocation(location, gpsLocation);
            location = checkBestLocation(location, networkLocation);
            location = checkBestLocation(location, passiveLocation);
            location = checkBestLocation(location, fusedLocation);
            // With no fix under a minute old, location is null and this call throws, as does a
            // null locationManager above; the catch then makes the method return null.
            location.getProvider();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    public void startLocationUpdates(String callbackName, LocationListener listener) throws PermissionException {
        // Stored even when no updates get registered, so the next sendLocation still carries it.
        this.callbackName = callbackName;
        if (this.locationManager != null) {
            Context context = getContext();
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0
                    && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                throw new PermissionException(this.permissions);
            }
            // Below API 28 a location_mode of 0 means location is off; the default of 0 treats a
            // missing setting as off.
            int sdkInt = Build.VERSION.SDK_INT;
            boolean locationEnabled = false;
            if (sdkInt >= 28) {
                LocationManager locationManager = this.locationManager;
                if (locationManager != null) {
                    locationEnabled = locationManager.isLocationEnabled();
                }
            } else if (Settings.Secure.getInt(getContext().getContentResolver(), "location_mode", 0) != 0) {
                locationEnabled = true;
            }
            if (locationEnabled) {
                // Each provider reports at most once per second and once per metre moved, on the
                // calling thread's Looper.
                this.locationManager.requestLocationUpdates("network", 1000L, 1.0F, listener, Looper.myLooper());
                this.locationManager.requestLocationUpdates("gps", 1000L, 1.0F, listener, Looper.myLooper());
                this.locationManager.requestLocationUpdates("passive", 1000L, 1.0F, listener, Looper.myLooper());
                if (sdkInt >= 31) {
                    this.locationManager.requestLocationUpdates("fused", 1000L, 1.0F, listener, Looper.myLooper());
                }
                // The fused client is used only when Google services report available; its request
                // has interval 0, waits for an accurate fix and caps batching delay at 100 ms.
                if (BaseApplication.getInstance().isGoogleAvailable()) {
                    LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 0L).setWaitForAccurateLocation(true)
                            .setMinUpdateIntervalMillis(0L).setMaxUpdateDelayMillis(100L).build();
                    // An earlier fused callback is removed before the new one replaces it.
                    if (this.fusedCallback != null) {
                        this.fusedClient.removeLocationUpdates(this.fusedCallback);
                    }
                    LocationResultCallback locationResultCallback = this.fusedCallback = new LocationResultCallback(this, listener);
                    this.fusedClient.requestLocationUpdates(request, locationResultCallback, Looper.myLooper());
                }
            } else {
                // With location off, a dialog offers OK, handled by ActionListener, and cancel,
                // whose PromptClickListener receives the canceled message.
                String string = getContext().getString(R.string.ERROR_LOCATION_CANCELED);
                new DialogBuilder().message(R.string.ERROR_LOCATION_DISABLED).buttons(new int[]{android.R.string.ok}).setPositiveListener(new ActionListener(this, 2))
                        .setNegativeButton(android.R.string.cancel).setNegativeListener(new PromptClickListener(1, this, string)).build().show();
            }
        }
    }

    public void requestPermission(String str) {
        // The permission callback is created once and reused; str is passed on to
        // requestPermissions together with both location permissions.
        getContext().getString(R.string.REVOKE_PERMISSION_LOCATION);
        if (this.permissionCallback == null) {
            this.permissionCallback = new androidx.appcompat.widget.LocationPermissionCallback(this, this, 27);
        }
        requestPermissions(this.permissions, str);
    }

    public void sendLocation(Location location, String message) {
        // Success code only when a location is given.
        LocationResponse response = LocationResponse.builder()
                .codeValue(location != null ? CoreResponse.REQUEST_SUCCESS_CODE
                : CoreResponse.REQUEST_FAIL_CODE).build();
        if (location != null) {
            // gps maps to GPS and network to NET; any other provider, fused included, is reported
            // as PASSIVE.
            response.setProvider(location.getProvider().equals("gps") ? "GPS"
                    : location.getProvider().equals("network") ? "NET" : "PASSIVE");
            response.setLat(String.valueOf(location.getLatitude()));
            response.setLon(String.valueOf(location.getLongitude()));
            // isMock exists from API 31; earlier releases use isFromMockProvider. The flag is sent
            // as Y or N.
            response.setIsMock((Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider()) ? "Y"
                    : "N");
            Date date = new Date();
            // The timestamp is when the response is built, in the default time zone, not the fix's
            // own time.
            response.setTimestamp(new SimpleDateFormat("yyyyMMddHHmmss").format(date));
        } else if (message != null) {
            response.setMessages(message);
        }
        BaseEvent event = new ResultSender();
        // The response goes under GetLocation; a pending callbackName goes under callback and is
        // cleared so it is used once.
        event.putExtra(response, "GetLocation");
        String callbackName = this.callbackName;
        if (callbackName != null) {
            event.putExtra(callbackName, "callback");
            this.callbackName = null;
        }
        event.register();
    }

    @Override // android.location.LocationListener
    public void onLocationChanged(Location location) {
        location.toString();
        try {
            if (getLastLocation() != null) {
                sendLocation(getLastLocation(), null);
            }
        } catch (Exception e) {
            sendLocation(location, null);
        }
    }

    /**
     * No-ops: provider state changes leave this service's state untouched.
     */
    @Override // android.location.LocationListener
    public void onProviderDisabled(String provider) {}

    @Override // android.location.LocationListener
    public void onProviderEnabled(String provider) {}

    @Override // android.location.LocationListener
    public void onStatusChanged(String provider, int status, Bundle extras) {}
}
