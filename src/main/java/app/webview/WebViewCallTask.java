/*
 * Runnable that carries one deferred action, chosen by mode. Mode 1 reports a permission result to
 * a PermissionManager's callback. Mode 0 calls a named JavaScript function in a CoreWebView with a
 * message argument. The three Object fields are cast according to mode, so the constructor
 * arguments must have the types that mode expects. Any other mode value does nothing.
 */
package app.webview;

import app.exception.AppException;
import app.request.StringUtils;

import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.library.core.base.PermissionManager;

public final class WebViewCallTask implements Runnable {
    /**
     * Target of the action: a PermissionManager in mode 1, a CoreWebView in mode 0.
     */
    public final Object primary;
    public final Object value;
    public final Object tertiary;
    /**
     * In mode 1 this chooses between granted and denied; in mode 0 it is passed to
     * ResetFunctionCallback as resetOnExit.
     */
    public final boolean enabled;
    public final int mode;

    public WebViewCallTask(Object primary, Object value, Object tertiary, boolean enabled, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.value = value;
        this.tertiary = tertiary;
        this.enabled = enabled;
    }

    /**
     * Fixes mode to 1. value is the argument for the granted callback and tertiary the argument
     * for the denied one.
     */
    public WebViewCallTask(PermissionManager primary, boolean enabled, String value, String tertiary) {
        this.mode = 1;
        this.primary = primary;
        this.value = value;
        this.tertiary = tertiary;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1:
                PermissionManager manager = (PermissionManager) primary;
                try {
                    String value1 = (String) value;
                    String value2 = (String) tertiary;
                    if (enabled) {
                        manager.permissionCallback.onPermissionGranted(value1);


                    } else {
                        manager.permissionCallback.onPermissionDenied(value2);

                    }
                } catch (AppException e) {
                    // Callback failures are printed and swallowed, so the runnable itself does not
                    // throw AppException.
                    e.printStackTrace();
                }
                break;
            case 0:
                CoreWebView webView = (CoreWebView) primary;
                String message = (String) value;
                String source = (String) tertiary;
                String data = message.trim();
                // console.* calls get the trimmed message as a quoted string, e.g. "console.log"
                // with " hi " runs console.log('hi'); other functions receive the text as a raw
                // expression.
                // Backslashes and quotes in a quoted message are escaped.
                if (source.startsWith("console.")) data = StringUtils.concat("'", data.replace("\\", "\\\\").replace("'", "\\'"), "'");
                // Example: source "setToken" with message " abc " evaluates
                // javascript:setToken(abc). The callback may then null setToken.
                webView.evaluateJavascript("javascript:" + source + "(" + data + ")",
                        new ResetFunctionCallback(webView, source, enabled));
                break;
        }
    }
}
