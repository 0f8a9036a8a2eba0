package components;

/**
 * Holds the single DeviceIntegrityChecker; DeviceIntegrityChecker.ensureInitialized initialises it.
 */
public abstract class AppComponents {
    public static final app.security.DeviceIntegrityChecker checker = new app.security.DeviceIntegrityChecker();
}
