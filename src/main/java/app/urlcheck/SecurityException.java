package app.urlcheck;

/**
 * A URL check refused or failed.
 */
public class SecurityException extends RuntimeException {
    public SecurityException() {
        super();
    }

    public SecurityException(String message) {
        super(message);
    }
}
