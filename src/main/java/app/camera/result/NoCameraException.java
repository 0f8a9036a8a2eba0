package app.camera.result;

/**
 * The device has no camera to take the picture with.
 */
public class NoCameraException extends Exception {
    public NoCameraException() {
        super();
    }
}
