/*
 * A LinearLayout that inflates a layout holding a WebView, a progress bar and an optional footer
 * list, sets the WebView up from the shared AppState singleton, and exposes itself to page
 * JavaScript under the name "API". Navigation calls (loadUrl, loadRequest, reload, goBack,
 * canGoBack, getUrl) are passed down the childObj chain, so the deepest child CoreWebView handles
 * them. Pages call call(method, json, callback). It moves the page's callback to a unique reply
 * name and runs either a registered script event or a numbered built-in command. A JSON result
 * then goes back through postCallback. initView creates the clients that setParentActivity writes
 * into, and destroy tears down children before clearing its own WebView and clients.
 */
package com.valtevia.hcgwebview.view.webview;

import app.adapter.ImageListAdapter;
import callbacks.PermissionCallback;
import app.common.CommonUtils;
import components.AppComponents;
import app.filechooser.AppState;
import app.filechooser.ServiceHolder;
import app.dialog.DialogBuilder;
import events.LocationUpdateEvent;
import permissions.PermissionException;
import app.error.SecurityException;
import mapping.CodeMapper;
import resolver.ContextResolver;
import script.ScriptEventEntry;
import app.security.DeviceIntegrityChecker;
import app.security.InitSecurityCallback;
import app.security.LocationHolder;
import app.security.LocationService;
import app.security.WifiHolder;
import app.security.NetworkStateProvider;
import app.security.PreferenceManager;
import app.security.SplashManager;
import app.security.UpdateManager;
import update.UpdateManagerHolder;
import session.Session;
import app.webview.CustomWebViewClient;
import app.webview.WebViewChromeClient;
import app.webview.DialogActionListener;
import app.webview.PullToReloadTouchListener;
import app.webview.WebViewCallTask;
import app.webview.WebViewDownloadListener;
import app.webview.WebViewResetTask;
import app.webview.WebViewTaskRunner;
import app.request.StringUtils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.v0_2;
import androidx.camera.camera2.internal.WebViewPostTask;
import androidx.camera.view.MainThreadTask;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.d0_2;

import com.valtevia.hcgwebview.interfaces.WebViewProgressListener;
import com.valtevia.hcgwebview.interfaces.WebViewScriptEventCallback;
import com.valtevia.hcgwebview.model.json.CommandUrlVo;
import com.valtevia.hcgwebview.model.json.EnableVo;
import com.valtevia.hcgwebview.model.json.GetDeviceInfoResponse;
import com.valtevia.hcgwebview.model.json.SelectChooserVo;
import com.valtevia.hcgwebview.model.json.TerminateVo;
import com.valtevia.library.core.base.BaseActivity;
import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.CoreResponse;
import com.google.android.datatransport.runtime.a_2;
import com.google.gson.Gson;
import com.velrolix.ehr.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Getter;
import lombok.Setter;

/**
 * 각 webview 인스턴스 마다 포함되는 클래스
 * 프로젝트 내에서 생성하여도 되고, layout.xml에 추가해도 됨
 */
public class CoreWebView extends LinearLayout implements WebViewProgressListener {

    /**
     * The embedded WebView taken from the inflated layout. destroy() sets it to null, which is why
     * most methods check it first.
     */
    @Getter
    public WebView destObj;
    /**
     * Colour-filtered in initView and hidden by onProgress once the chrome client reports
     * progress.
     */
    public ProgressBar progressBar;
    /**
     * Shown only when AppState.footerEnabled is true. footerAdapter is created only in that case
     * and stays null otherwise.
     */
    public RecyclerView footerView;
    public ImageListAdapter footerAdapter;

    /**
     * Created in initView, linked back to this view as progressListener and webView, and cleared
     * by destroy.
     */
    @Getter
    public WebViewChromeClient coreWebChromeClient;

    /**
     * Created in initView with its viewport flag taken from AppState, and cleared by destroy.
     */
    @Getter
    public CustomWebViewClient coreWebViewClient;

    /**
     * When non-null, navigation, URL and back calls are delegated here instead of to destObj,
     * recursively down the chain. destroy() also destroys it.
     */
    @Getter
    @Setter
    public CoreWebView childObj;
    @Getter
    @Setter
    public CoreWebView parentObj;

