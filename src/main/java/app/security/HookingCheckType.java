package app.security;

/**
 * Only selects the SecurityCheck constructor of the hooking check; no instance is made.
 */
public final class HookingCheckType {
    private HookingCheckType() {
    }
}
