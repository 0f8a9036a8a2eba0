/*
 * Hosts a camera screen with three modes: a live preview, the captured image shown for review, and
 * a crop view with a rotation wheel. setMode switches the layouts and then either binds the camera
 * through CameraBindRunnable or unbinds it, both asynchronously on the main executor.
 * ButtonClickListener, CameraBindRunnable and RulerWheelListener all act on this fragment's public
 * fields, so initView must run first to fill them. Results leave through the callback held by the
 * CameraManager singleton, after which the activity is finished.
 */
package camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.workaround.h_2;
import androidx.camera.core.Camera;
import androidx.camera.core.ImageCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.canhub.cropper.CropImageView;
import com.google.common.util.concurrent.ListenableFuture;
import com.valtevia.library.core.base.BaseActivity;
import com.valtevia.library.core.base.BaseFragment;
import com.valtevia.library.core.interfaces.ui.FragmentBackPressInterface;
import com.valtevia.module.camera.extension.CameraCallback;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.velrolix.ehr.android.R;

import app.camera.CameraManager;
import app.camera.result.CameraCancelledException;
import camera2.CameraSettings;

import java.util.Locale;

public class CameraFragment
    extends BaseFragment implements FragmentBackPressInterface {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Its height and quality fields form the capture target size in CameraBindRunnable.
     */
    public CameraSettings cameraOption;
    /**
     * Null means nothing is captured; mode 3 needs it set, because setMode reads its width and
     * height there.
     */
    public Bitmap capturedBitmap = null;
    public Boolean flashEnabled = false, useFrontCamera = false;
    public ConstraintLayout capturedLayout, croppedLayout;
    public Camera boundCamera;
    public CropImageView cropView;
    public TextView rulerText;
    public HorizontalWheelView rulerWheel;
    public ImageView capturedImageView;
    public PreviewView previewView;
    public ImageCapture imageCapture;
    public ImageButton flashButton, cropResetButton;
    /**
     * The crop view's aspect ratio saved on entering crop mode; applyCropRatio falls back to it.
     */
    public Pair aspectRatio;

    @Override
    public final boolean onFragmentBackPressed() {
        // From the captured image, back returns to the preview; from the crop view or the preview,
        // it cancels the whole flow.
        if (capturedLayout.getVisibility() == View.VISIBLE)
            setMode(1);
        else finishWithError(new CameraCancelledException());
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_camera_frame;
    }

    @Override
    public final ViewGroup initView(ViewGroup container) {
        this.capturedLayout = container.findViewById(R.id.capturedPart);
        this.croppedLayout = container.findViewById(R.id.croppedPart);

        this.cropView = container.findViewById(R.id.cropView);
        this.cropView.setOnCropWindowChangedListener(new h_2(this, 12));

        this.rulerText = container.findViewById(R.id.viewRulerText);
        this.rulerWheel = container.findViewById(R.id.viewRuler);
        this.rulerWheel.setListener(new RulerWheelListener(this));

        this.capturedImageView = container.findViewById(R.id.capturedImage);
        this.previewView = container.findViewById(R.id.camera_frame);

        this.flashButton = container.findViewById(R.id.camera_flash);
        // Each button gets its own listener, and the index selects its branch in
        // ButtonClickListener.onClick.
        this.flashButton.setOnClickListener(new ButtonClickListener(this,2));

        container.findViewById(R.id.camera_take).setOnClickListener(new ButtonClickListener(this,3));
        container.findViewById(R.id.camera_switch).setOnClickListener(new ButtonClickListener(this,4));
        container.findViewById(R.id.camera_cancel).setOnClickListener(new ButtonClickListener(this,5));
        container.findViewById(R.id.retakenCapture).setOnClickListener(new ButtonClickListener(this,6));
        container.findViewById(R.id.useCapture).setOnClickListener(new ButtonClickListener(this,7));
        container.findViewById(R.id.cropControlCancel).setOnClickListener(new ButtonClickListener(this,8));
        container.findViewById(R.id.cropRotationButton).setOnClickListener(new ButtonClickListener(this,9));

        this.cropResetButton = container.findViewById(R.id.cropResetButton);
        // Hidden until updateCropButtonVisibility sees a rotation or a changed crop.
        this.cropResetButton.setVisibility(View.GONE);

        this.cropResetButton.setOnClickListener(new ButtonClickListener(this,10));
        container.findViewById(R.id.cropControlDone).setOnClickListener(new ButtonClickListener(this,0));
        container.findViewById(R.id.cropReRateButton).setOnClickListener(new ButtonClickListener(this,1));

        // Starts on the back lens; setMode(1) then binds the camera.
        this.useFrontCamera = false;
        setMode(1);

        return container;
    }

    /**
     * Clears the bitmap, queues an unbind, and reports the exception with a null image before
     * closing the activity; the unbind runs later on the main executor.
     */
    public final void finishWithError(Exception exception) {
        this.capturedBitmap = null;

        unbindCamera();

        CameraCallback callback = CameraManager.getInstance().callback;
        if (callback != null) {
            callback.onResult(exception, null);
        }

        this.activity.finish();
    }

    public final void updateCropButtonVisibility() {
        // Uses the rounded angle, so a wheel at 0.4 degrees counts as unrotated and one at 0.6
        // counts as rotated.
        boolean isRotated = getRoundedAngle() != 0;
        boolean cropChangedOrRotated = isRotated;

        if (!isRotated) {
            boolean cropChanged = false;

            //check is cropped changed
            if (capturedBitmap != null) {
                Rect cropRect = cropView.getCropRect();

                if (cropRect != null) {
                    // A crop differs when its size differs from the bitmap's: for a 4000x3000
                    // bitmap, a 3800x3000 crop counts as changed.
                    cropChanged = (cropRect.width() != this.capturedBitmap.getWidth() || cropRect.height() != this.capturedBitmap.getHeight());
                }
            }

            cropChangedOrRotated = cropChanged;
        }

        cropResetButton.setVisibility(cropChangedOrRotated ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the camera_rate item picked in the ratio dialog: 0 frees the crop window, 1 keeps the
     * image's own ratio, the others are "width:height".
     */
    public final void applyCropRatio(int which) {
        // The branch follows the entry's text rather than its position: any nonzero entry without
        // exactly one colon uses the saved aspectRatio, and does nothing if none was saved; "16:9"
        // becomes setAspectRatio(16, 9).
        String[] parts = getResources().getStringArray(R.array.camera_rate)[which].split(":");
        if (which == 0) {
            this.cropView.setFixedAspectRatio(false);
        } else if (parts.length == 2) {
            this.cropView.setAspectRatio(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        } else if (this.aspectRatio != null) {
            this.cropView.setAspectRatio((Integer) this.aspectRatio.first, (Integer) this.aspectRatio.second);
        }
        updateCropButtonVisibility();
    }

    public final int getRoundedAngle() {
        // Formats with Locale.US so that the digits always parse; "%.0f" rounds half up, so 37.5
        // gives 38, and -0.4 gives "-0", which parses as 0.
        String s = String.format(Locale.US, "%.0f", rulerWheel.getDegreesAngle());
        return Integer.parseInt(s);
    }

    // mode 2 shows the captured image, mode 3 the crop view, any other mode the live preview
    public final void setMode(int mode) {
        // The layouts are set first because bindCamera reads these visibilities; in any mode other
        // than 2 or 3 both are GONE, so it goes ahead.
        boolean isCaptured = mode == 2;
        this.capturedLayout.setVisibility(isCaptured ? View.VISIBLE : View.GONE);
        this.croppedLayout.setVisibility(mode == 3 ? View.VISIBLE : View.GONE);

        // Resets the crop ratio to the bitmap's own and frees the window before the crop is reset
        // to the whole image.
        if (this.capturedBitmap != null) {
            this.cropView.setAspectRatio(this.capturedBitmap.getWidth(), this.capturedBitmap.getHeight());
            this.cropView.setFixedAspectRatio(false);
        }

        rulerWheel.setDegreesAngle(0);
        this.cropView.setCropRect(this.cropView.getWholeImageRect());

        updateCropButtonVisibility();

        if (mode == 2) {
            Bitmap bitmap = this.capturedBitmap;

            // The bitmap is already in memory, so Glide skips the disk cache.
            Glide.with(this.capturedLayout).load(bitmap).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(this.capturedImageView);
        } else if (mode == 3) {
            this.cropView.setImageBitmap(this.capturedBitmap);
            CropImageView cropImageView = this.cropView;
            // Caps the crop result at the bitmap's full size.
            int width = this.capturedBitmap.getWidth();
            int height = this.capturedBitmap.getHeight();

            cropImageView.setMaxCropResultSize(width, height);
            cropImageView.setAutoZoomEnabled(true);

            // Read after the image is set, so it reflects the new bitmap.
            this.aspectRatio = this.cropView.getAspectRatio();
        } else {
            // Any mode other than 2 or 3 clears both images and the bitmap, then rebinds the
            // camera; the early return skips the unbind.
            this.capturedImageView.setImageDrawable(null);
            this.cropView.setImageBitmap(null);
            this.capturedBitmap = null;

            bindCamera();
            return;
        }
        // Modes 2 and 3 hide the preview, so the camera is released.
        unbindCamera();
    }

    public final void bindCamera() {
        // True only when neither overlay is showing, which keeps a lens switch or a mode change
        // from binding the camera behind the captured or crop view.
        boolean isNotBackPressed = !((capturedLayout.getVisibility() == View.VISIBLE) || (croppedLayout.getVisibility() == View.VISIBLE));

        if (isNotBackPressed) {
            BaseActivity baseActivity = this.activity;
            ListenableFuture providerFuture = ProcessCameraProvider.getInstance(baseActivity);
            providerFuture.addListener(new CameraBindRunnable(this, providerFuture, 1), ContextCompat.getMainExecutor(baseActivity));
        }

    }

    public final void unbindCamera() {
        BaseActivity baseActivity = this.activity;
        // Unlike bindCamera, this is not gated on the layouts, so finishWithError can always
        // release the camera.
        ListenableFuture providerFuture = ProcessCameraProvider.getInstance(baseActivity);
        providerFuture.addListener(new CameraBindRunnable(this, providerFuture, 0), ContextCompat.getMainExecutor(baseActivity));
    }

}
