package security;

/**
 * The store's failure family.
 */
public class SecurityException extends errors.ComponentException {
    public SecurityException() {
        super();
    }

    public SecurityException(String message) {
        super(message);
    }
}
