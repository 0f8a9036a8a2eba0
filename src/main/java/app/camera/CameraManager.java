package app.camera;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import com.valtevia.module.camera.extension.CameraCallback;

import app.error.SecurityException;

import camera.ImageFormat;

import java.io.ByteArrayOutputStream;

/**
 * Joins the camera screen to the screen that asked for the photo: the asking screen sets callback,
 * the camera screen reports through it. Also encodes photos for the page.
 */
public final class CameraManager {
    private static final CameraManager instance = new CameraManager();

    public CameraCallback callback;

    public static CameraManager getInstance() {
        return instance;
    }

    /**
     * The bitmap compressed in the given format (JPEG when none), as Base64 without line breaks.
     * Callers handle the security exception of the app's checked family per image.
     */
    public String getImageBase64(Bitmap bitmap, ImageFormat format) throws SecurityException {
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        if (format == ImageFormat.PNG) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (format == ImageFormat.WEBP) {
            compressFormat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }
}
