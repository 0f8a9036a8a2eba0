package app.security;

/**
 * A step that the app's own data needs (encoding, signing, reading) failed.
 */
public class SecurityException extends RuntimeException {
    public SecurityException() {
        super();
    }

    public SecurityException(String message) {
        super(message);
    }
}
