package camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;

/**
 * Receives the photo taken on the camera screen: it becomes the fragment's captured bitmap, turned
 * upright, and the screen shows it (mode 2). A failed capture closes the screen with the error.
 */
public final class CaptureCallback extends ImageCapture.OnImageCapturedCallback {
    public final CameraFragment owner;

    public CaptureCallback(CameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCaptureSuccess(@NonNull ImageProxy image) {
        Bitmap bitmap = image.toBitmap();
        int rotation = image.getImageInfo().getRotationDegrees();
        image.close();
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        owner.capturedBitmap = bitmap;
        owner.setMode(2);
    }

    @Override
    public void onError(@NonNull ImageCaptureException exception) {
        owner.finishWithError(exception);
    }
}
