package app.exception;

/**
 * An app-level failure of a page command.
 */
public class AppException extends RuntimeException {
    public AppException() {
        super();
    }

    public AppException(String message) {
        super(message);
    }
}
