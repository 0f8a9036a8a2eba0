/*
 * Shows a child web view taken from the shared AppState on a popup screen, with a tinted
 * back-arrow button over its top-left corner that closes the screen. initView must find
 * layoutFrame before loadWebView runs, because the web view is added into that frame. When no
 * child web view exists or fetching it fails, the host activity finishes instead. Back presses
 * walk the web view's history first, and a RESULT_OK for WEB_CODE hides destObj and reloads the
 * default URL.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.common.CommonUtils;
import app.filechooser.AppState;
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;

import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.library.core.base.BaseFragment;
import com.valtevia.library.core.interfaces.ui.FragmentBackPressInterface;
import com.valtevia.library.core.interfaces.ui.FragmentReceiveInterface;
import com.velrolix.ehr.android.R;

public class PopupWebViewFragment extends BaseFragment implements FragmentBackPressInterface, FragmentReceiveInterface {

    /**
     * Request code checked in onFragmentActivityResult; only code 0 together with RESULT_OK
     * triggers the reload.
     */
    public static final int WEB_CODE = 0;

    public ConstraintLayout layoutFrame;
    public CoreWebView webView;

    @Override
    public boolean onFragmentBackPressed() {
        if (webView != null && webView.canGoBack()) {
            if (webView != null) {
                webView.goBack();
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == PopupWebViewFragment.WEB_CODE && resultCode == Activity.RESULT_OK) {
            if (webView != null) {
                if (webView.destObj != null) {
                    webView.destObj.setVisibility(View.INVISIBLE);
                }
                webView.loadDefaultUrl();
            }
        }
    }

    @Override
    public void onFragmentStart() {}

    @Override
    public ViewGroup initView(ViewGroup rootView) {

        layoutFrame = rootView.findViewById(R.id.layoutFrame);
        loadWebView();

        Context ctx = rootView.getContext();
        ImageButton btn = new ImageButton(ctx);
        btn.setOnClickListener(new ClickHandler(this, 1));
        AppState.getInstance().uiConfig.getClass();
        // The button is a 40 dp square converted to pixels for the current density, and the 0 dp
        // margins and the two zero constraints pin it to the parent's top and start edges.
        int size = CommonUtils.dpToPx(40, ctx);
        LayoutParams layoutParams = new LayoutParams(size, size);
        int util = CommonUtils.dpToPx(0, ctx);
        int start = CommonUtils.dpToPx(0, ctx);
        layoutParams.setMargins(start, util, 0, 0);
        layoutParams.topToTop = 0;
        layoutParams.startToStart = 0;

        btn.setLayoutParams(layoutParams);
        Drawable drawable = ContextCompat.getDrawable(ctx, R.drawable.baseline_arrow_back_24);
        int color = ctx.getResources().getColor(android.R.color.white, null);
        // A null drawable or a colour value of 0 stops view creation with the matching error
        // string.
        if (drawable == null) {
            throw new NullPointerException(ctx.getString(R.string.DrawableUtilResourceError));
        }
        if (color == 0) {
            throw new IllegalStateException(ctx.getString(R.string.DrawableUtilColorError));
        }
        // mutate gives this button its own drawable state, so the tint does not recolour other
        // users of the same resource.
        Drawable mutatedDrawable = drawable.mutate();
        DrawableCompat.setTint(mutatedDrawable, color);
        DrawableCompat.setTintMode(mutatedDrawable, PorterDuff.Mode.SRC_IN);

        if (mutatedDrawable == null) {
            throw new NullPointerException(ctx.getString(R.string.DrawableUtilNullError));
        }

        mutatedDrawable.setBounds(0, 0, size, size);

        btn.setImageDrawable(mutatedDrawable);
        btn.setPadding(0, 0, 0, 0);
        btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btn.setBackgroundColor(ctx.getResources().getColor(R.color.colorPrimary, null));
        layoutFrame.addView(btn);

        return rootView;
    }

    public void loadWebView() {
        try {
            // Any exception while fetching or attaching the child web view ends in the same
            // activity finish as a null result.
            webView = AppState.getInstance().mCoreWebView.getChildWebview();
            if (webView != null) {
                webView.setParentActivity(activity);
                layoutFrame.addView(webView);
            } else {
                activity.finish();
            }
        } catch (Exception e) {
            activity.finish();
        }
    }
}
