/*
 * Callback interface that hands back a capture result as an exception and a bitmap.
 */
package com.valtevia.module.camera.extension;

import android.graphics.Bitmap;

public interface CameraCallback {
    void onResult(Exception error, Bitmap image);
}
