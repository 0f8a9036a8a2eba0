package app.camera.result;

/**
 * The user left the camera or the chooser without a picture.
 */
public class CameraCancelledException extends Exception {
    public CameraCancelledException() {
        super();
    }
}
