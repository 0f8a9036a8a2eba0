package capture;

/**
 * The camera could not deliver a picture (no provider, or no cropped image).
 */
public class CaptureException extends Exception {
    public CaptureException() {
        super();
    }
}