    /**
     * Read in the command-14 branch of call(). When it is null, that branch skips the overlay and
     * security-check step.
     */
    @Getter
    public BaseActivity parentActivity;

    /**
     * Read only while initView runs, which both constructors do at once. A later change therefore
     * affects the touch listener only if initView is called again.
     */
    @Setter
    public boolean ableRefresh = true;
    /**
     * Combined with AppState.zoomEnabled in initView. Like ableRefresh, it is read when initView
     * runs, not when it is set.
     */
    @Setter
    public boolean zoomAble = false;
    /**
     * Combined with AppState.zoomButtons in initView to decide whether the on-screen zoom controls
     * are displayed.
     */
    @Setter
    public boolean zoomButtonShow = false;

    /**
     * Depth of this view in the window chain, where 0 is the top level. Only a depth-0 view wipes
     * cookies when cookies are disabled, in initView and in destroy.
     */
    @Getter
    @Setter
    public int windowDeep = DEFAULT_WINDOW_DEEP;
    public static final int DEFAULT_WINDOW_DEEP = 0;
    /**
     * Shared by every instance. Its next value is appended to each reply callback name, so calls
     * within the same second still get distinct names.
     */
    private static final AtomicInteger CALLS = new AtomicInteger();

    /**
     * Besides storing the activity, it re-points both clients at this view. The clients must
     * exist, so call it after initView has created them and before destroy clears them.
     */
    public void setParentActivity(BaseActivity baseActivity) {
        parentActivity = baseActivity;
        coreWebChromeClient.progressListener = this;
        coreWebChromeClient.webView = this;
        coreWebViewClient.webView = this;
    }

    /**
     * Overrides the default mobileViewport value that initView copied from
     * AppState.ignoreViewport.
     */
    public void setZoomIgnoreViewPort(Boolean value) {
        coreWebViewClient.mobileViewport = value;
    }

