package androidx.appcompat.widget;

import com.valtevia.library.core.interfaces.event.PermissionCallback;

import permissions.PermissionException;
import app.security.LocationService;

/**
 * The answer to a permission request, chosen by mode. 27 (LocationService's location
 * permission): granted starts the location updates for the page's callback again, denied replies
 * to the page with the denial message.
 */
public final class LocationPermissionCallback implements PermissionCallback {
    public final Object owner;
    public final Object target;
    public final int mode;

    public LocationPermissionCallback(Object owner, Object target, int mode) {
        this.owner = owner;
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onPermissionGranted(String callbackKey) {
        LocationService service = (LocationService) owner;
        try {
            service.startLocationUpdates(callbackKey, (LocationService) target);
        } catch (PermissionException e) {
            service.sendLocation(null, e.getMessage());
        }
    }

    @Override
    public void onPermissionDenied(String message) {
        ((LocationService) owner).sendLocation(null, message);
    }
}
