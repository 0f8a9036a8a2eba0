package app.errors;

/**
 * A step of the security or version check failed.
 */
public class SecurityCheckException extends RuntimeException {
    public SecurityCheckException() {
        super();
    }

    public SecurityCheckException(String message) {
        super(message);
    }
}
