/*
 * launch makes a PermissionManager subclass tied to the application, sets it as its own callback
 * and asks for the request's permissions. On either answer, finish checks each permission again
 * and reports the ones still missing through the request's callback.
 */
package app.permission.request;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.PermissionManager;
import com.valtevia.library.core.interfaces.event.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

import permissions.PermissionResult;

/**
 * Asks the screen on top for runtime permissions and hands the result to callback.
 */
public final class PermissionRequest {
    public String[] permissions;
    public RequestCallback callback;

    public static void launch(PermissionRequest request) {
        Requester requester = new Requester(request);
        requester.init(BaseApplication.getInstance());
        // The requester is its own callback, so the granted and denied calls come back to finish.
        requester.permissionCallback = requester;
        requester.requestPermissions(request.permissions, null);
    }

    private static final class Requester extends PermissionManager implements PermissionCallback {
        private final PermissionRequest request;

        Requester(PermissionRequest request) {
            this.request = request;
        }

        @Override
        public void onPermissionGranted(String callbackKey) {
            finish();
        }

        @Override
        public void onPermissionDenied(String message) {
            finish();
        }

        /**
         * Both outcomes end here because the result is built from the current grant state, not
         * from the message. For example, asking for camera and location with only camera granted
         * reports location as denied.
         */
        private void finish() {
            Context context = getContext();
            List<String> denied = new ArrayList<>();
            // An empty permissions array gives an empty denied list.
            for (String permission : request.permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            // release runs before the callback, so the manager is released even if onResult
            // throws.
            release();
            request.callback.onResult(new PermissionResult(denied));
        }
    }
}
