package errors;

/**
 * The app's state does not allow the step asked for.
 */
public class AppStateException extends RuntimeException {
    public AppStateException(String message) {
        super(message);
    }
}
