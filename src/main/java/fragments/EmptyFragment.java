package fragments;

import android.view.ViewGroup;

import com.valtevia.library.core.base.BaseFragment;

/**
 * An empty content fragment, for a screen that shows its own fragment once it is created.
 */
public final class EmptyFragment extends BaseFragment {
    @Override
    public ViewGroup initView(ViewGroup base) {
        return base;
    }
}
