/*
 * Answers a permission request for a NetworkStateProvider: a grant calls fetchNetworkInfo with the
 * callback key, and a denial toasts the message when the provider still has a context.
 */
package callbacks;

import android.widget.Toast;

import permissions.PermissionException;
import app.security.NetworkStateProvider;

/**
 * Mode 4: the network-information permission answer; granted runs the page's request again,
 * denied shows the reason.
 */
public final class PermissionCallback implements com.valtevia.library.core.interfaces.event.PermissionCallback {
    public final Object target;
    public final int mode;

    public PermissionCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onPermissionGranted(String callbackKey) {
        // target is cast on each call, so it must be a NetworkStateProvider or a
        // ClassCastException follows.
        NetworkStateProvider provider = (NetworkStateProvider) target;
        // A PermissionException is caught and printed here, so it does not leave this callback.
        try {
            provider.fetchNetworkInfo(callbackKey);
        } catch (PermissionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionDenied(String message) {
        NetworkStateProvider provider = (NetworkStateProvider) target;
        // A null message or a provider without a context shows nothing.
        if (message != null && provider.getContext() != null) {
            Toast.makeText(provider.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