    /**
     * Layout-inflation constructor. XML-declared views always start at the top-level depth, 0.
     */
    public CoreWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, DEFAULT_WINDOW_DEEP);
    }


    /**
     * Programmatic constructor used when the depth in the window chain is known, for example a
     * child window created at depth 1.
     */
    public CoreWebView(Context context, int deep) {
        super(context);
        this.initView(context, deep);
    }

    /**
     * Does nothing unless ContextResolver.resolve(context) returns non-null. In that case every
     * view and client field stays null. Otherwise it configures the data directory, the layout,
     * the WebView settings, cookies, the user agent, the JavaScript bridge and the footer, in that
     * order.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void initView(Context context, int windowDeep) {
        this.windowDeep = windowDeep;
        if (ContextResolver.resolve(context) != null) {
            // From Android P on, WebView needs a separate data directory for each process. The
            // code finds this process's name by matching its pid in the running-process list, and
            // if that name differs from the package name it sets the suffix "_" plus the package
            // name. For example, a process named "pkg:remote" gets the suffix "_pkg".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = null;
                if (context != null) {
                    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    //noinspection rawtypes
                    List processes = manager.getRunningAppProcesses();
                    if (processes != null) {
                        //noinspection rawtypes
                        Iterator iterator = processes.iterator();
                        while (iterator.hasNext()) {
                            ActivityManager.RunningAppProcessInfo obj = (ActivityManager.RunningAppProcessInfo) iterator.next();
                            int pid = obj.pid;
                            if (pid == android.os.Process.myPid()) {
                                processName = obj.processName;
                                break;
                            }
                        }
                    }
                }

                String packageName = BaseApplication.getInstance().getPackageName();
                // If the pid is not found, processName stays null, the comparison is false, and
                // the suffix is still set.
                if (!packageName.equals(processName)) {
                    try {
                        WebView.setDataDirectorySuffix("_" + packageName);
                    } catch (IllegalStateException e) {
                        // Set once for the process: WebView is already initialized here.
                    }
                }
            }

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false and then added explicitly, so the ConstraintLayout
            // reference is available for the findViewById lookups and for the pull-to-reload
            // listener.
            ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.custom_webview, this, false);

            addView(layout);
            progressBar = layout.findViewById(R.id.progressBar);
            // From Q on, getColor takes a theme argument and a ColorFilter object is used. Older
            // versions use the deprecated overloads. In both paths the indeterminate drawable gets
            // progressColor and the progress drawable gets progressTrackColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
                indeterminateDrawable.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(AppState.getInstance().progressColor, null), PorterDuff.Mode.SRC_IN));
                progressBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(AppState.getInstance().progressTrackColor, null), PorterDuff.Mode.SRC_IN));
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(AppState.getInstance().progressColor), PorterDuff.Mode.SRC_IN);
                progressBar.getProgressDrawable().setColorFilter(getResources().getColor(AppState.getInstance().progressTrackColor), PorterDuff.Mode.SRC_IN);
            }
            destObj = layout.findViewById(R.id.webview);

            coreWebViewClient = new CustomWebViewClient();
            coreWebViewClient.mobileViewport = AppState.getInstance().ignoreViewport;

            coreWebChromeClient = new WebViewChromeClient();
            destObj.setWebChromeClient(coreWebChromeClient);
            destObj.setWebViewClient(coreWebViewClient);
            destObj.setVerticalScrollBarEnabled(true);
            destObj.setDownloadListener(new WebViewDownloadListener(context));

            WebSettings webSettings = destObj.getSettings();

            webSettings.setAllowContentAccess(true);
            webSettings.setGeolocationEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);

            webSettings.setJavaScriptEnabled(true);
            // AppState.cacheMode is mapped through CodeMapper. 1 gives LOAD_DEFAULT, 2 gives
            // LOAD_CACHE_ELSE_NETWORK, 3 gives LOAD_CACHE_ONLY, and any other value falls to
            // LOAD_NO_CACHE.
            switch (CodeMapper.getCode(AppState.getInstance().cacheMode)) {
                case 1:
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    break;
                case 2:
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    break;
                case 3:
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
                    break;
                default:
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    break;
            }
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Multiple-window support combined with automatic window opening lets pages ask the
            // chrome client for new windows.
            webSettings.setSupportMultipleWindows(true);
            // Fixing text zoom at 100 keeps page text at its own size whatever the system font
            // scale is.
            webSettings.setTextZoom(100);
            // Zoom needs both the global AppState flag and this view's zoomAble flag. zoomAble is
            // false unless set before initView runs.
            boolean enableZoom = AppState.getInstance().zoomEnabled && zoomAble;
            webSettings.setSupportZoom(enableZoom);
            webSettings.setBuiltInZoomControls(enableZoom);
            webSettings.setDisplayZoomControls(AppState.getInstance().zoomButtons && zoomButtonShow);
            // HTTPS pages will not load HTTP subresources at all.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            setLayerType(LAYER_TYPE_HARDWARE, null);
            // With cookies enabled, the WebView accepts first-party and third-party cookies.
            // Otherwise only the top-level view wipes and flushes all cookies, so creating a child
            // window does not clear cookies the top-level page already holds.
            if (AppState.getInstance().cookieEnabled) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                cookieManager.setAcceptThirdPartyCookies(destObj, true);
            } else {
                if (this.windowDeep == 0) {
                    CookieManager.getInstance().removeAllCookies(null);
                    CookieManager.getInstance().flush();
                }

            }
            // Appends "/appVersion:<version>/deviceId:<udid>" to the default agent. The contains
            // check leaves an agent that already carries the marker unchanged, so the suffix is
            // not added twice.
            if (!webSettings.getUserAgentString().contains("appVersion")) {
                webSettings.setUserAgentString(webSettings.getUserAgentString()
                        + "/appVersion:" + BaseApplication.getInstance().getVersionName()
                        + "/deviceId:" + BaseApplication.getInstance().getDeviceUdid());
            }
            if (AppState.getInstance().debugEnabled) {
                // WebView.setWebContentsDebuggingEnabled is static and applies to every WebView in
                // the process, not just this one.
                WebView.setWebContentsDebuggingEnabled(true);
            }

            // Pages reach the @JavascriptInterface method of this object as window.API, so a page
            // calls API.call(method, json, callbackName).
            destObj.addJavascriptInterface(this, "API");

            // Pull-to-reload needs both AppState.pullToReload and this view's ableRefresh flag.
            // The listener gets the layout so it can act on the inflated views.
            boolean enableRefresh = AppState.getInstance().pullToReload && ableRefresh;
            if (enableRefresh) {
                destObj.setOnTouchListener(new PullToReloadTouchListener(this, layout));
            }

            footerView = layout.findViewById(R.id.footer);
            footerView.setVisibility(AppState.getInstance().footerEnabled ? VISIBLE : GONE);
            if (AppState.getInstance().footerEnabled) {
                // The footer height is the footer dp height plus 2.5 times the padding, both
                // converted to pixels. For example, 96 px plus (int)(16 × 2.5) = 40 gives 136 px.
                int minSpaceToBottom = CommonUtils.dpToPx(AppState.getInstance().footerPaddingDp, context);
                int height = CommonUtils.dpToPx(AppState.getInstance().footerHeightDp, context) + (int) (minSpaceToBottom * 2.5);
                footerView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height));
                footerView.setBackgroundColor(AppState.getInstance().footerBackgroundColor);

                footerAdapter = new ImageListAdapter(context);
                footerView.setAdapter(footerAdapter);
            }

            // Links both clients back to this view so their callbacks, such as onProgress, reach
            // it. setParentActivity repeats this.
            coreWebViewClient.webView = this;
            coreWebChromeClient.progressListener = this;
            coreWebChromeClient.webView = this;

        }
    }

    /**
     * Destroys the child chain first, then its own WebView, then drops both clients. After this,
     * getUrl and getSettings return null and canGoBack returns false.
     */
    public final void destroy() {
        // Mirrors initView: the top-level view clears cookies on teardown when cookies are
        // disabled.
        if (windowDeep == 0 && !AppState.getInstance().cookieEnabled) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
        if (childObj != null)
            childObj.destroy();
        childObj = null;

        if (destObj != null)
            destObj.destroy();
        destObj = null;

        coreWebChromeClient = null;
        coreWebViewClient = null;
    }

    @Override
    public final void invalidate() {
        super.invalidate();
    }

    /**
     * Does not call WebView.reload. The deepest child loads AppState's home URL through loadUrl,
     * so the current page is replaced by home, with the Referer header.
     */
    public final void reload() {
        if (childObj != null) {
            childObj.reload();
        } else {
            loadUrl(AppState.getInstance().getHomeUrl());
        }
    }

    /**
     * Returns this view's own WebView settings even when a child exists, unlike getUrl, which
     * delegates.
     */
    public WebSettings getSettings() {
        if (destObj != null) {
            return destObj.getSettings();
        } else {
            return null;
        }
    }

    /**
     * Returns the URL of the deepest child in the chain. It returns null once this view has been
     * destroyed.
     */
    public String getUrl() {
        if (childObj != null) {
            return childObj.getUrl();
        } else if (destObj != null) {
            return destObj.getUrl();
        } else {
            return null;
        }
    }

    /**
     * Acts on this view's own WebView only, not on children. destObj must be non-null here.
     */
    public void setUserAgentString(String string) {
        WebSettings webSettings = destObj.getSettings();
        if (webSettings != null) {
            webSettings.setUserAgentString(string);
        }
    }

    public CoreWebView getChildWebview() {
        CoreWebView returnWebView = null;

        if (childObj != null) {
            returnWebView = childObj;
        }

        return returnWebView;
    }

    /**
     * Delegates to the deepest child. Otherwise it loads with a Referer header set to
     * PreferenceManager's full host. It does nothing after destroy.
     */
    public final void loadUrl(String url) {
        if (childObj != null) {
            childObj.loadUrl(url);
        } else if (destObj != null) {
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("Referer", PreferenceManager.getInstance().getFullHost());
            destObj.loadUrl(url, headerMap);
        }
    }

    /**
     * 항상 같은 홈 주소를 호출함
     */
    public final void loadDefaultUrl() {
        // Unlike reload, this goes through loadRequest as a plain GET with no parameters. That
        // sets clearHistoryPending and sends no Referer header.
        loadRequest(AppState.getInstance().getHomeUrl(), "GET", null);
    }
    /**
     * The deepest child handles the request. Otherwise the client's clearHistoryPending flag is
     * set before loading, and the load is posted so it runs on the UI thread. This matters because
     * call() reaches here on the JavaScript bridge thread.
     */
    public final void loadRequest(String url, String methodType, Map parameters) {
        if (childObj != null) {
            childObj.loadRequest(url, methodType, parameters);
        } else {
            if (coreWebViewClient != null) {
                coreWebViewClient.clearHistoryPending = true;
            }
            Runnable runnable;
            // Only the exact string "POST" selects WebViewPostTask. Any other method, including
            // null, is treated as GET.
            if ("POST".equals(methodType)) {
                runnable = new WebViewPostTask(this, url, parameters, 16);
            } else {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                if (parameters != null && !parameters.isEmpty()) {
                    // 파라미터가 있을 경우 추가
                    @SuppressWarnings("unchecked")
                    java.util.Iterator<String> iterator = parameters.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = String.valueOf(parameters.get(key));
                        builder.appendQueryParameter(key, value);
                    }
                }
                Uri uri = builder.build();
                // The lambda reads destObj when it runs, not when it is posted.
                runnable = () -> destObj.loadUrl(uri.toString());
            }
            post(runnable);
        }
    }

    /**
     * Tries the child first. When a child exists but cannot go back, this.canGoBack() also asks
     * that child and gets false, so nothing happens. The own WebView goes back only when there is
     * no child.
     */
    public final void goBack() {
        if (childObj != null && childObj.canGoBack()) {
            childObj.goBack();
        } else if (destObj != null && this.canGoBack()) {
            getWindowDeep();
            destObj.goBack();
        }

    }

    /**
     * Recurses to the deepest child. It returns false when there is neither a child nor a WebView.
     */
    public final boolean canGoBack() {
        if (childObj != null) {
            return childObj.canGoBack();
        } else if (destObj != null) {
            getWindowDeep();
            return destObj.canGoBack();
        } else {
            return false;
        }
    }

    /**
     * Runs against this view's own WebView, not a child. Any exception is printed and swallowed,
     * and the callback is then never invoked.
     */
    public final void evaluateJavascript(String script, ValueCallback<String> callback) {
        try {
            if (destObj != null) {
                destObj.evaluateJavascript(script, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onProgress() {
        progressBar.setVisibility(GONE);
    }



    @JavascriptInterface
    public void call(String method, String json, final String callback) {
        if (!isScriptName(callback)) {
            return;
        }
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        final String datestr = formatter.format(date);
        String replyCallback = callback + "_" + datestr;
        // Two calls in the same second get two names, so neither answer is lost.
        replyCallback += "_" + CALLS.incrementAndGet();

        // The posted script copies window[callback] to window[replyCallback] and nulls the
        // original. The reply goes to the copy, and the page can register a new function under the
        // original name for its next call. This script is posted before any reply.
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:(function() { ")
                .append("window.")
                .append(replyCallback)
                .append(" = window.")
                .append(callback)
                .append(";")
                .append("window.")
                .append(callback)
                .append(" = null;");

        String script = StringUtils.concat(sb.toString(), "})();");
        post(new MainThreadTask(20, this, script));

        // Records the method, json and callback names as a "run_web_function" event before
        // dispatching.
        HashMap<String, String> logMap = new HashMap<>();
        logMap.put("method", method);
        logMap.put("json", json);
        logMap.put("callback", callback);
        ServiceHolder.ensureSecondary();
        d0_2.e.logEvent("run_web_function", logMap);


        String resultString;
        BaseActivity topScreen = SplashManager.getInstance().getTopScreen();
        Gson jsonEngine = new Gson();
        CoreResponse coreResponse = null;

        try {
            int code = 0;
            boolean isJsMethod = false;
            // Looks for a built-in command by scanning a_2.commandCodes() and taking the first
            // code whose a_2.c value equals the method name.
            for (int tempCode : a_2.commandCodes()) {
                if (a_2.c(tempCode).equals(method)) {
                    code = tempCode;
                    isJsMethod = true;
                    break;
                }
            }
            // If no built-in command matches, it looks at the registered script events. The first
            // entry with a matching name and a non-null listener gets the reply name and the json,
            // and it must answer itself. Any match returns with no reply from here, even if every
            // matching listener is null. No match gives a fail response with message 17.
            if (!isJsMethod) {
                AppState appState = AppState.getInstance();
                boolean hasEvent = false;
                for (ScriptEventEntry eventEntry : appState.scriptEvents) {
                    if (eventEntry.name.equals(method)) {
                        hasEvent = true;
                        WebViewScriptEventCallback listener = eventEntry.callback;
                        if (listener != null) {
                            listener.onScriptEvent(replyCallback, json);
                            break;
                        }
                    }
                }
                if (!hasEvent) {
                    coreResponse = CoreResponse.builder().codeValue(CoreResponse.REQUEST_FAIL_CODE)
                            .messages(getContext().getString(StringUtils.getMessageResId(17))).build();
                } else {
                    return;
                }
            } else {
                EnableVo enableVo;
                DeviceIntegrityChecker dic = AppComponents.checker;
                UpdateManager updateManager = UpdateManagerHolder.manager;

                switch (CodeMapper.getCode(code)) {
                    // Location: starts updates that answer to the reply name. A
                    // PermissionException instead requests permission, carrying the same reply
                    // name.
                    case 0:
                        try {
                            LocationService.getInstance();
                            LocationService locationService = LocationHolder.instance;
                            locationService.startLocationUpdates(replyCallback, locationService);
                        } catch (PermissionException e) {
                            LocationService.getInstance();
                            LocationHolder.instance.requestPermission(replyCallback);
                        }
                        break;
                    // Network info answers to the reply name. On a PermissionException, the
                    // provider's permission callback is created lazily and its required
                    // permissions are requested with the reply name.
                    case 1:
                        try {
                            NetworkStateProvider.getInstance();
                            WifiHolder.instance.fetchNetworkInfo(replyCallback);
                        } catch (PermissionException e) {
                            NetworkStateProvider.getInstance();
                            NetworkStateProvider provider = WifiHolder.instance;
                            provider.getContext().getString(R.string.REVOKE_PERMISSION_NETWORK);
                            if (provider.permissionCallback == null) {
                                provider.permissionCallback = new PermissionCallback(provider, 4);
                            }
                            provider.requestPermissions(provider.requiredPermissions, replyCallback);
                        }
                        break;
                    case 2:
                        coreResponse = GetDeviceInfoResponse.builder().build();
                        coreResponse.setCodeValue(CoreResponse.REQUEST_SUCCESS_CODE);
                        break;
                    // A missing json makes Gson return null, so default builder values are used.
                    // Any exception from the target call is printed and no reply is sent, since
                    // coreResponse stays null.
                    case 3: {
                        SelectChooserVo chooserVo = jsonEngine.fromJson(json, SelectChooserVo.class);
                        if (chooserVo == null) {
                            chooserVo = SelectChooserVo.builder().build();
                        }
                        ServiceHolder.ensurePrimary();
                        ServiceHolder serviceHolder = Session.primary;
                        Boolean enable = chooserVo.isEnable();
                        try {
                            ((v0_2) serviceHolder.target).M(enable, "SelectChooser");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // A forced terminate restarts at once with the requested restart flag.
                    // Otherwise a non-cancelable OK/Cancel dialog is shown and a restart is
                    // scheduled with restartAppAfter(5). Neither path sends a reply.
                    case 4: {
                        TerminateVo vo = jsonEngine.fromJson(json, TerminateVo.class);
                        if (vo == null) {
                            vo = TerminateVo.builder().build();
                        }
                        if (vo.isForce()) {
                            DeviceIntegrityChecker.getInstance();
                            DeviceIntegrityChecker.restartApp(null, null, null, vo.isRestart());
                        } else {
                            new DialogBuilder().setMessage(StringUtils.getMessageResId(18))
                                    .setPositiveButtons(new int[]{android.R.string.ok})
                                    .setPositiveListener(new DialogActionListener(1))
                                    .setNegativeButton(android.R.string.cancel)
                                    .setNegativeListener(new DialogActionListener(2))
                                    .setUncancelable()
                                    .build()
                                    .show();
                            DeviceIntegrityChecker.getInstance();
                            dic.restartAppAfter(5);
                        }
                        break;
                    }
                    case 5:
                        UpdateManager.getInstance();
                        UpdateManager.startDownload(replyCallback, json);
                        break;
                    // The parsed object itself is returned as the response. A null json leaves
                    // enableVo null, so the NullPointerException reaches the outer catch and the
                    // page gets a fail reply with the exception message.
                    case 6:
                        enableVo = jsonEngine.fromJson(json, EnableVo.class);
                        coreResponse = enableVo;
                        topScreen.setEnable(enableVo.isEnable());
                        coreResponse.setCodeValue(CoreResponse.REQUEST_SUCCESS_CODE);
                        break;
                    case 7:
                        enableVo = jsonEngine.fromJson(json, EnableVo.class);
                        coreResponse = enableVo;
                        // The enable value is applied through MainThreadTask posted to the
                        // WebView. The success reply is posted after it.
                        destObj.post(new MainThreadTask(21, this, enableVo));
                        coreResponse.setCodeValue(CoreResponse.REQUEST_SUCCESS_CODE);
                        break;
                    case 8:
                        // A missing URL loads the home URL instead. The url, method and data are
                        // otherwise passed to loadRequest, which the deepest child handles.
                        CommandUrlVo urlVo = jsonEngine.fromJson(json, CommandUrlVo.class);
                        if (urlVo != null && urlVo.getUrl() != null) {
                            loadRequest(urlVo.getUrl(), urlVo.getMethod(), urlVo.getData());
                        } else {
                            loadDefaultUrl();
                        }
                        coreResponse = CoreResponse.builder().codeValue(CoreResponse.REQUEST_SUCCESS_CODE).build();
                        break;
                    case 9:
                        UpdateManager.getInstance();
                        updateManager.scheduleRetry(0L);
                        break;
                    // Command 14 dispatches a LocationUpdateEvent, refreshes the footer when it is
                    // enabled, and posts a reset task with the zoom flag. When a parent activity
                    // exists and its overlay is hidden, it runs the security check if the check is
                    // not fresh, and otherwise only refreshes the check time.
                    case 14:
                        ServiceHolder.getInstance().dispatchEvent(new LocationUpdateEvent());
                        if (AppState.getInstance().footerEnabled) {
                            new Handler(Looper.getMainLooper()).post(new WebViewTaskRunner(this, 0));
                        }

                        boolean autoLoad = AppState.getInstance().zoomEnabled && zoomAble;
                        destObj.post(new WebViewResetTask(this, autoLoad, 1));

                        DeviceIntegrityChecker.getInstance();
                        BaseActivity activity = getParentActivity();
                        if (activity != null) {
                            if (activity.overlayView.getVisibility() != VISIBLE) {
                                DeviceIntegrityChecker.getInstance();
                                boolean checkFresh = dic.isCheckFresh();
                                DeviceIntegrityChecker.getInstance();
                                if (!checkFresh) {
                                    try {
                                        UpdateManager.getInstance();
                                        updateManager.runSecurityCheck(new InitSecurityCallback());
                                    } catch (SecurityException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    dic.refreshCheckTime();
                                }
                            }
                        }
                        // falls through to the default response
                    default:
                        // The reply is addressed to "console.log" instead of the page's function.
                        // Both unknown codes and the fall-through from 14 therefore send the fail
                        // response there.
                        replyCallback = "console.log";
                        coreResponse = CoreResponse.builder().codeValue(CoreResponse.REQUEST_FAIL_CODE)
                                .messages(BaseApplication.getInstance().getString(StringUtils.getMessageResId(17))).build();
                        break;
                }
            }
            // Branches that answer asynchronously or not at all leave coreResponse null, so
            // nothing is posted here.
            if (coreResponse != null) {
                resultString = coreResponse.toString();
                postCallback(replyCallback, resultString, true);
            }
        } catch (Exception e) {
            // Any exception during parsing or dispatch becomes a fail reply carrying the exception
            // message, sent to the current replyCallback.
            postCallback(replyCallback, CoreResponse.builder().codeValue(CoreResponse.REQUEST_FAIL_CODE).messages(e.getMessage()).build().toString(), true);
        }
    }

    /**
     * Each dot-separated part must start with a Java identifier start character and continue with
     * identifier part characters, with ignorable characters rejected. "window.cb1" passes, while
     * "1cb", "cb-1" and "a..b" fail. The -1 split limit keeps trailing empty parts, so "a." fails.
     * A null name passes.
     */
    private static boolean isScriptName(String name) {
        if (name == null) {
            return true;
        }
        for (String part : name.split("\\.", -1)) {
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))
                    || Character.isIdentifierIgnorable(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                char c = part.charAt(i);
                if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Wraps the result and callback name in a WebViewCallTask posted to this view's WebView,
     * passing isLast through. It does nothing once destroy has nulled the WebView.
     */
    public final void postCallback(String callback, String resultString, boolean isLast) {
        if (destObj != null) {
            try {
                destObj.post(new WebViewCallTask(this, resultString, callback, isLast, 0));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
