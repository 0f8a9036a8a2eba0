package camera;

import android.util.Size;
import android.widget.ImageButton;

import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.f0_2;
import androidx.camera.core.impl.g0_2;
import androidx.camera.core.impl.l0_2;
import androidx.camera.core.impl.o0_2;
import androidx.camera.core.impl.p0_2;
import androidx.camera.core.impl.utils.futures.b_2;
import androidx.camera.lifecycle.e_2;
import androidx.camera.view.m_2;

import com.google.common.util.concurrent.ListenableFuture;

import capture.CaptureException;
import capture.ConfigBuilder;
import capture.LensFacing;
import capture.PreviewUseCase;
import capture.UseCaseGroupBuilder;
import resolution.ResolutionSizeStrategy;
import resolution.ResultResolutionStrategy;

import java.util.concurrent.ExecutionException;

/**
 * Runs on the main executor once the provider future completes. Index 0 unbinds, and any other
 * index binds preview and capture.
 */
public final class CameraBindRunnable implements Runnable {
    public final CameraFragment owner;
    public final ListenableFuture future;
    public final int index;

    public CameraBindRunnable(CameraFragment owner, b_2 future, int index) {
        this.index = index;
        this.owner = owner;
        this.future = future;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0: {
                // unbind the camera
                try {
                    ((e_2) future.get()).c();
                } catch (ExecutionException | InterruptedException e) {
                    // A failed or interrupted provider lookup closes the screen with
                    // CaptureException.
                    owner.finishWithError(new CaptureException());
                }
                return;
            }

            default: {
                // bind the camera
                try {
                    e_2 cameraProvider = (e_2) future.get();
                    LensFacing cameraSelector;

                    cameraSelector = LensFacing.BACK;

                    // The back lens is used unless the front one was requested.
                    if (owner.useFrontCamera == Boolean.TRUE) {
                        cameraSelector = LensFacing.FRONT;
                    }

                    // Flash is reset to off on every bind, including after a lens switch.
                    owner.flashEnabled = false;

                    ConfigBuilder imageCaptureBuilder = new ConfigBuilder();
                    retrofit2.c_2 screenAspectRatio = retrofit2.c_2.W;

                    ResultResolutionStrategy result = new ResultResolutionStrategy(screenAspectRatio, null, null, 0);

                    ((l0_2) imageCaptureBuilder.config)
                        .g0(ImageOutputConfig.o, result);

                    ((l0_2) imageCaptureBuilder.config)
                        .g0(ImageOutputConfig.h, 2);

                    ((l0_2) imageCaptureBuilder.config)
                        .g0(ImageOutputConfig.i, 2);

                    p0_2 imageCaptureConfig = new p0_2(o0_2.a(((l0_2) imageCaptureBuilder.config)));
                    g0_2.e(imageCaptureConfig);

                    PreviewUseCase previewUseCase = new PreviewUseCase(imageCaptureConfig);

                    owner.previewView.setScaleType(m_2.FIT_CENTER);
                    previewUseCase.setSurfaceProvider(owner.previewView.getSurfaceProvider());

                    UseCaseGroupBuilder builder = new UseCaseGroupBuilder();

                    ResultResolutionStrategy strategy2 = new ResultResolutionStrategy(screenAspectRatio, new ResolutionSizeStrategy(new Size(owner.sourceSize.height, owner.sourceSize.quality)), null, 0);
                    ((l0_2) builder.config).g0(ImageOutputConfig.o, strategy2);
                    ((l0_2) builder.config).g0(ImageOutputConfig.h, 0);

                    ((l0_2) builder.config).g0(f0_2.R, 2);

                    owner.useCaseGroup = builder.build();

                    androidx.camera.lifecycle.b_2 boundCamera;
                    // This is the same call the unbind path makes. It runs before binding so that
                    // no earlier use cases stay bound alongside the new ones.
                    cameraProvider.c();

                    // Bind Camera
                    boundCamera = owner.boundCamera = cameraProvider.a(owner.activity, cameraSelector, previewUseCase, owner.useCaseGroup);

                    ImageButton buttonView = owner.flashButton;
                    int flags;
                    // The flash button is shown (0, VISIBLE) or hidden (4, INVISIBLE) by the same
                    // check that gates the flash toggle in ButtonClickListener.
                    if (com.velrolix.ehr.android.R.f0.h()) {
                        flags = 0;
                    } else {
                        flags = 4;
                    }
                    buttonView.setVisibility(flags);
                } catch (ExecutionException | InterruptedException e) {
                    owner.finishWithError(new CaptureException());
                }
            }
        }
    }
}
