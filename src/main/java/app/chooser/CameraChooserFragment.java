/*
 * Builds the camera image chooser screen and receives camera results for it. initView registers
 * the fragment as the CameraManager callback and creates an ImageChooserView. It inflates the
 * chooser layout into that view, wires the close and select buttons to ChooserClickListener
 * actions 0 and 1, and attaches an ImageListAdapter to the grid. onResult then adds each captured
 * bitmap to that adapter, or shows a toast when a capture fails. The public adapter and
 * cameraOption fields are read by ImageChooserView when it redraws the grid, and by the click
 * listener and CompressImagesTask when the user finishes.
 */
package app.chooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.MainThreadTask;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageListAdapter;
import app.camera.CameraManager;
import app.camera.result.CameraCancelledException;
import app.camera.result.NoCameraException;
import camera2.CameraSettings;
import app.decoration.ItemSpacingDecoration;
import app.filechooser.ServiceHolder;
import app.request.StringUtils;
import app.webview.WebViewTaskRunner;

import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.BaseFragment;
import com.valtevia.module.camera.extension.CameraCallback;
import com.velrolix.ehr.android.R;

import session.Session;

@SuppressWarnings("MissingPermission")
public class CameraChooserFragment extends BaseFragment implements CameraCallback {

    public ImageChooserView chooserView;

    public ImageListAdapter adapter;

    /**
     * Its profile and encode type are read when the chooser replies, so it must be set before
     * either button is pressed.
     */
    public CameraSettings cameraOption;

    /**
     * A non-null image wins: it is appended, and any error passed with it is ignored. With both
     * arguments null nothing happens.
     */
    @Override
    public final void onResult(@Nullable Exception error, @Nullable Bitmap image) {
        if (image != null) {
            adapter.addImageItem(image);
            return;
        }

        if (error != null) {
            // The generic failure text is the default; only NoCameraException and
            // CameraCancelledException replace it with a more specific message.
            int resId = R.string.failed_take_pickture;
            String errMessage = getString(resId);
            if (error instanceof NoCameraException) {
                resId = R.string.failed_no_camera;
                errMessage = getString(resId);
            } else if (error instanceof CameraCancelledException) {
                resId = R.string.failed_cancel_camera;
                errMessage = getString(resId);
            }
            // ensureTertiary runs before Session.tertiary is read, and the toast goes through
            // whatever holder is found there at that point.
            ServiceHolder.ensureTertiary();
            ServiceHolder session = Session.tertiary;
            session.showToast(errMessage);
        }

    }

    @Override
    public final ViewGroup initView(@NonNull ViewGroup container) {
        // Registering here is what routes later capture results to onResult.
        CameraManager.getInstance().callback = this;
        int id = StringUtils.getResourceId(23);
        ConstraintLayout baseLayout = container.findViewById(id);

        ImageChooserView chooserView = new ImageChooserView(this);
        this.chooserView = chooserView;
        // An IllegalStateException thrown while setting up the chooser view is printed, and setup continues.
        try {
            int viewId = View.generateViewId();
            chooserView.setId(viewId);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            chooserView.setLayoutParams(layoutParams);
            baseLayout.post(new MainThreadTask(26, this, baseLayout));
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }

        // binding items
        LayoutInflater inflater = (LayoutInflater) chooserView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = R.layout.layout_image_chooser;
        View itemView = inflater.inflate(layoutId, null, false);
        // Inflated with no parent, the root keeps View.NO_ID unless the layout sets one, so an id
        // is generated before it is added to the ConstraintLayout.
        if (itemView.getId() == View.NO_ID) {
            itemView.setId(View.generateViewId());
        }
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(layoutParams);
        chooserView.addView(itemView);
        chooserView.post(new MainThreadTask(27, chooserView, itemView));

        ImageButton closeButton = itemView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new ChooserClickListener(chooserView, 0));

        Button selectButton = itemView.findViewById(R.id.selectButton);
        selectButton.setOnClickListener(new ChooserClickListener(chooserView, 1));

        RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
        // The RecyclerView must be stored on the view before applyGridLayout runs, because that
        // method sets the layout manager through this field.
        chooserView.recyclerView = recyclerView;
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        // On a first call this.adapter is still unset, so applyGridLayout skips its
        // notifyDataSetChanged step.
        chooserView.applyGridLayout(chooserView.getContext());

        ImageListAdapter adapter = new ImageListAdapter(this);
        this.adapter = adapter;
        // A new adapter that starts empty gets one item from addNextItem, so the grid starts with
        // at least one item.
        if (adapter.getItemCount() == 0) {
            adapter.addNextItem();
        }
        chooserView.getListView().setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The runner is posted to the application's main looper, so it runs on the main thread
        // rather than inside this call.
        final Runnable taskRunner = new WebViewTaskRunner(this, 3);
        Looper mainLooper = BaseApplication.getInstance().getMainLooper();
        Handler handler = new Handler(mainLooper);
        handler.post(taskRunner);

        // The container passed in is returned, not the chooser view.
        return container;
    }

}
