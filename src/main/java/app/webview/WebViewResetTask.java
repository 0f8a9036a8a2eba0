/*
 * Runnable that applies one of two changes to a CoreWebView's inner WebView (destObj), chosen by
 * mode. Mode 0 clears the cache, then either loads about:blank (flag true) or reloads, and finally
 * removes and flushes all cookies. Any other mode turns zoom support and built-in zoom controls on
 * or off according to flag.
 */
package app.webview;

import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valtevia.hcgwebview.view.webview.CoreWebView;

public final class WebViewResetTask implements Runnable {
    public final int mode;
    public final CoreWebView webView;
    public final boolean flag;

    public WebViewResetTask(CoreWebView webView, boolean flag, int mode) {
        this.mode = mode;
        this.webView = webView;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (mode) {
            default:
                WebSettings settings = webView.destObj.getSettings();
                if (settings != null) {
                    settings.setSupportZoom(flag);
                    settings.setBuiltInZoomControls(flag);

                    // A scale of 0 asks WebView to use its default initial scale.
                    webView.destObj.setInitialScale(0);
                }
                break;
            case 0:
                try {
                    WebView page = webView.destObj;
                    if (page != null) {
                        page.clearCache(true);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if (flag) {
                    webView.loadRequest("about:blank", "GET", null);
                } else {
                    webView.reload();
                }
                // Cookies are cleared after the load or reload has started; with a null callback,
                // removeAllCookies does not report when it finishes.
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
        }


    }
}
