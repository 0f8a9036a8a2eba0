package com.valtevia.library.core.base;

import android.view.View;

import com.valtevia.library.core.interfaces.api.ApiPassCallback;

import app.security.DeviceIntegrityChecker;


/**
 * Ends the splash once the start-up checks have passed: mode 1 stops its progress and lets the
 * content fragment show, mode 0 hides the overlay, marks the app ready (push messages wait for it)
 * and asks for the start permissions.
 */
public final class ViewHideTask implements Runnable {
    public final StartupActivity activity;
    public final int mode;

    public ViewHideTask(StartupActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.overlayView == null) {
            return;
        }
        if (mode == 1) {
            activity.splashProgress.setVisibility(View.GONE);
            if (activity.contentFragment instanceof ApiPassCallback) {
                ((ApiPassCallback) activity.contentFragment).onApiPass();
            }
            return;
        }
        activity.overlayView.setVisibility(View.GONE);
        DeviceIntegrityChecker.getInstance().launchReady = true;
        activity.requestStartPermissions();
    }
}
