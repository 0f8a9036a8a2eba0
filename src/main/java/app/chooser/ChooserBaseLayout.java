/*
 * Base for chooser layouts that keep a link to the CameraChooserFragment they serve and let
 * subclasses supply the item layout id, the item holder class and the list view. The constructor
 * takes its context from the fragment's activity, so that activity must already be set.
 */
package app.chooser;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import lombok.Getter;
import lombok.Setter;

public abstract class ChooserBaseLayout extends ConstraintLayout {
    @Getter
    @Setter
    public CameraChooserFragment parentFragment;

    public ChooserBaseLayout(@NonNull CameraChooserFragment parentFragment) {
        super(parentFragment.activity.getBaseContext());
        this.setParentFragment(parentFragment);
    }

    public abstract int getViewHolderLayoutId();

    public abstract Class<? extends ImageItemHolder> getViewHolderClass();

    public abstract RecyclerView getListView();
}
