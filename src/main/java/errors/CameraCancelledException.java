package errors;

/**
 * The camera or chooser was closed without a picture.
 */
public class CameraCancelledException extends Exception {
    public CameraCancelledException() {
        super();
    }

    public CameraCancelledException(String message) {
        super(message);
    }
}
