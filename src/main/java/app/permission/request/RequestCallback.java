package app.permission.request;

import app.emitter.ResultEmitter;
import permissions.PermissionResult;

/**
 * Passes a PermissionRequest's result on to its emitter.
 */
public final class RequestCallback {
    public final ResultEmitter emitter;

    public RequestCallback(ResultEmitter emitter) {
        this.emitter = emitter;
    }

    public void onResult(PermissionResult result) {
        emitter.onSuccess(result);
    }
}
