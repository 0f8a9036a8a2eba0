package app.security;

import com.valtevia.library.core.interfaces.security.SecurityCheckCallback;

import components.AppComponents;
import org.threeten.bp.LocalDateTime;

/**
 * When the checks finish, marks the shared integrity checker's check as passed and stamps
 * lastCheckTime with the current time.
 */
public final class InitSecurityCallback implements SecurityCheckCallback {
    @Override
    public final void onSecurityCheckComplete() {
        DeviceIntegrityChecker.ensureInitialized();
        DeviceIntegrityChecker checker = AppComponents.checker;
        checker.checkPassed = true;
        checker.lastCheckTime = LocalDateTime.now();
    }
}
