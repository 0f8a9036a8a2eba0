/*
 * Binds or unbinds the camera once the camera provider future completes; CameraFragment registers
 * it as the future's listener on the main executor. Index 0 unbinds every use case. Any other
 * index builds a 4:3 preview on the fragment's PreviewView and a still-capture use case, binds
 * both to the activity's lifecycle, and sets the flash button's visibility. Failures end the
 * screen through finishWithError with a CaptureException. The built ImageCapture and Camera are
 * stored on the fragment for ButtonClickListener to use.
 */
package camera;

import android.util.Size;
import android.widget.ImageButton;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.google.common.util.concurrent.ListenableFuture;

import capture.CaptureException;

import java.util.concurrent.ExecutionException;

public final class CameraBindRunnable implements Runnable {
    public final CameraFragment owner;
    /**
     * Already complete when run is called, because run is only registered as this future's
     * listener, so get() returns without waiting.
     */
    public final ListenableFuture future;
    /**
     * 0 unbinds; CameraFragment passes 1 to bind.
     */
    public final int index;

    public CameraBindRunnable(CameraFragment owner, ListenableFuture future, int index) {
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
                    ((ProcessCameraProvider) future.get()).unbindAll();
                } catch (ExecutionException | InterruptedException e) {
                    // A failed or interrupted provider lookup closes the screen with
                    // CaptureException.
                    // A screen already closing has reported its error, and its unbind is not
                    // queued again.
                    if (owner.activity.isFinishing()) return;
                    owner.finishWithError(new CaptureException());
                }
                return;
            }

            default: {
                // bind the camera
                try {
                    ProcessCameraProvider cameraProvider = (ProcessCameraProvider) future.get();
                    CameraSelector cameraSelector;

                    // The back lens is the default; the front lens is used only while
                    // useFrontCamera holds Boolean.TRUE.
                    cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

                    if (owner.useFrontCamera == Boolean.TRUE) {
                        cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
                    }

                    // Reset here so that the next flash tap in ButtonClickListener flips it to
                    // true and turns the torch on.
                    owner.flashEnabled = false;

                    Preview.Builder previewBuilder = new Preview.Builder();
                    // Prefers 4:3 and falls back to another ratio only when no 4:3 size fits.
                    AspectRatioStrategy screenAspectRatio = AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY;

                    ResolutionSelector result = new ResolutionSelector.Builder().setAspectRatioStrategy(screenAspectRatio).setAllowedResolutionMode(0).build();
                    // The target rotation and the app's target rotation, both 2.
                    previewBuilder.setResolutionSelector(result).setTargetRotation(2);

                    Preview previewUseCase = previewBuilder.build();

                    // FIT_CENTER shows the whole frame and leaves bars where the view's shape
                    // differs from 4:3.
                    owner.previewView.setScaleType(PreviewView.ScaleType.FIT_CENTER);
                    previewUseCase.setSurfaceProvider(owner.previewView.getSurfaceProvider());

                    ImageCapture.Builder builder = new ImageCapture.Builder();

                    // The target Size takes cameraOption.height as its width and
                    // cameraOption.quality as its height; the rule picks the closest size no
                    // larger than it, else the closest larger one, so a 1920x1440 target with only
                    // 1600x1200 and 2048x1536 available gets 1600x1200.
                    ResolutionSelector captureSelector = new ResolutionSelector.Builder().setAspectRatioStrategy(screenAspectRatio).setResolutionStrategy(new ResolutionStrategy(new Size(owner.cameraOption.height, owner.cameraOption.quality), ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER)).setAllowedResolutionMode(0).build();
                    builder.setResolutionSelector(captureSelector);
                    builder.getMutableConfig().insertOption(ImageOutputConfig.OPTION_TARGET_ROTATION, 0);

                    builder.setFlashMode(ImageCapture.FLASH_MODE_OFF);

                    // Stored on the owner because the take-picture button calls takePicture on
                    // this instance.
                    owner.imageCapture = builder.build();

                    Camera boundCamera;
                    // Clears the previous binding, so after a lens switch only the new preview and
                    // capture use cases are bound.
                    cameraProvider.unbindAll();

                    // Bind Camera
                    boundCamera = owner.boundCamera = cameraProvider.bindToLifecycle(owner.activity, cameraSelector, previewUseCase, owner.imageCapture);

                    ImageButton buttonView = owner.flashButton;
                    int flags;
                    // 0 is View.VISIBLE and 4 is View.INVISIBLE, which hides the button but keeps
                    // its space in the layout.
                    if (boundCamera.getCameraInfo().hasFlashUnit()) {
                        flags = 0;
                    } else {
                        flags = 4;
                    }
                    buttonView.setVisibility(flags);
                } catch (ExecutionException | InterruptedException | IllegalArgumentException e) {
                    // IllegalArgumentException: no camera on the wanted side (a switch to a front
                    // lens the device lacks).
                    owner.finishWithError(new CaptureException());
                }
            }
        }
    }
}
