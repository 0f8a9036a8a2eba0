package androidx.camera.camera2.internal.compat.workaround;

import android.hardware.camera2.CameraDevice;

import androidx.camera.camera2.internal.SynchronizedCaptureSession;
import androidx.camera.camera2.internal.compat.params.t_2;
import androidx.camera.camera2.internal.d0_2;
import androidx.camera.camera2.internal.h2;
import androidx.camera.camera2.internal.w1_2;
import androidx.camera.core.impl.utils.futures.j_2;
import androidx.concurrent.futures.k_2;

import com.google.common.util.concurrent.ListenableFuture;

import concurrency.AppComponents;

import java.util.ArrayList;
import java.util.List;

import support.SupportUtils;

/**
 * d receives the completer from h_2 case 0; c is the future built from it, and b is a lock object.
 */
public final class i_2 {
    public k_2 d;
    public boolean e;
    public final Object b = new Object();
    public final d0_2 f = new d0_2(this);
    public final boolean a;
    public final ListenableFuture c;

    public i_2(androidx.camera.camera2.impl.b_2 quirks) {
        // Without the quirk there is nothing to wait for, so the future is already done.
        c = (a = quirks.d(androidx.camera.camera2.internal.compat.quirk.h_2.class)) ? SupportUtils.getFuture(new h_2(this, 0)) : AppComponents.completedFuture(null);
    }

    /**
     * The opener runs only after the futures from h() on every listed session have finished.
     */
    public static androidx.camera.core.impl.utils.futures.c_2 a(CameraDevice cameraDevice, t_2 sessionConfig, h2 sessionOpener, List outputs, ArrayList sessions) {
        ArrayList futures = new ArrayList();
        for (SynchronizedCaptureSession synchronizedCaptureSession : (ArrayList<SynchronizedCaptureSession>) sessions) {
            futures.add(synchronizedCaptureSession.h());
        }
        // The futures are copied into a new list before being combined.
        return androidx.camera.core.impl.utils.futures.c_2.a(new j_2(new ArrayList(futures), false, androidx.work.impl.d0_2.q())).c(new w1_2(sessionOpener, cameraDevice, sessionConfig, outputs), androidx.work.impl.d0_2.q());
    }
}
