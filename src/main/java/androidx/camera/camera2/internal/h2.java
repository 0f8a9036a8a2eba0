package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraDevice;

import androidx.camera.camera2.internal.compat.workaround.ForceCloseCaptureSession$OnConfigured;
import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart$OpenCaptureSession;
import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart$SingleRepeatingRequest;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/**
 * Adapts one session object to three workaround callback interfaces. Each call is forwarded to a
 * static method on the session's class, with the stored session passed first.
 */
public final class h2 implements WaitForRepeatingRequestStart$SingleRepeatingRequest,
        WaitForRepeatingRequestStart$OpenCaptureSession, ForceCloseCaptureSession$OnConfigured {

    public final i2_2 a;

    public h2(i2_2 session) {
        this.a = session;
    }

    @Override
    public final ListenableFuture a(CameraDevice device,
            androidx.camera.camera2.internal.compat.params.t_2 config, List list) {
        return i2_2.z(a, device, config, list);
    }

    public final void b(g2_2 sessionInternal) {
        i2_2.A(a, sessionInternal);
    }
}
