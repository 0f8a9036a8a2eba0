/*
 * Handles the end of a messaging-token request started by TokenFetchTask. A successful result
 * stores the token under keyFour and refreshes version data through UpdateManager, then returns;
 * any other outcome records retryCount + 1 as the failed confirm count.
 */
package app.security;

import com.valtevia.library.core.base.StringKeys;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import storage.StorageException;
import update.UpdateManagerHolder;

public final class TokenCompleteListener implements OnCompleteListener {
    /**
     * Holds the delay in seconds that scheduleRetry used, e.g. a fetch posted after 2000 ms that
     * fails stores 3.
     */
    public final long retryCount;


    public TokenCompleteListener(long retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            String token = (String) task.getResult();
            PreferenceManager preferenceManager = PreferenceManager.getInstance();
            try {
                // A failed store is only logged, and the version refresh still runs.
                preferenceManager.prefs.put(token, StringKeys.keyFour);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (false) {
                    throw (StorageException) null;
                }
                UpdateManager.ensureInitialized();
                UpdateManagerHolder.manager.refreshVersion();
                return;
            } catch (StorageException e) {
                e.printStackTrace();
            }
        }

        // Reached on an unsuccessful task or after the StorageException handler; the long is
        // narrowed to int.
        PreferenceManager.getInstance().setFailedConfirmCount((int) (this.retryCount + 1));
    }
}
