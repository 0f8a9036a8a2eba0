/*
 * Shadows WebView so that the app's handler posts run on the main looper the tests idle. It also
 * records each evaluated script and each POST for the asserts.
 */
package com.valtevia.hcgwebview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** WebView under test: a main-looper handler, and a record of every script and POST the app sends. */
@Implements(WebView.class)
public class WebShadow extends ShadowWebView {
    public final List<String> scripts = new ArrayList<>();
    public String postedUrl;
    public String postedBody;

    @Implementation
    protected Handler getHandler() {
        // A new handler on each call, whose posts run only when a test idles the main looper.
        return new Handler(Looper.getMainLooper());
    }

    @Implementation
    protected void postUrl(String url, byte[] body) {
        postedUrl = url;
        // Decoded with the default charset, so the asserted form body reads back as text.
        postedBody = new String(body);
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        // The super call keeps Robolectric's own tracking of the last script and its callback,
        // which the tests also read.
        super.evaluateJavascript(script, callback);
    }
}
