/*
 * Chooser layout that holds the image grid and sizes its columns to the screen. applyGridLayout
 * builds a GridLayoutManager from the current width and orientation, and onConfigurationChanged
 * reruns it so a rotation lays the grid out again.
 */
package app.chooser;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import camera2.CameraSettings;
import app.common.CommonUtils;
import app.common.Size;

import com.velrolix.ehr.android.R;

import lombok.Getter;
import lombok.Setter;

@SuppressWarnings("unchecked")
public final class ImageChooserView extends ChooserBaseLayout {

    @Getter
    @Setter
    public CameraSettings cameraOption;

    public RecyclerView recyclerView;
    public static final int defaultState;

    protected ImageChooserView() {
        super(null);
    }

    public ImageChooserView(@NonNull CameraChooserFragment parentFragment) {
        super(parentFragment);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Context context = this.getParentFragment().getContext();
        applyGridLayout(context);
    }

    /**
     * Outside landscape there are always three columns. In landscape each column is capped at
     * 200dp and at least three are used. For example, with 2400px of width at density 2, the
     * margin is 80px and 2320px remain; 2320/3 is 773, so the item width is capped at 400, and
     * 2320/400 gives 5 columns.
     */
    public final void applyGridLayout(Context context) {
        // get current screen size
        Size screenSize = CommonUtils.getScreenSize(context, true);

        // define item layout
        int minItemSize = CommonUtils.dpToPx(200.0F, context);
        int totalMargin = CommonUtils.dpToPx(40.0F, context);
        int availableWidth = screenSize.width - totalMargin;
        int itemWidth = Math.min(availableWidth / 3, minItemSize);

        int spanCount = 3;
        int screenOrientation = context.getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = Math.max(3, availableWidth / itemWidth);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        // recyclerView must already be assigned, as the fragment does before its first call.
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is refreshed only when one exists, which covers the first layout pass made
        // before the fragment creates it.
        if (getParentFragment() != null && getParentFragment().adapter != null) {
            getParentFragment().adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Class<? extends ImageItemHolder> getViewHolderClass() {
        return ImageItemHolder.class;
    }

    @Override
    public int getViewHolderLayoutId() {
        return R.layout.layout_image_chooser_item;
    }

    @Override
    public RecyclerView getListView() {
        return this.recyclerView;
    }

    static {
        defaultState = 0;
    }
}
