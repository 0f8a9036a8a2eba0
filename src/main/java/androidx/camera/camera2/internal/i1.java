package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.TotalCaptureResult;

public final class i1 implements ZoomControl$ZoomImpl {

    public final androidx.camera.camera2.internal.compat.s a;

    @Override
    public final void a(TotalCaptureResult totalCaptureResult) {
    }

    @Override
    public final float b() {
        // An absent key and a value below 1.0 both yield 1.0, so the maximum never falls below the
        // fixed minimum from c(). For example, 0.8 gives 1.0 and 4.0 stays 4.0.
        Float upperZoom = (Float) a.a(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (upperZoom == null) {
            return 1.0f;
        }

        return upperZoom < 1.0f ? 1.0f : upperZoom;
    }

    @Override
    public final float c() {
        return 1.0f;
    }

    @Override
    public final void d() {
    }

    @Override
    public final void e(androidx.appcompat.app.r_2 builder) {
    }

    public i1(androidx.camera.camera2.internal.compat.s characteristics) {
        this.a = characteristics;
    }
}
