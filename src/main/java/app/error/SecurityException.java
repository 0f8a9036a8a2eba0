package app.error;

/**
 * Thrown by the preference store (androidx.appcompat.app.v0_2) when it has no SharedPreferences;
 * the deepest of the store's failure family, so any of its names catches it.
 */
public class SecurityException extends errors.ComponentException {
    public SecurityException() {
        super();
    }

    public SecurityException(String message) {
        super(message);
    }
}
