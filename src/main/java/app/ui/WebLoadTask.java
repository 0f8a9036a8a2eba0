/*
 * Runnable posted to the main web view fragment's web view that loads a URL chosen by type.
 */
package app.ui;

import com.valtevia.hcgwebview.view.webview.CoreWebView;

import app.security.PreferenceManager;

public final class WebLoadTask implements Runnable {
    private final String url;
    private final MainWebViewFragment host;
    private final int type;

    public WebLoadTask(MainWebViewFragment fragment, String url, int type) {
        this.type = type;
        this.host = fragment;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                // Type 0 reads webView when the task runs and skips the load if it is null; the
                // other types assume it is set.
                CoreWebView web = host.webView;
                if (web != null) {
                    web.loadUrl(this.url);
                }
            } break;
            case 1: {
                // Type 1 treats url as a direct page id, so id 42 loads the full host followed by
                // /index.jsp?directpage_id=42.
                host.webView.loadUrl(PreferenceManager.getInstance().getFullHost() + "/index.jsp?directpage_id=" + this.url);
            } break;
            default: {
                host.webView.loadUrl(this.url);
            }
            break;
        }
    }
}
