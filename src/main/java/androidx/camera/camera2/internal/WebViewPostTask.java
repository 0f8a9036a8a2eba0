/*
 * Runnable for web view work whose argument types depend on mode. Mode 16 casts host to
 * CoreWebView and posts value's map as a URL-encoded form body to the URL in text. Every other
 * mode casts host to MainWebViewFragment and hands value's string to postCallback under the
 * callback name in text.
 */
package androidx.camera.camera2.internal;

import android.net.Uri;

import com.valtevia.hcgwebview.view.webview.CoreWebView;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.ui.MainWebViewFragment;

/**
 * A task posted to the web view: modes 14 and 15 answer the page's location or network call,
 * mode 16 posts a form to a URL.
 */
public final class WebViewPostTask implements Runnable {
    public final Object host;
    public final String text;
    public final Object value;
    public final int mode;

    public WebViewPostTask(Object host, String text, Object value, int mode) {
        this.host = host;
        this.text = text;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 16: {
                CoreWebView webView = (CoreWebView) host;
                Uri.Builder form = new Uri.Builder();
                // A null map gives an empty form. Keys and values pass through String.valueOf, so
                // nulls become "null"; for example {a=1} gives the body a=1.
                if (value != null) {
                    for (Object entry : ((Map) value).entrySet()) {
                        Map.Entry e = (Map.Entry) entry;
                        form.appendQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
                String body = form.build().getEncodedQuery();
                if (webView.destObj != null) {
                    // getEncodedQuery returns null when no parameter was added, so an empty map
                    // posts an empty byte array.
                    webView.destObj.postUrl(text, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
                }
                break;
            }
            default: {
                CoreWebView webView = ((MainWebViewFragment) host).webView;
                // When the fragment has no web view the answer is dropped; value must not be null,
                // as toString is called on it.
                if (webView != null) {
                    webView.postCallback(text, value.toString(), true);
                }
                break;
            }
        }
    }
}
