package registry;

/**
 * The DeviceIntegrityChecker of IntegrityCheckerHolder, under the name its callers use.
 */
public abstract class Components {
    public static final app.security.DeviceIntegrityChecker integrityChecker = integrity.IntegrityCheckerHolder.checker;
}
