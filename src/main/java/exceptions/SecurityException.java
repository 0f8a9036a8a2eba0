package exceptions;

/**
 * The store's failure family.
 */
public class SecurityException extends app.storage.SecurityException {
    public SecurityException() {
        super();
    }

    public SecurityException(String message) {
        super(message);
    }
}
