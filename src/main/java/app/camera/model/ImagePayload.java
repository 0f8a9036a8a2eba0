package app.camera.model;

/**
 * One photo as the page receives it: the encoded image and the time it was taken.
 */
public final class ImagePayload {
    public final String path;
    public final String dateTime;

    public ImagePayload(String path, String dateTime) {
        this.path = path;
        this.dateTime = dateTime;
    }
}
