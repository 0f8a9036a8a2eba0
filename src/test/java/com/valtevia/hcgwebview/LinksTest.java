/*
 * Works the main web view's client and the screens around it. It checks which URL schemes become
 * intents and which stay in the web view, and the refusal of SSL errors and mixed content. It also
 * covers the error screen's retry, loads driven by WebGoEvent and push payloads, and the refusal
 * of downloads. Each test acts on the CoreWebView and fragment that WebScreen builds and reads
 * results through Robolectric shadows. Listeners and allowed hosts added to the shared AppState
 * are removed in finally blocks, so later tests see it unchanged.
 */
package com.valtevia.hcgwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.valtevia.hcgwebview.activity.ErrorActivity;
import com.valtevia.hcgwebview.interfaces.WebViewCheckUrlListener;
import com.valtevia.library.core.model.json.PushPayload;
import com.velrolix.ehr.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import app.filechooser.AppState;
import app.webevent.WebGoEvent;

/** Links the page follows, the error screen, and links and downloads that come from outside. */
public class LinksTest extends WebScreen {

    @Test
    public void linksOpenTheirAppsOrStayInTheWebView() {
        WebViewClient client = shadowOf(web.destObj).getWebViewClient();
        // True means the app handled the URL itself; tel: becomes a dial intent flagged as a new,
        // single-top task.
        assertTrue(client.shouldOverrideUrlLoading(web.destObj, "tel:0101234"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0101234", dial.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, dial.getFlags());

        assertTrue(client.shouldOverrideUrlLoading(web.destObj, "mailto:a@b.c"));
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:a@b.c", mail.getDataString());

        // The body query parameter is decoded, with %20 becoming a space, and passed as the
        // sms_body extra.
        assertTrue(client.shouldOverrideUrlLoading(web.destObj, "sms:0101234?body=hi%20there"));
        Intent sms = started();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("hi there", sms.getStringExtra("sms_body"));

        // False keeps the load in the web view, and the scheme match ignores case, as the
        // upper-case HTTPS shows.
        assertFalse(client.shouldOverrideUrlLoading(web.destObj, "HTTPS://example.org/"));
        assertFalse(client.shouldOverrideUrlLoading(web.destObj, "about:blank"));
        // market: links are consumed, but nothing is started.
        assertTrue(client.shouldOverrideUrlLoading(web.destObj, "market://details?id=x"));
        assertNull(started());

        // A listener that takes a URL over keeps it from the web view.
        WebViewCheckUrlListener listener = url -> url.endsWith("/mine");
        AppState.getInstance().checkUrlListeners.add(listener);
        try {
            // The listener claims /mine, and /other falls through to the web view.
            assertTrue(client.shouldOverrideUrlLoading(web.destObj, HOST + "/mine"));
            assertFalse(client.shouldOverrideUrlLoading(web.destObj, HOST + "/other"));
        } finally {
            AppState.getInstance().checkUrlListeners.remove(listener);
        }
    }

    @Test
    public void badCertificatesAndInsecurePartsOfASecurePageAreRefused() {
        // Index 0 records a proceed, index 1 a cancel.
        boolean[] proceededCancelled = new boolean[2];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceededCancelled[0] = true;
            }

            @Override
            public void cancel() {
                proceededCancelled[1] = true;
            }
        };
        // Even with the host in the allowed list, the untrusted certificate must end in cancel.
        AppState.getInstance().sslAllowedHosts.add("127.0.0.1");
        try {
            shadowOf(web.destObj).getWebViewClient().onReceivedSslError(web.destObj, handler,
                    new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("127.0.0.1", "self", "", ""), HOST + "/"));
        } finally {
            AppState.getInstance().sslAllowedHosts.remove("127.0.0.1");
        }
        assertFalse(proceededCancelled[0]);
        assertTrue(proceededCancelled[1]);
        // Mixed content is set to never allow.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.destObj.getSettings().getMixedContentMode());
    }

    @Test
    public void errorScreenRetryReloadsWhenOnlineAndWarnsWhenOffline() {
        // False hides the web view at once, and after the looper runs, ErrorActivity is started
        // for a result.
        web.coreWebViewClient.refreshVisibility(web.destObj, false);
        assertEquals(View.INVISIBLE, web.destObj.getVisibility());
        idle();
        Intent error = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());

        ErrorActivity offline = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        ConnectivityManager manager = (ConnectivityManager) home.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Capabilities with no transport count as offline, so retry stays on the screen and shows
        // a toast.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        offline.findViewById(R.id.retryBtn).performClick();
        assertFalse(offline.isFinishing());
        assertEquals(home.getString(R.string.placeholder_text), ShadowToast.getTextOfLatestToast());

        ErrorActivity online = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        android.net.NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        // A Wi-Fi transport counts as online, so retry finishes the screen with RESULT_OK.
        shadowOf(wifi).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        online.findViewById(R.id.retryBtn).performClick();
        assertTrue(online.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(online).getResultCode());

        // Passing RESULT_OK back to the home screen reloads the web host.
        shadowOf(home).receiveResult(error, Activity.RESULT_OK, null);
        idle();
        assertEquals(HOST, shadowOf(web.destObj).getLastLoadedUrl());
    }

    @Test
    public void webGoEventAndPushLinksLoadIntoTheWebView() {
        WebGoEvent go = new WebGoEvent();
        go.putExtra(HOST + "/go", "WebGoEvent");
        go.register();
        idle();
        // Registering the event loads its URL in the web view.
        assertEquals(HOST + "/go", shadowOf(web.destObj).getLastLoadedUrl());

        PushPayload menu = new PushPayload();
        // The menu id wins over the link: 42 becomes /index.jsp?directpage_id=42 under the host.
        menu.setLinkMenu("42");
        menu.setLink(HOST + "/ignored");
        fragment.showPushMessage(false, menu);
        idle();
        assertEquals(HOST + "/index.jsp?directpage_id=42", shadowOf(web.destObj).getLastLoadedUrl());

        PushPayload ask = new PushPayload();
        ask.setLink(HOST + "/news");
        // SHOW_MESSAGE_LINK asks with a dialog first, and the link loads only after OK.
        ask.setLinkAction("SHOW_MESSAGE_LINK");
        fragment.showPushMessage(false, ask);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(HOST + "/news", shadowOf(web.destObj).getLastLoadedUrl());

        // A push link that comes after the screen's web view is gone loads nothing.
        fragment.onDestroy();
        fragment.showPushMessage(false, menu);
        idle();
        // onDestroy clears AppState's web view, and the later push leaves it null.
        assertNull(AppState.getInstance().mCoreWebView);
    }

    @Test
    public void downloadsAreRefusedWithAToast() {
        // The download listener shows the refusal toast for a PDF attachment.
        shadowOf(web.destObj).getDownloadListener().onDownloadStart(HOST + "/f.pdf", "ua", "attachment", "application/pdf", 10);
        assertEquals(home.getString(R.string.WEBVIEW_EXCEPTION_FILE_DOWNLOAD), ShadowToast.getTextOfLatestToast());
    }
}
