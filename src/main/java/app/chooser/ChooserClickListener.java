/*
 * Handles taps on the chooser's buttons using the action number fixed at construction: 0 cancels
 * and closes the screen, and any other value sends the images on.
 */
package app.chooser;

import android.view.View;

import androidx.annotation.NonNull;

import app.camera.result.ApiResponse;
import app.camera.result.CameraCancelledException;
import app.filechooser.ServiceHolder;

import com.valtevia.library.core.base.BaseActivity;
import com.valtevia.library.core.base.BaseEvent;

@SuppressWarnings({"ALL"})
public final class ChooserClickListener implements View.OnClickListener {
    public final ImageChooserView owner;
    public final int action;

    public ChooserClickListener(@NonNull ImageChooserView owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Cancelling replies through ServiceHolder with the camera profile under "Callback"
            // and a CameraCancelledException under "Error". This is the same shape
            // CompressImagesTask sends when no image converts. It then finishes the activity if it
            // is still attached.
            case 0: {
                BaseEvent response = new ApiResponse();
                response.putExtra(owner.getParentFragment().cameraOption.getProfile(), "Callback");
                Exception ex = new CameraCancelledException();
                response.putExtra(ex, "Error");
                ServiceHolder serviceHolder = ServiceHolder.getInstance();
                serviceHolder.dispatchEvent(response);
                CameraChooserFragment parentFragment = owner.getParentFragment();
                BaseActivity activitySource = parentFragment.activity;
                if (activitySource != null) {
                    activitySource.finish();
                }
                return;
            }
            // Every action other than 0, such as the select button's 1, starts CompressImagesTask,
            // which sends the reply and finishes the activity itself.
            default: {
                CameraChooserFragment parentFragment = owner.getParentFragment();
                CompressImagesTask task = new CompressImagesTask(parentFragment);
                task.execute(null);
            }
        }
    }
}
