package app.storage;

/**
 * The store's failure family.
 */
public class SecurityException extends security.SecurityException {
    public SecurityException() {
        super();
    }

    public SecurityException(String message) {
        super(message);
    }
}
