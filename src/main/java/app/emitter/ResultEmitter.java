package app.emitter;

import app.observer.ResultObserver;
import permissions.PermissionResult;

/**
 * Delivers one result, or one error, to its observer; later calls are dropped.
 */
public final class ResultEmitter {
    public final ResultObserver observer;
    private boolean done;

    public ResultEmitter(ResultObserver observer) {
        this.observer = observer;
    }

    public void onSuccess(PermissionResult result) {
        if (!done) {
            done = true;
            observer.onSuccess(result);
        }
    }

    public void onError(Throwable error) {
        if (!done) {
            done = true;
            observer.onError(error);
        }
    }
}
