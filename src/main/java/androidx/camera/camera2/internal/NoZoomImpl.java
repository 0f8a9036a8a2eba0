package androidx.camera.camera2.internal;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.camera2.impl.Camera2ImplConfig;
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class NoZoomImpl implements ZoomControl.ZoomImpl {

    public final CameraCharacteristicsCompat a;

    @Override
    public final void onCaptureResult(TotalCaptureResult totalCaptureResult) {
    }

    @Override
    public final float getMaxZoom() {
        // An absent key and a value below 1.0 both yield 1.0, so the maximum never falls below the
        // fixed minimum from getMinZoom(). For example, 0.8 gives 1.0 and 4.0 stays 4.0.
        Float upperZoom = (Float) a.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (upperZoom == null) {
            return 1.0f;
        }

        return upperZoom < 1.0f ? 1.0f : upperZoom;
    }

    @Override
    public final float getMinZoom() {
        return 1.0f;
    }

    @Override
    public final void resetZoom() {
    }

    @Override
    public final void addRequestOption(Camera2ImplConfig.Builder builder) {
    }

    // No zoom is applied: the ratio is taken at once and the crop stays the whole sensor.
    @Override
    public final void setZoomRatio(float zoomRatio, CallbackToFutureAdapter.Completer completer) {
        completer.set(null);
    }

    @Override
    public final Rect getCropSensorRegion() {
        return a.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    }

    public NoZoomImpl(CameraCharacteristicsCompat characteristics) {
        this.a = characteristics;
    }
}
