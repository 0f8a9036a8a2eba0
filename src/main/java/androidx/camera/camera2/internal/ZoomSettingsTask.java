/*
 * Runnable that casts target to CustomWebViewClient and sets both zoom support and the built-in
 * zoom controls of its web view to flag; mode is stored but not read.
 */
package androidx.camera.camera2.internal;

import android.webkit.WebSettings;

import app.webview.CustomWebViewClient;

/**
 * Mode 2: applies the zoom flags to the client's web view once a page has loaded.
 */
public final class ZoomSettingsTask implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean flag;

    public ZoomSettingsTask(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
        CustomWebViewClient client = (CustomWebViewClient) target;
        // When the client has no web view yet, nothing changes.
        WebSettings settings = client.webView != null ? client.webView.getSettings() : null;
        if (settings != null) {
            settings.setSupportZoom(flag);
            settings.setBuiltInZoomControls(flag);
        }
    }
}
