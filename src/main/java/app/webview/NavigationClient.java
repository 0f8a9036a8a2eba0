/*
 * Intercepts every WebView navigation and routes it by AppState.windowMode. Mode 1 loads the URL
 * into wv, and mode 5 hands it to an external ACTION_VIEW activity. Mode 6 builds a Custom Tabs
 * style intent with a session key, instant-apps flag, share state and an Accept-Language header,
 * then starts it. Other modes open nothing. After every branch, the originating view runs a
 * window.close() script. Both shouldOverrideUrlLoading overloads return true, so the WebView never
 * loads the URL itself.
 */
package app.webview;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import app.filechooser.AppState;

public final class NavigationClient extends WebViewClient {

    /**
     * Target for mode 1 loads and the context source for mode 6; it may differ from the view
     * passed to the callbacks.
     */
    public final WebView wv;

    public NavigationClient(WebView wv){
        this.wv = wv;
    }

    public final void handleUrl(WebView view, String url) {
        if(AppState.getInstance().windowMode == 1){
            // Loads into wv, not into the view that raised the callback.
            wv.loadUrl(url);
        }else if(AppState.getInstance().windowMode == 5){
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // With no activity to handle the URL, the error is only printed and flow goes on
                // to the close script.
                e.printStackTrace();
            }
        }else if(AppState.getInstance().windowMode == 6){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A fresh intent never has this extra, so the null binder is always added; under the
            // Custom Tabs protocol, the key's presence marks the intent as a custom-tab request.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle sessionExtras = new Bundle();
                sessionExtras.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtras(sessionExtras);
            }

            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());

            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

            int intentSdkVersion = Build.VERSION.SDK_INT;
            if(intentSdkVersion >= Build.VERSION_CODES.N){
                // Comma-separated language tags such as "en-US,fr-FR" from the adjusted default
                // locale list.
                String acceptLanguageHeader = LocaleList.getAdjustedDefault().toLanguageTags();
                if (!TextUtils.isEmpty(acceptLanguageHeader)) {
                    Bundle headerExtras;
                    if (intent.hasExtra("com.android.browser.headers")) {
                        headerExtras = intent.getBundleExtra("com.android.browser.headers");
                    } else {
                        headerExtras = new Bundle();
                    }

                    // An Accept-Language value already present is kept and never overwritten.
                    if (!headerExtras.containsKey("Accept-Language")) {
                        headerExtras.putString("Accept-Language", acceptLanguageHeader);
                        intent.putExtra("com.android.browser.headers", headerExtras);
                    }
                }
            }

            ActivityOptions animationBundle = null;
            // ActivityOptions.setShareIdentityEnabled exists from API 34; below that no options
            // bundle is passed.
            if (intentSdkVersion >= 34) {
                animationBundle = ActivityOptions.makeBasic();
                animationBundle.setShareIdentityEnabled(false);
            }
            // The options bundle is null on releases below API 34.
            Bundle bundle = animationBundle != null ? animationBundle.toBundle() : null;

            Context context = wv.getContext();
            intent.setData(Uri.parse(url));

            try {
                ContextCompat.startActivity(context, intent, bundle);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }

        // Runs after every branch, including unknown modes and failed launches.
        view.loadUrl("javascript:window.close()");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        handleUrl(view, url);
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Older callback on releases without WebResourceRequest, routed the same way.
        handleUrl(view, url);
        return true;
    }
}
