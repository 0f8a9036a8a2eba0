package callbacks;

import com.valtevia.library.core.interfaces.security.SecurityCheckCallback;

import org.threeten.bp.LocalDateTime;

import components.AppComponents;
import app.security.DeviceIntegrityChecker;

/**
 * The app's action after an automatic update check (mode 12): the check counts as done now.
 */
public final class ActionCallback implements SecurityCheckCallback {
    public final Object target;
    public final int mode;

    public ActionCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onSecurityCheckComplete() {
        DeviceIntegrityChecker.ensureInitialized();
        DeviceIntegrityChecker checker = AppComponents.checker;
        checker.checkPassed = true;
        checker.lastCheckTime = LocalDateTime.now();
    }
}
