/*
 * Handles callbacks for the main web view fragment, and the type set at construction fixes which
 * event class is expected. Types 0 to 3 read an extra from the event, check its class, and post a
 * task onto the web view's queue so the page-side work runs on the UI thread. Nothing is posted
 * when the extra has the wrong class or the web view is null. Type 5 decides, after a page
 * finishes loading, whether the device security check runs again, and any other type posts the
 * page event to the main looper.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.camera.camera2.internal.WebViewPostTask;
import androidx.camera.view.MainThreadTask;

import com.valtevia.library.core.base.BaseActivity;
import com.valtevia.library.core.base.CoreResponse;
import com.valtevia.library.core.interfaces.event.EventModelCalled;
import com.valtevia.library.core.model.download.DownloadFile;
import com.valtevia.library.core.model.json.LocationResponse;
import com.valtevia.library.core.model.json.NetworkVo;

import java.util.Iterator;

import components.AppComponents;

import app.filechooser.AppState;
import app.request.StringUtils;
import app.security.DeviceIntegrityChecker;
import app.security.FileDownloader;
import app.security.InitSecurityCallback;
import app.security.MessageDialogHelper;
import app.security.UpdateManager;
import update.UpdateManagerHolder;

import event.DownloadResultEvent;
import events.NetworkEvent;
import events.ResultSender;

import app.dialog.DialogBuilder;

import errors.ServiceException;


import app.webevent.PageEvent;
import app.webevent.PageLoadEndEvent;
import app.webevent.PageLoadStartEvent;
import app.webevent.WebGoEvent;

public final class EventDispatcher implements EventModelCalled {
    private final MainWebViewFragment host;
    /**
     * Selects the branch in onEvent; it must match the event class this dispatcher receives,
     * otherwise the cast throws.
     */
    private final int type;

    public EventDispatcher(MainWebViewFragment fragment, int type) {
        this.type = type;
        this.host = fragment;
    }

    @Override
    public void onEvent(Object event) {
        switch (this.type) {
            case 0: {
                DownloadResultEvent evt = (DownloadResultEvent) event;
                host.getClass();
                Object dlObj = evt.getExtra("DownloadFile");
                if (dlObj instanceof DownloadFile) {
                    DownloadFile dl = (DownloadFile) dlObj;
                    // A download whose code equals the request-fail code first shows its message
                    // in an OK dialog with no listener, and the result still goes to the page
                    // below when a callback is set.
                    String failCode = CoreResponse.REQUEST_FAIL_CODE;
                    if (dl.getCodeValue().equals(failCode)) {
                        FileDownloader.getShared().getClass();
                        MessageDialogHelper.initInstance();
                        String msg = dl.getMessages();
                        new DialogBuilder()
                                .setMessage(msg)
                                .setPositiveButton(android.R.string.ok)
                                .setListener(null)
                                .build()
                                .show();
                    }
                    // Posting through the web view runs the result delivery on the UI thread that
                    // owns it, and the delivery is skipped when webView is null.
                    if (dl.getCallback() != null) {
                        View wv = host.webView;
                        if (wv != null) {
                            wv.post(new MainThreadTask(18, host, dl));
                        }
                    }
                }
            } break;
            case 1: {
                NetworkEvent evt = (NetworkEvent) event;
                host.getClass();
                Object netObj = evt.getExtra("NetworkInfo");
                Object cbObj = evt.getExtra("callback");
                // Both extras must be present with the right classes; a missing callback name or a
                // network extra of another class drops the event without a reply.
                if (netObj instanceof NetworkVo && cbObj instanceof String) {
                    View wv = host.webView;
                    if (wv != null) {
                        NetworkVo net = (NetworkVo) netObj;
                        String cb = (String) cbObj;
                        wv.post(new WebViewPostTask(host, cb, net, 15));
                    }
                }
            } break;
            case 2: {
                ResultSender evt = (ResultSender) event;
                host.getClass();
                Object locObj = evt.getExtra("GetLocation");
                Object cbObj = evt.getExtra("callback");
                if (locObj instanceof LocationResponse && cbObj instanceof String) {
                    View wv = host.webView;
                    if (wv != null) {
                        LocationResponse loc = (LocationResponse) locObj;
                        String cb = (String) cbObj;
                        wv.post(new WebViewPostTask(host, cb, loc, 14));
                    }
                }
            } break;
            case 3: {
                WebGoEvent evt = (WebGoEvent) event;
                host.getClass();
                Object urlObj = evt.getExtra("WebGoEvent");
                if (urlObj instanceof String) {
                    View wv = host.webView;
                    if (wv != null) {
                        String url = (String) urlObj;
                        // WebLoadTask type 0 loads the URL from the event and checks webView for
                        // null again when it runs.
                        wv.post(new WebLoadTask(host, url, 0));
                    }
                }
            } break;
            case 4: {
                PageLoadStartEvent evt = (PageLoadStartEvent) event;
                host.getClass();
                Object urlObj = evt.getExtra("WebPageLoadStartEvent");
                if (urlObj instanceof String && host.webView != null) {
                    String url2 = (String) urlObj;
                    Iterator it = AppState.getInstance().webEventListeners.iterator();
                    if (it.hasNext()) {
                        StringUtils.unsupported(it.next());
                        throw null;
                    }
                }
            } break;
            case 5: {
                PageLoadEndEvent evt = (PageLoadEndEvent) event;
                host.getClass();
                Object urlObj = evt.getExtra("WebPageLoadEndEvent");
                if (urlObj instanceof String && host.webView != null) {
                    String url2 = (String) urlObj;
                    Iterator it = AppState.getInstance().webEventListeners.iterator();
                    if (it.hasNext()) {
                        StringUtils.unsupported(it.next());
                        throw null;
                    }
                    DeviceIntegrityChecker.ensureInitialized();
                    BaseActivity act = host.activity;
                    // The security decision is made only while the activity's overlay view is not
                    // visible, and it is skipped when the fragment has no activity.
                    if (act != null && act.overlayView.getVisibility() != View.VISIBLE) {
                        DeviceIntegrityChecker.ensureInitialized();
                        DeviceIntegrityChecker appComp = AppComponents.checker;
                        boolean checkFresh = appComp.isCheckFresh();
                        DeviceIntegrityChecker.ensureInitialized();
                        // When the last check is not fresh, the security check runs again. When it
                        // is fresh, only the check time is refreshed and no check runs on this page
                        // load.
                        if (!checkFresh) {
                            // A ServiceException from starting the check is printed and swallowed,
                            // so page handling continues without a check.
                            try {
                                UpdateManager.ensureInitialized();
                                UpdateManagerHolder.manager.runSecurityCheck(new InitSecurityCallback());
                            } catch (ServiceException e) {
                                e.printStackTrace();
                            }
                        } else {
                            appComp.refreshCheckTime();
                        }
                    }
                }
            } break;
            default: {
                PageEvent pageEvent = (PageEvent) event;
                host.getClass();
                // A new main-looper Handler is created for each event, and MainThreadTask 17
                // receives the fragment and the event when the looper reaches it.
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new MainThreadTask(17, host, pageEvent));
            }
            break;
        }
    }
}
