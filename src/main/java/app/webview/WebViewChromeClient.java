/*
 * WebChromeClient that sends page-initiated browser UI to app components. New windows become child
 * CoreWebViews shown inline, in PopupActivity or in a dialog, depending on AppState.windowMode. JS
 * alert, confirm and prompt become app dialogs, geolocation prompts go through a runtime
 * permission request, and file inputs go to the shared FileChooser. Console messages are forwarded
 * to ServiceHolder when logging is on. webView must be set before these callbacks fire, since they
 * read it; progressListener may stay null. Nested windows are tracked by window depth and by
 * parent/child links on CoreWebView.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.work.impl.d0_2;

import app.console.ConsoleLogEntry;
import app.dialog.BaseDialogBuilder;
import app.dialog.DialogBuilder;
import app.emitter.ResultEmitter;
import app.exception.AppException;
import permissions.PermissionException;
import app.filechooser.AppState;
import app.filechooser.FileChooser;
import app.filechooser.FileChooserHolder;
import app.filechooser.FileChooserMode;
import app.filechooser.ServiceHolder;
import app.mode.WindowModes;
import app.observer.ResultObserver;
import app.permission.request.PermissionRequest;
import app.permission.request.RequestCallback;
import app.request.StringUtils;
import app.security.SplashManager;

import com.valtevia.hcgwebview.activity.PopupActivity;
import com.valtevia.hcgwebview.interfaces.WebViewProgressListener;
import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.library.core.activity.HomeActivity;
import com.valtevia.library.core.base.BaseActivity;

import org.threeten.bp.LocalDateTime;

import java.util.HashMap;

public final class WebViewChromeClient extends WebChromeClient {
    /**
     * Origin and callback are held between the geolocation prompt and the permission result. Both
     * are cleared once the result arrives, so a second prompt made before the first resolves
     * overwrites them.
     */
    public String pendingOrigin;
    public GeolocationPermissions.Callback geolocationCallback;

    public static final int DEFAULT_FLAG = 0;
    public WebViewProgressListener progressListener;
    public CoreWebView webView;


    /**
     * A depth-0 view is closed through onCloseWindow. A nested view is handled by the window
     * mode's ordinal: ordinals 1 and 3 remove and/or destroy it depending on the raw windowMode
     * value, then unlink it from its parent. Ordinal 2 finishes the current PopupActivity, and any
     * other ordinal falls back to the default close handling.
     */
    public void handleWindowClose(CoreWebView w) {
        if (w.getWindowDeep() == 0) {
            onCloseWindow(w.getDestObj());
        } else {
            switch (WindowModes.ordinalOf(AppState.getInstance().windowMode)) {
                case 1:
                case 3:

                    if (AppState.getInstance().windowMode == 2) {
                        try {
                            ((ViewGroup) w.getParent()).removeView(w);
                            w.destroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (AppState.getInstance().windowMode == 4) w.destroy();
                    // Unlinks only if the parent still points at this view, so a different child
                    // opened since then is kept.
                    if (w.getParentObj() != null && w.getParentObj().getChildObj() == w) {
                        w.getParentObj().setChildObj(null);
                    }
                    break;
                case 2:
                    if (PopupActivity.current != null) PopupActivity.current.finish();
                    break;
                default:
                    super.onCloseWindow(w.getDestObj());
                    break;
            }
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        // When nested, this closes the client's own webView rather than the window argument;
        // top-level windows keep the default behaviour.
        if (webView.getWindowDeep() != 0) {
            handleWindowClose(webView);
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Entries are captured with the current local time only while logging is enabled. The
        // super result is returned either way, so default console handling is unchanged.
        if (AppState.getInstance().consoleLogEnabled) {
            ConsoleLogEntry info = new ConsoleLogEntry();

            info.level = consoleMessage.messageLevel().toString();
            info.message = consoleMessage.message();
            info.lineNumber = consoleMessage.lineNumber();
            info.sourceId = consoleMessage.sourceId();
            info.timestamp = LocalDateTime.now();

            ServiceHolder.getInstance().dispatchEvent(info);
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Asks the view for the focused node's href and reads "url" from the message data right
        // away. It stays "NONE" when no data is attached, and is then logged as an open_new_window
        // event.
        Message m = view.getHandler().obtainMessage();
        view.requestFocusNodeHref(m);
        String msg = "NONE";
        if (m.getData() != null) msg = m.getData().getString("url");

        HashMap<String, String> logParams = new HashMap<>();
        logParams.put("url", msg);
        ServiceHolder.ensureSecondary();
        d0_2.e.logEvent("open_new_window", logParams);


        // Raw modes 1, 5 and 6, and any nested opener, get a plain WebView child whose navigation
        // is handled by NavigationClient with the opener view; no CoreWebView link is made.
        if (AppState.getInstance().windowMode == 1 || AppState.getInstance().windowMode == 5
                || AppState.getInstance().windowMode == 6 || webView.getWindowDeep() != 0) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            WebView childView = new WebView(view.getContext());
            childView.setWebViewClient(new NavigationClient(view));
            transport.setWebView(childView);
            resultMsg.sendToTarget();
            return true;
        }
        try {

            // The child is one level deeper than its opener and is linked both ways, which
            // handleWindowClose relies on later.
            CoreWebView childView = new CoreWebView(webView.getContext(),
                    webView.getWindowDeep() + 1);

            childView.setParentObj(webView);
            childView.setId(View.generateViewId());

            childView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            webView.setChildObj(childView);
            // Ordinal 1 adds the child beside the opener in the same parent layout, 2 starts
            // PopupActivity in a new task, and 3 shows the child in a modal transparent dialog.
            // Other ordinals attach it nowhere but still hand it to the transport.
            switch (WindowModes.ordinalOf(AppState.getInstance().windowMode)) {
                case 1:
                    ((ViewGroup) webView.getParent()).addView(childView);
                    break;
                case 2:
                    Context context = webView.getContext();
                    Intent intent = new Intent(context, PopupActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 3:
                    BaseDialogBuilder dialog = new DialogBuilder();
                    dialog.contentView = childView;
                    dialog.modal = true;
                    dialog.transparent = true;
                    dialog.softInputMode = true;
                    dialog.centered = true;
                    dialog.applyStyle().setNegativeButton(StringUtils.stringRes(9)).setNegativeListener(new DialogActionListener(0)).build().show();
                    break;
            }
            // The transport receives the inner WebView (destObj), and sendToTarget completes the
            // window creation.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(childView.getDestObj());
            resultMsg.sendToTarget();

        } catch (Exception ex) {
            ex.printStackTrace();
            // Returning false tells WebView that no window was created.
            return false;
        }


        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        pendingOrigin = origin;
        geolocationCallback = callback;

        // Asks for both coarse and fine location. The observer grants the page geolocation only on
        // a positive result and never asks WebView to retain the decision (last invoke argument
        // false).
        PermissionRequest request = new PermissionRequest();
        request.permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"};
        ResultObserver observer = new ResultObserver(
                granted -> {
                    if (granted) {
                        if (geolocationCallback != null) {
                            geolocationCallback.invoke(pendingOrigin, true, false);
                        }
                    } else {

                        if (geolocationCallback != null) {
                            geolocationCallback.invoke(pendingOrigin, false, false);
                        }
                    }
                    // Cleared after each answer so a stale callback is not invoked twice.
                    geolocationCallback = null;
                    pendingOrigin = null;

                });

        // subscribes the observer to the permission request result
        try {
            // Observer, emitter and RequestCallback are wired before launch, so a launch failure
            // is reported to the observer through emitter.onError.
            ResultEmitter emitter = new ResultEmitter(observer);
            observer.onSubscribe(emitter);
            try {
                RequestCallback listener = new RequestCallback(emitter);
                try {
                    request.callback = listener;
                    PermissionRequest.launch(request);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            } catch (Throwable e) {
                androidx.camera.core.impl.utils.q_2.W(e);
                emitter.onError(e);
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            androidx.camera.core.impl.utils.q_2.W(e);
            NullPointerException failure = new NullPointerException("subscribeActual failed");
            failure.initCause(e);
            throw failure;
        }

    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Uses the view's parent activity, else the home activity. If neither exists or the
        // overlay is visible, the JS call is cancelled so the page is not left waiting on an
        // unanswered dialog.
        BaseActivity activity = webView.getParentActivity();
        if (activity == null) activity = SplashManager.getInstance().homeActivity;
        if (activity != null && activity.overlayView.getVisibility() != View.VISIBLE) {
            // One OK button, wired as the negative button, whose listener resolves the JsResult.
            BaseDialogBuilder dialog = new DialogBuilder().setMessage(message).setNegativeButton(android.R.string.ok)
                    .setNegativeListener(new JsResultClickListener(result, 2));
            dialog.positive = true;
            dialog.negative = true;
            dialog.prepare().applyStyle().applyLayout().build().show();
        } else {
            result.cancel();
        }
        return true;
    }


    /**
     * Action codes given to JsResultClickListener for the confirm dialog's OK and Cancel buttons.
     */
    private static final int ALERT_ON_CONFIRM = 0;
    private static final int ALERT_ON_CANCEL = 1;

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        BaseActivity activity = webView.getParentActivity();
        if (activity == null) activity = SplashManager.getInstance().homeActivity;
        if (activity != null && activity.overlayView.getVisibility() != View.VISIBLE) {
            BaseDialogBuilder dialog = new DialogBuilder().setMessage(message).setPositiveButtons(new int[]{android.R.string.ok})
                    .setPositiveListener(new JsResultClickListener(result, ALERT_ON_CONFIRM))
                    .setNegativeButton(android.R.string.cancel).setNegativeListener(new JsResultClickListener(result, ALERT_ON_CANCEL));
            dialog.positive = true;
            dialog.negative = true;
            dialog.prepare().applyStyle().applyLayout().build().show();
        } else {
            result.cancel();
        }
        return true;
    }


    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        BaseActivity activity = webView.getParentActivity();
        if (activity == null) activity = SplashManager.getInstance().homeActivity;
        if (activity != null && activity.overlayView.getVisibility() != View.VISIBLE) {
            // The prompt shows an EditText prefilled with defaultValue; PromptClickListener is
            // handed both the result and the field.
            final EditText editText = new EditText(view.getContext());
            editText.setText(defaultValue);
            BaseDialogBuilder dialog = new DialogBuilder().setMessage(message).setNegativeButton(android.R.string.ok)
                    .setNegativeListener(new PromptClickListener(0, result, editText));
            dialog.contentView = editText;
            BaseDialogBuilder prepared = dialog.prepare().applyStyle().applyLayout();
            prepared.positive = true;
            prepared.negative = true;
            prepared.prepare().build().show();
        } else {
            result.cancel();
        }
        return true;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only signals that progress changed; newProgress itself is not passed on.
        if (progressListener != null) {
            progressListener.onProgress();
        }


    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<android.net.Uri[]> filePathCallback, FileChooserParams fileChooserParams) {


        fileChooserParams.getMode();
        StringBuilder mimeType = new StringBuilder();
        for (String st : fileChooserParams.getAcceptTypes()) {
            if (st != null && !st.isEmpty()) {
                mimeType.append(st).append(";");
            }
        }
        if (mimeType.length() == 0)
            mimeType = new StringBuilder("*/*");


        Boolean isCapture = fileChooserParams.isCaptureEnabled();

        HomeActivity activity = SplashManager.getInstance().homeActivity;
        final int selectMode = fileChooserParams.getMode();

        // Capture-enabled inputs open the camera and others the file system; the WebView selection
        // mode is passed through unchanged.
        FileChooserMode fileChooserMode = isCapture ? FileChooserMode.CAMERA : FileChooserMode.FILE_SYSTEM;
        try {
            FileChooser.ensureInitialized();
            FileChooserHolder.instance.openChooser(
                    activity,
                    filePathCallback,
                    mimeType.toString(),
                    fileChooserMode,
                    selectMode
            );

        } catch (AppException e) {
            // On AppException the callback is only stored on the shared chooser; nothing is
            // delivered here.
            FileChooser.ensureInitialized();
            FileChooserHolder.instance
                    .filePathCallback = filePathCallback;

        } catch (PermissionException e) {
            // Stores the callback and requests permissions with the same arguments. If that also
            // fails, the callback is cleared and given null, which releases the page's file input.
            FileChooser.ensureInitialized();
            FileChooser c = FileChooserHolder.instance;
            c.filePathCallback = filePathCallback;
            try {
                FileChooser.ensureInitialized();
                c.requestPermissions(activity,
                        mimeType.toString(),
                        fileChooserMode,
                        selectMode);
            } catch (AppException se) {
                se.printStackTrace();
                c.filePathCallback = null;
                filePathCallback.onReceiveValue(null);
            }
        }


        // Every path returns true, telling WebView this client has taken charge of
        // filePathCallback.
        return true;

    }


}
