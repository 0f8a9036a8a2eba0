package app.security;

/**
 * Only selects the SecurityCheck constructor of the Frida check; no instance is made.
 */
public final class FridaCheckType {
    private FridaCheckType() {
    }
}
