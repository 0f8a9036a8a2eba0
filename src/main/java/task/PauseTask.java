/*
 * Reads the suspend auto-check setting on a background thread. When it is true, onPostExecute
 * starts the update manager's security check.
 */
package task;

import com.valtevia.library.core.base.StringKeys;

import app.error.SecurityException;

import app.common.ThreadTask;
import app.security.PreferenceManager;
import app.security.UpdateManager;
import update.UpdateManagerHolder;

/**
 * Run when the home screen is paused (mode 0): the automatic update check on suspend, when the
 * AUTO_CHECK_ON_SUSPEND setting is on.
 */
public final class PauseTask extends ThreadTask {
    public final int mode;

    public PauseTask(int mode) {
        this.mode = mode;
    }

    public void execute() {
        execute(null);
    }

    @Override
    public Object doInBackground(Object input) {
        try {
            // An unset value defaults to FALSE, and a failing store also counts as off.
            return PreferenceManager.getInstance().prefs.p(Boolean.class, Boolean.FALSE, StringKeys.AUTO_CHECK_ON_SUSPEND);
        } catch (SecurityException e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object autoCheck) {
        // Boolean.TRUE.equals treats null and FALSE alike as off.
        if (Boolean.TRUE.equals(autoCheck)) {
            // The holder's manager is initialised before its check runs.
            UpdateManager.ensureInitialized();
            UpdateManagerHolder.manager.runSecurityCheck(UpdateManagerHolder.manager.updateActionInterface);
        }
    }
}
