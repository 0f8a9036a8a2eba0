/*
 * Serves every button of the camera screen with one click class: CameraFragment.initView builds
 * one instance per button, and its index picks the branch in onClick. The branches finish with a
 * cropped image, open the crop-ratio dialog, toggle the torch, take a picture, switch lens,
 * cancel, retake, enter or reset crop mode, or turn the crop by 90 degrees. All state lives in the
 * owner's public fields, so each branch reads the fragment's current mode from the visibility of
 * its captured and cropped layouts. Buttons meant for the live preview return early while either
 * overlay is showing.
 */
package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.valtevia.library.core.base.BaseActivity;
import com.valtevia.module.camera.extension.CameraCallback;
import com.velrolix.ehr.android.R;

import app.camera.CameraManager;
import app.camera.result.CameraCancelledException;
import capture.CaptureException;
import app.error.SecurityException;
import app.action.ActionListener;

import java.util.concurrent.Executor;

public final class ButtonClickListener implements View.OnClickListener {
    public final CameraFragment owner;
    // selects which button of the camera screen this listener handles
    public final int index;

    public ButtonClickListener(CameraFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity host;

        switch (index) {
            case 0: {
                // The done button acts only while the crop view is showing.
                if (owner.croppedLayout.getVisibility() != View.VISIBLE) {
                    return;
                }

                // The crop view already holds its own bitmap, set in setMode(3), so the crop below
                // still works after this field is cleared.
                owner.capturedBitmap = null;

                // With no context the fragment is detached; finishWithError unbinds, reports the
                // exception with a null image and closes the activity.
                if (owner.getContext() == null) {
                    owner.finishWithError(new SecurityException());
                    return;
                }
                Bitmap croppedImage = owner.cropView.getCroppedImage();
                if (croppedImage == null) {
                    owner.finishWithError(new CaptureException());
                    return;
                }
                // On success the callback gets a null error and the image, the reverse of what
                // finishWithError sends.
                CameraCallback cameraCallback = CameraManager.getInstance().callback;
                if (cameraCallback != null) {
                    cameraCallback.onResult(null, croppedImage);
                }
                owner.activity.finish();
                return;
            }

            case 1: {
                Context cameraFragment = owner.getContext();

                if (cameraFragment == null) {
                    return;
                }

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(cameraFragment);
                ActionListener cameraDialogListener = new ActionListener(owner, 5);

                // The dialog lists the camera_rate string array, and the tapped row goes to the
                // ActionListener.
                dialogBuilder.setItems(R.array.camera_rate, cameraDialogListener);

                dialogBuilder.create().show();
                return;
            }

            case 2: {
                if (owner.capturedLayout.getVisibility() == View.VISIBLE || owner.croppedLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                host = owner.activity;

                // Without a flash unit the tap does nothing; CameraBindRunnable also makes the
                // button invisible in that case.
                if (owner.boundCamera.getCameraInfo().hasFlashUnit()) {
                    boolean flashEnabledValue = !owner.flashEnabled;
                    owner.flashEnabled = flashEnabledValue;
                    owner.boundCamera.getCameraControl().enableTorch(flashEnabledValue);
                    // flashEnabled only holds autoboxed values, which are the cached Boolean.TRUE
                    // and Boolean.FALSE, so the identity check picks the icon.
                    owner.flashButton.setImageDrawable(host.getDrawable(owner.flashEnabled == Boolean.TRUE ? R.drawable.flash_on : R.drawable.flash_off));
                    return;
                }

                return;
            }

            case 3: {
                // 0 is View.VISIBLE, so a picture is taken only from the live preview.
                if (!(owner.capturedLayout.getVisibility() != 0 && owner.croppedLayout.getVisibility() != 0)) {
                    return;
                }

                Executor mainExecutor = ContextCompat.getMainExecutor(owner.activity);

                // The capture result is delivered to CaptureCallback on the main thread.
                CaptureCallback captureCallback = new CaptureCallback(owner);
                owner.imageCapture.takePicture(mainExecutor, captureCallback);
                return;
            }

            case 4: {

                if (!(owner.capturedLayout.getVisibility() != View.VISIBLE && owner.croppedLayout.getVisibility() != View.VISIBLE)) {
                    return;
                }

                // The flipped flag is read by CameraBindRunnable, which picks the lens and turns
                // flashEnabled back to false.
                boolean useFrontCameraFlag = !owner.useFrontCamera;
                owner.useFrontCamera = useFrontCameraFlag;

                owner.bindCamera();
                return;
            }

            case 5: {
                owner.finishWithError(new CameraCancelledException());
                return;
            }

            case 6: {
                // Mode 1 drops the captured bitmap and binds the camera again.
                owner.setMode(1);
                return;
            }

            case 7: {
                // Enters crop mode unless it is already showing.
                if (owner.croppedLayout.getVisibility() != View.VISIBLE) {
                    owner.setMode(3);
                }
                return;
            }

            case 8: {
                owner.finishWithError(new CameraCancelledException());
                return;
            }

            case 9: {
                // Builds on the rounded angle, so a wheel at 37.6 degrees rounds to 38 and is set
                // to 128.
                int roundRotationAngle = owner.getRoundedAngle() + 90;
                owner.rulerWheel.setDegreesAngle(roundRotationAngle);
                return;
            }

            default:
                // Index 10, the crop reset button, lands here: setMode(3) puts the wheel back to 0
                // and the crop window back to the whole image.
                owner.setMode(3);
        }

    }

}
