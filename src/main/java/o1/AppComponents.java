package o1;

/**
 * The DeviceIntegrityChecker of IntegrityCheckerHolder, under the name its callers use.
 */
public abstract class AppComponents {
    public static final app.security.DeviceIntegrityChecker securityState = integrity.IntegrityCheckerHolder.checker;
}
