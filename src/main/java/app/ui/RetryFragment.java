/*
 * Shows the error layout with a retry button whose click goes to ClickHandler type 0, which
 * finishes the activity with RESULT_OK only when a network is connected.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.Button;

import com.valtevia.library.core.base.BaseFragment;
import com.valtevia.library.core.interfaces.ui.FragmentBackPressInterface;
import com.velrolix.ehr.android.R;

public class RetryFragment extends BaseFragment implements FragmentBackPressInterface {

    public static final int RETRY_CODE = 0;

    @Override
    public boolean onFragmentBackPressed() {
        // Returns false, the same value PopupWebViewFragment returns after handling back navigation
        // itself.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_error;
    }

    @Override
    public ViewGroup initView(ViewGroup rootView) {

        Button retryBtn = rootView.findViewById(R.id.retryBtn);
        // Whether the user leaves this screen is decided by the click handler's connectivity
        // check.
        retryBtn.setOnClickListener(new ClickHandler(this, 0));

        return rootView;
    }
}
