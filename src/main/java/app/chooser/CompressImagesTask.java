/*
 * Turns the chooser's captured images into the reply for the camera request and then closes the
 * screen. onPreExecute shows a loading dialog the user cannot cancel. doInBackground converts each
 * image-only adapter item into an ImagePayload holding Base64 data and a timestamp, then
 * dispatches an ApiResponse through ServiceHolder. onPostExecute dismisses the dialog and finishes
 * the activity.
 */
package app.chooser;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import app.adapter.ImageListAdapter;
import app.camera.CameraManager;
import app.camera.model.CapturedImage;
import app.camera.model.ImagePayload;
import app.camera.result.ApiResponse;
import app.camera.result.CameraCancelledException;
import app.common.ThreadTask;
import app.dialog.LoadingDialogBuilder;
import app.filechooser.ServiceHolder;
import app.security.SecurityException;

import com.valtevia.library.core.base.BaseActivity;
import com.velrolix.ehr.android.R;

import org.threeten.bp.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CompressImagesTask extends ThreadTask {

    public final CameraChooserFragment fragment;
    /**
     * Created in onPreExecute and read in onPostExecute; it is null until onPreExecute runs.
     */
    public LoadingDialogBuilder progressDialog = null;

    public CompressImagesTask(@NonNull CameraChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPreExecute() {
        BaseActivity activitySource = fragment.activity;
        progressDialog = new LoadingDialogBuilder(activitySource);
        progressDialog.build();
        progressDialog.setCancelable(false);
        progressDialog.setMessage(fragment.getString(R.string.camera_translate));
        progressDialog.setOnCancelListener(null);
        progressDialog.show();
    }

    @Override
    public final Object doInBackground(Object unused) {
        ImageListAdapter adapter = fragment.adapter;

        // filter only item has bitmap image
        List<CapturedImage> contentItems = adapter.getImageOnlyItems();

        List<ImagePayload> contents = new ArrayList<>();
        // Each item's time becomes text of the form year-month-day hour:minute:second, with hours
        // counted 0 to 23, so getTime must return a value carrying both date and time fields.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // A SecurityException on one item drops only that item: for three items where the second
        // fails, two payloads are sent.
        for (CapturedImage item : contentItems) {
            try {
                CameraManager cameraManager = CameraManager.getInstance();
                Bitmap bitmapImage = item.getBitmap();
                String imageBase64 = cameraManager.getImageBase64(bitmapImage, fragment.cameraOption.getEncodeType());
                String time = formatter.format(item.getTime());
                ImagePayload content = new ImagePayload(imageBase64, time);
                contents.add(content);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        }

        // creating response data
        ApiResponse response = new ApiResponse();
        response.putExtra(fragment.cameraOption.getProfile(), "Callback");
        // When no image converted, including when the list was empty, the reply carries a
        // CameraCancelledException under "Error" instead of an "images" list, so the requester
        // sees it as a cancel.
        if (!contents.isEmpty()) {
            response.putExtra(contents, "images");
        } else {
            Exception ex = new CameraCancelledException();
            response.putExtra(ex, "Error");
        }

        // response
        ServiceHolder serviceHolder = ServiceHolder.getInstance();
        serviceHolder.dispatchEvent(response);

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // close dialog if it still opening
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // finish activity
        BaseActivity activitySource = fragment.activity;
        if (activitySource != null) {
            activitySource.finish();
        }
    }
}
