package app.errors;

/**
 * No version API implementation was handed to the version client.
 */
public class ApiMissingException extends RuntimeException {
    public ApiMissingException() {
        super();
    }

    public ApiMissingException(String message) {
        super(message);
    }
}
