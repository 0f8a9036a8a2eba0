/*
 * Runs one action on a SplashManager, chosen by the mode fixed at construction: mode 0 dismisses
 * the permission dialog, mode 1 calls agreePermission(false), and mode 2 launches a permission
 * request for the manager's collected permissions, whose outcome passes through a ResultObserver
 * and a ResultEmitter. Any other mode behaves like mode 0.
 */
package app.security;

import androidx.camera.camera2.internal.compat.workaround.h_2;
import androidx.camera.core.impl.utils.q_2;

import app.emitter.ResultEmitter;
import app.observer.ResultObserver;
import app.permission.request.PermissionRequest;
import app.permission.request.RequestCallback;

public final class TaskRunnable implements Runnable {
    public final int mode;
    public final SplashManager owner;

    public TaskRunnable(SplashManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.dismissPermissionDialog();
                return;
            case 1:
                this.owner.agreePermission(false);
                return;
            // The emitter is handed to the observer before the request is launched.
            // request.callback must be set before launch, because launch receives only the
            // request.
            case 2: {
                SplashManager manager = this.owner;
                PermissionRequest request = new PermissionRequest();
                request.permissions = manager.collectPermissions();
                h_2 callback = new h_2(manager, 9);
                ResultObserver observer = new ResultObserver(callback);
                // Subscribes the request; failures are delivered to the emitter.
                try {
                    ResultEmitter emitter = new ResultEmitter(observer);
                    observer.onSubscribe(emitter);
                    try {
                        RequestCallback requestCallback = new RequestCallback(emitter);
                        try {
                            request.callback = requestCallback;
                            PermissionRequest.launch(request);
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    } catch (Throwable e) {
                        q_2.W(e);
                        emitter.onError(e);
                    }
                    return;
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    q_2.W(e);
                    NullPointerException failure = new NullPointerException("subscribeActual failed");
                    failure.initCause(e);
                    throw failure;
                }
            }
            default:
                this.owner.dismissPermissionDialog();
        }
    }
}
