/*
 * Holds a kind code and two objects, and serves as a future resolver, a config option visitor and
 * a critical section. The kind fixed at construction picks which branch runs when a callback
 * fires. Q holds the object a branch acts on and R its extra argument, and each branch casts them
 * to the types it expects, so a kind paired with the wrong objects fails with ClassCastException.
 * Most resolver branches hand the completer to asynchronous work and return a text label, while
 * the critical-section branches update event storage or drop metrics and return null.
 */
package androidx.camera.camera2.internal;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;

import androidx.camera.core.impl.Config;
import androidx.concurrent.futures.CallbackToFutureAdapter$Resolver;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import camera.CameraRuntime;
import camera.SurfaceRequestHolder;
import events.DropReason;
import kotlinx.coroutines.Deferred;
import options.OptionsBuilder;
import support.Failures;
import transport.EventUploader;

public final class i0_2 implements CallbackToFutureAdapter$Resolver, Config.OptionMatcher,
        SynchronizationGuard.CriticalSection {

    // Selects which of the merged callback bodies runs.
    public final int P;

    /**
     * The second argument, such as a config, map, context, surface, atomic reference or the label
     * returned for a deferred.
     */
    public final Object R;

    /**
     * The main object a branch works on, such as a capture session, runtime, provider, view
     * implementation, uploader or deferred value.
     */
    public final Object Q;

    /**
     * The second constructor argument goes into Q and the third into R, so the two fields appear
     * in reverse order relative to their declarations.
     */
    public i0_2(int kind, Object target, Object extra) {
        this.P = kind;
        this.Q = target;
        this.R = extra;
    }

    /**
     * Ignores P. It copies the given option from the config in R into the bundle of the builder in
     * Q, passing the option together with what the config's f0 and E give for it.
     */
    public final void a(androidx.camera.core.impl.c_2 option) {
        OptionsBuilder optionsBundle = (OptionsBuilder) this.Q;
        Config config = (Config) this.R;

        optionsBundle.bundle.o(option, config.f0(option), config.E(option));
    }

    @Override
    public final Object d() {
        // Kind 8 hands the iterable in R to the uploader's store. Any other kind walks R as a map
        // of backend names to counts; for example {"x"=3} leads to metrics.h(3, INVALID_PAYLOD,
        // "x"), and an empty map records nothing.
        int kind = this.P;
        Object target = this.Q;
        Object extra = this.R;
        switch (kind) {
            case 8:
                ((EventUploader) target).store.m((Iterable) extra);
                return null;
            default:
                EventUploader uploader = (EventUploader) target;
                Map<String, Integer> map = (Map) extra;

                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    // The Integer value is unboxed and widened, so a null value throws
                    // NullPointerException.
                    long globalSequenceNumber = (long) entry.getValue();
                    DropReason reason = DropReason.INVALID_PAYLOD;
                    String backendName = entry.getKey();
                    uploader.metrics.h(globalSequenceNumber, reason, backendName);
                }
                return null;
        }
    }

    @Override
    public final Object H(androidx.concurrent.futures.k_2 completer) {
        Object result;
        switch (this.P) {
            case 0:
                o0_2 captureSession = (o0_2) this.Q;
                androidx.camera.core.impl.v_2 stillCaptureRequest = (androidx.camera.core.impl.v_2) this.R;

                result = "submitStillCapture";

                // The future is completed by the callback that wraps the session and the
                // completer, not by this method.
                stillCaptureRequest.b(new k_2(captureSession, completer));
                return result;

            case 2:
                CameraRuntime cameraX = (CameraRuntime) this.Q;
                Context context = (Context) this.R;
                result = "CameraX initInternal";

                {
                    Executor cameraExecutor = cameraX.executor;
                    // The start time is taken on the calling thread, before the task is queued on
                    // the runtime's executor.
                    long elapsedRealtime = SystemClock.elapsedRealtime();

                    cameraExecutor.execute(new androidx.camera.camera2.internal.compat.h_2(cameraX, context,
                            cameraExecutor, completer, elapsedRealtime, 1));
                }
                return result;
            case 3:
                SurfaceRequestHolder surfaceRequest = (SurfaceRequestHolder) this.Q;
                AtomicReference atomicReference = (AtomicReference) this.R;

                int surfaceRequestId = SurfaceRequestHolder.counter;

                // Publishing the completer through the reference lets other code complete this
                // future later.
                atomicReference.set(completer);
                return "SurfaceRequest-surface-recreation("
                        + surfaceRequest.hashCode() + ")";
            case 4:
                Object target = this.Q;
                // Failures.raise does not return normally.
                Failures.raise(target);

                // The throw only ends the branch under the language's flow rules, because the call
                // above never returns.
                throw null;
            case 5:
                {
                    androidx.camera.lifecycle.e_2 processCameraProvider = (androidx.camera.lifecycle.e_2) this.Q;
                    CameraRuntime cameraX1 = (CameraRuntime) this.R;
                    Object obj = processCameraProvider.a;

                    // Reading field c and attaching the listener happen under the provider's lock,
                    // so other blocks that lock the same object cannot interleave with them.
                    synchronized (obj) {
                        androidx.camera.core.impl.utils.futures.c_2 guard =
                                androidx.camera.core.impl.utils.futures.c_2.a(processCameraProvider.c);
                        result = "ProcessCameraProvider-initializeCameraX";
                        androidx.camera.lifecycle.d_2 transform = new androidx.camera.lifecycle.d_2(cameraX1);
                        androidx.camera.core.impl.utils.executor.a_2 transformExecutor = androidx.work.impl.d0_2.q();

                        // Reassigning the variable makes the listener attach to the transformed
                        // future instead of the original one.
                        guard = guard.c(transform, transformExecutor);

                        androidx.appcompat.app.v0_2 listener =
                                new androidx.appcompat.app.v0_2(processCameraProvider, completer, cameraX1, 8);
                        androidx.camera.core.impl.utils.executor.a_2 listenerExecutor = androidx.work.impl.d0_2.q();

                        androidx.camera.core.impl.utils.futures.a_2 callback =
                                new androidx.camera.core.impl.utils.futures.a_2(guard, listener);

                        guard.addListener(callback, listenerExecutor);
                    }
                }

                return result;
            case 6:
                androidx.camera.view.z_2 textureViewImpl = (androidx.camera.view.z_2) this.Q;
                Surface surface = (Surface) this.R;

                result = "TextureViewImpl";

                androidx.concurrent.futures.k_2 completer2 = completer;

                okio.q_2.r((String) result);

                Executor executor = androidx.work.impl.d0_2.q();
                androidx.camera.view.u_2 onResult = new androidx.camera.view.u_2(completer2, 1);

                // The completer is finished by the result callback once request h has handled the
                // surface.
                textureViewImpl.h.a(surface, executor, onResult);

                return "provideSurface[request=" + textureViewImpl.h + " surface=" + surface + "]";
            // Q is a deferred, and the handler registered on it completes the completer. The
            // object in R is returned as the label.
            default:
                Object target2 = this.Q;
                Object extra2 = this.R;

                Deferred deferred = (Deferred) target2;
                androidx.privacysandbox.ads.adservices.java.internal.a_2 handler =
                        new androidx.privacysandbox.ads.adservices.java.internal.a_2(0, completer, deferred);
                deferred.A(handler);

                result = extra2;
                return result;
        }
    }
}
