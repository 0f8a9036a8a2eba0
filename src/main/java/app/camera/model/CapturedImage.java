package app.camera.model;

import android.graphics.Bitmap;

import org.threeten.bp.LocalDateTime;

/**
 * A photo in the chooser's grid and the time it was added.
 */
public final class CapturedImage {
    private final Bitmap bitmap;
    private final LocalDateTime time;

    public CapturedImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.time = LocalDateTime.now();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public LocalDateTime getTime() {
        return time;
    }
}
