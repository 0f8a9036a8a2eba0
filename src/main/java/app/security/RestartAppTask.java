package app.security;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.camera.core.impl.utils.executor.f_2;

public final class RestartAppTask implements Runnable {
    public final Intent intent;
    public final Uri uri;
    /**
     * An array, so the flag is shared by reference with whoever built the task.
     */
    public final Boolean[] relaunch;
    public final Activity activity;
    public final DeviceIntegrityChecker owner;


    /**
     * This only constructor leaves activity, uri and intent null. run therefore always passes
     * nulls for them to restartApp, and only relaunch is carried through.
     */
    public RestartAppTask(DeviceIntegrityChecker owner, Boolean[] relaunch) {
        this.owner = owner;
        this.activity = null;
        this.uri = null;
        this.intent = null;
        this.relaunch = relaunch;
    }

    @Override
    public final void run() {
        // Any open dialog on the shared helper is closed before the launch.
        MessageDialogHelper.initInstance();
        f_2.f.dismissDialog(Boolean.FALSE);
        DeviceIntegrityChecker.restartApp(this.activity, this.uri, this.intent, this.relaunch);
    }
}
