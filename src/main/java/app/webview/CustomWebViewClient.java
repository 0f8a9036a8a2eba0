/*
 * CustomWebViewClient sorts WebView navigation: tel, mailto and sms links go to other apps, other
 * URLs pass through the registered check listeners, and http or about:blank loads stay in the
 * view. Page start and page finish each register a load event tagged with the URL. Page finish
 * also shows the view again, clears history once when asked, flushes cookies and applies viewport
 * and zoom settings. Main-frame HTTP and network errors all reach the four-argument
 * onReceivedError, which logs them and lets refreshVisibility decide whether to hide the view. The
 * webView field must be set before onPageFinished or refreshVisibility runs, because both
 * dereference it.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.camera.view.MainThreadTask;
import androidx.work.impl.d0_2;

import app.filechooser.AppState;
import app.filechooser.DialogRunnable;
import app.filechooser.ServiceHolder;
import events.LocationUpdateEvent;
import app.security.SplashManager;
import app.urlcheck.SecurityException;
import app.webevent.PageLoadEndEvent;
import app.webevent.PageLoadStartEvent;
import com.valtevia.hcgwebview.interfaces.WebViewCheckUrlListener;
import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.library.core.base.BaseActivity;
import com.valtevia.library.core.base.BaseEvent;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

public final class CustomWebViewClient extends WebViewClient {
    public static final int DEFAULT_STATE;
    public CoreWebView webView;
    /**
     * When true, onPageFinished rewrites the loaded page's viewport meta tag; set from outside
     * this class.
     */
    public boolean mobileViewport = false;
    /**
     * One-shot flag: the next finished load clears the back stack and then resets it to false.
     */
    public boolean clearHistoryPending = false;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Returns true when the URL is consumed here, so the WebView must not load it, and false to
     * let the WebView load it. The tel, mailto and sms prefixes are matched case-sensitively, so
     * "TEL:123" falls through to the listeners. The http and file checks lower-case the URL first.
     */
    public static boolean handleSpecialUrl(WebView webView, String url) {
        Context context = webView.getContext();
        // True is returned even when there is no context or the dialer fails to start, so a tel
        // link never loads inside the view.
        if (url.startsWith("tel:")) {
            if (context != null) {
                try {
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                    // NEW_TASK lets startActivity work even when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (url.startsWith("mailto:")) {
            if (context != null) {
                try {
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else if (url.startsWith("sms:")) {
            if (context != null) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri parse = Uri.parse(url);
                    try {
                        intent.putExtra("sms_body", URLDecoder.decode(Uri.parse("sms://" + url.substring(4)).getQueryParameter("body"), StandardCharsets.UTF_8.name()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.setType("vnd.android-dir/mms-sms");
                    intent.setData(parse);
                    context.startActivity(intent);
                } catch (Exception ignored) {
                    // Fall back to a plain SENDTO intent
                    try {
                        context.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(url)));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            return true;
        } else {
            // Listeners are asked in order, and the first that returns true consumes the URL. A
            // SecurityException from one listener is printed, and the next listener is still
            // asked.
            Iterator<WebViewCheckUrlListener> it = AppState.getInstance().checkUrlListeners.iterator();
            while (it.hasNext()) {
                try {
                    if (it.next().checkUrl(url)) {
                        return true;
                    }
                } catch (SecurityException e3) {
                    e3.printStackTrace();
                }
            }
            if (url.toLowerCase().startsWith("http") || url.startsWith("about:blank")) {
                return false;
            }
            Uri parse2 = Uri.parse(url);
            return !url.toLowerCase().startsWith("file") || !parse2.getLastPathSegment().equals("test.html");
        }
    }

    /**
     * The parent activity comes from the webView field, falling back to the top screen, but
     * visibility is changed on the parameter view. Acceptable content changes nothing. Otherwise,
     * with the overlay hidden, the view becomes INVISIBLE and a DialogRunnable is posted. With the
     * overlay showing, a MainThreadTask holding this client and the view is posted one second
     * later.
     */
    public final void refreshVisibility(WebView webView, boolean isContentAcceptable) {
        BaseActivity parentActivity = this.webView.getParentActivity();
        if (parentActivity == null) {
            parentActivity = SplashManager.getInstance().getTopScreen();
        }
        if (parentActivity == null || parentActivity.overlayView == null) {
            return;
        }
        if (parentActivity.overlayView.getVisibility() != View.VISIBLE && !isContentAcceptable) {
            webView.setVisibility(View.INVISIBLE);
            AppState.getInstance().getClass();
            new Handler(Looper.getMainLooper()).post(new DialogRunnable(parentActivity, 0));
        } else if (parentActivity.overlayView.getVisibility() == View.VISIBLE && !isContentAcceptable) {
            new Handler(Looper.getMainLooper()).postDelayed(new MainThreadTask(22, (Object) this, (Object) webView), 1000);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Undoes the INVISIBLE set by refreshVisibility once a later load finishes.
        view.setVisibility(View.VISIBLE);
        if (this.clearHistoryPending) {
            // Cleared only after the load finishes, so the page just loaded stays the current
            // entry.
            view.clearHistory();
            this.clearHistoryPending = false;
        }
        if (AppState.getInstance().flushCookies) {
            // Writes in-memory cookies to persistent storage when the global setting asks for it.
            CookieManager.getInstance().flush();
        }
        if (!this.mobileViewport) {
            if (this.webView.getWindowDeep() > 0) {
                AppState.getInstance().getClass();
            }
        } else {
            // Sets the viewport to device width and allows user zoom up to 10x. If the page has no
            // viewport meta tag, the script fails inside the page and nothing changes.
            view.evaluateJavascript("javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'width=device-width,initial-scale=1.0,maximum-scale=10.0,user-scalable=yes');", new ScriptValueCallback(3));
        }

        // Zoom is enabled only when both the global setting and this view's zoomAble are true. The
        // flag is applied through a task posted to the view's queue.
        boolean z = AppState.getInstance().zoomEnabled && this.webView.zoomAble;
        webView.post(new androidx.camera.camera2.internal.ZoomSettingsTask(2, (Object) this, z));

        if (AppState.getInstance().usePageFinishedCallback) {
            AppState.getInstance().getClass();
            AppState.getInstance().getClass();
        }
        BaseEvent loadEndEvent = new PageLoadEndEvent();
        loadEndEvent.putExtra(url, "WebPageLoadEndEvent");
        loadEndEvent.register();
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // A LocationUpdateEvent is dispatched on every page start, before the start event is
        // registered.
        ServiceHolder.getInstance().dispatchEvent(new LocationUpdateEvent());
        BaseEvent loadStartEvent = new PageLoadStartEvent();
        loadStartEvent.putExtra(url, "WebPageLoadStartEvent");
        loadStartEvent.register();
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // The acceptability verdict for the URL can be forced to true by the three prefix checks
        // below. That verdict then decides, in refreshVisibility, whether the view is hidden.
        boolean isContentAcceptable = AppState.getInstance().compareModels.isPassAbleContent(failingUrl);
        if (failingUrl.equals(d0_2.a("")) || failingUrl.startsWith(d0_2.a("")) || failingUrl.startsWith(d0_2.a(""))) {
            isContentAcceptable = true;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("errorCode", Integer.valueOf(errorCode));
        hashMap.put("description", description);
        hashMap.put("failingUrl", failingUrl);

        // Runs before the log call, which goes through d0_2.e.
        ServiceHolder.ensureSecondary();
        d0_2.e.logEvent("error_occur", hashMap);

        refreshVisibility(webView, isContentAcceptable);
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        // Only the page itself, not an image or other part of it, is an error of the page.
        if (!webResourceRequest.isForMainFrame()) return;
        // HTTP status codes are positive, while WebViewClient network error codes are negative, so
        // the logged errorCode tells the two kinds apart.
        onReceivedError(webView, webResourceResponse.getStatusCode(), webResourceResponse.getReasonPhrase(), webResourceRequest.getUrl().toString());
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // A certificate that fails its check is never accepted, whatever the host.
        sslErrorHandler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Both overloads share handleSpecialUrl, so request-based and string-based callbacks route
        // URLs the same way.
        return handleSpecialUrl(webView, webResourceRequest.getUrl().toString());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return handleSpecialUrl(webView, url);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Failed images, scripts and other subresources are ignored, as in the HTTP error handler.
        if (!webResourceRequest.isForMainFrame()) return;
        onReceivedError(webView, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), webResourceRequest.getUrl().toString());
    }
}
