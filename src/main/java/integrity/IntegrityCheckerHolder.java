package integrity;

/**
 * Holds the single DeviceIntegrityChecker; DeviceIntegrityChecker.ensureInitialized initialises it.
 */
public abstract class IntegrityCheckerHolder {
    public static final app.security.DeviceIntegrityChecker checker = new app.security.DeviceIntegrityChecker();
}
