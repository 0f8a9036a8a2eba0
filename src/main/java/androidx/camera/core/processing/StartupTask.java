/*
 * Runnable that acts only in mode 1: it reads the boolean AUTO_CHECK_ON_START preference and, when
 * it is true, initialises the update manager and starts its security check with the manager's own
 * update action interface.
 */
package androidx.camera.core.processing;

import com.valtevia.library.core.base.StringKeys;

import app.error.SecurityException;

import app.security.PreferenceManager;
import app.security.UpdateManager;
import update.UpdateManagerHolder;

/**
 * Delayed tasks of the app's start. Mode 1: the automatic update check on start, when the
 * AUTO_CHECK_ON_START setting is on.
 */
public final class StartupTask implements Runnable {
    public final int mode;

    public StartupTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode != 1) {
            return;
        }
        boolean autoCheck = false;
        try {
            // p returns FALSE unless a Boolean is stored, so a missing or wrongly typed setting
            // skips the check.
            autoCheck = (Boolean) PreferenceManager.getInstance().prefs.p(Boolean.class, Boolean.FALSE, StringKeys.AUTO_CHECK_ON_START);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (autoCheck) {
            UpdateManager.ensureInitialized();
            UpdateManagerHolder.manager.runSecurityCheck(UpdateManagerHolder.manager.updateActionInterface);
        }
    }
}
