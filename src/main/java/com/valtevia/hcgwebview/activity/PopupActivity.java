/*
 * Activity that hosts a PopupWebViewFragment and reports type 3. Each created instance records
 * itself in the static current field. On destroy it destroys its own web view and clears the child
 * link on the web view held by AppState. On a new intent it reloads its web view.
 */
package com.valtevia.hcgwebview.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.library.core.base.BaseActivity;

import app.filechooser.AppState;

import app.ui.PopupWebViewFragment;

public class PopupActivity extends BaseActivity {
    public static PopupActivity current;

    public PopupActivity() {
        super(new PopupWebViewFragment());
        activityType = 3; // 액티비티 종류 구분값
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    public final void onDestroy() {
        CoreWebView webview = ((PopupWebViewFragment) contentFragment).webView;
        if (webview != null) {
            webview.destroy();
        }

        CoreWebView parent = AppState.getInstance().mCoreWebView;
        if (parent != null) {
            parent.setChildObj(null);
        }
        // Clears current only when it still points here, so a newer popup created meanwhile keeps
        // its reference.
        if (current == this) {
            current = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        PopupWebViewFragment fragment = (PopupWebViewFragment) this.contentFragment;

        CoreWebView webview = fragment.webView;
        if (webview != null) {
            // The old web view leaves the layout before loadWebView, so the frame does not keep
            // the stale view.
            fragment.layoutFrame.removeView(webview);
        }

        fragment.loadWebView();

        super.onNewIntent(intent);
    }

}
