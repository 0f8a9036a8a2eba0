/*
 * Fragment that hosts the app's main web view, or an update prompt when no WebView provider
 * package is installed. The constructor subscribes event handlers. initView finds the web view,
 * loads the start URL while keeping it invisible until onApiPass shows it, and records it in
 * AppState. Back presses, push messages and activity results all act on the same webView field,
 * which onDestroy destroys and nulls, so later paths check it for null first.
 */
package app.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.camera.camera2.internal.compat.workaround.h_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.work.impl.d0_2;

import app.camera.result.ApiResponse;
import app.filechooser.AppState;
import app.filechooser.FileChooser;
import app.filechooser.FileChooserHolder;
import app.filechooser.ServiceHolder;
import app.security.DeviceIntegrityChecker;
import app.security.SplashManager;
import app.webview.DraggableLayout;
import app.webview.WebViewResetTask;


import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.BaseFragment;
import com.valtevia.library.core.base.EventSubscriber;
import com.valtevia.library.core.interfaces.api.ApiPassCallback;
import com.valtevia.library.core.interfaces.ui.FragmentBackPressInterface;
import com.valtevia.library.core.interfaces.ui.FragmentReceiveInterface;
import com.valtevia.library.core.model.json.PushPayload;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.velrolix.ehr.android.R;

import components.AppComponents;

import app.dialog.DialogBuilder;
import app.dialog.MessageDialog;
import app.dialog.MessageDialogBuilder;

import event.DownloadResultEvent;
import events.NetworkEvent;
import events.ResultSender;

import session.Session;

import app.request.StringUtils;

import app.webevent.PageEvent;
import app.webevent.PageLoadEndEvent;
import app.webevent.PageLoadStartEvent;
import app.webevent.WebGoEvent;

import androidx.webkit.WebViewCompat;

public class MainWebViewFragment extends BaseFragment implements FragmentBackPressInterface, FragmentReceiveInterface, ApiPassCallback {

    /**
     * Request code 0 takes the reload branch of onFragmentActivityResult; code 1 is the file
     * chooser reply.
     */
    public static final int FILE_CHOOSER_NONE = 0;

    public ConstraintLayout rootLayout;
    public CoreWebView webView;
    public DraggableLayout draggableLayout;

    /**
     * Always true, so initView publishes the web view as AppState.mCoreWebView, and onDestroy
     * clears that reference only if it still points to this view.
     */
    public final boolean keepWebView = true;

    /**
     * Picks the layout by whether a WebView provider package is present; initView repeats the same
     * test, so it looks up views that exist in whichever layout was inflated.
     */
    @Override
    public final int getLayoutId() {
        if (WebViewCompat.getCurrentWebViewPackage(BaseApplication.getInstance()) != null) {
            return R.layout.fragment_web_view;
        } else {
            return R.layout.fragment_update_need_view;
        }
    }

    /**
     * Set by the first back press that reaches the exit hint and cleared 1500 ms later, so only a
     * second press inside that window returns true.
     */
    public boolean backPressedOnce = false;
    /**
     * Marks the launch as not ready, then makes every subscription under this class's name before
     * any view exists; onDestroy removes them with unsubscribeAll.
     */
    public MainWebViewFragment() {

        DeviceIntegrityChecker.ensureInitialized();
        AppComponents.checker.launchReady = false;

        subscribe(new EventSubscriber(DownloadResultEvent.class, new EventDispatcher(this, 0)), getClass().getName());
        subscribe(new EventSubscriber(NetworkEvent.class, new EventDispatcher(this, 1)), getClass().getName());
        subscribe(new EventSubscriber(ResultSender.class, new EventDispatcher(this, 2)), getClass().getName());
        subscribe(new EventSubscriber(WebGoEvent.class, new EventDispatcher(this, 3)), getClass().getName());
        subscribe(new EventSubscriber(PageLoadStartEvent.class, new EventDispatcher(this, 4)), getClass().getName());
        subscribe(new EventSubscriber(PageLoadEndEvent.class, new EventDispatcher(this, 5)), getClass().getName());
        subscribe(new EventSubscriber(PageEvent.class, new EventDispatcher(this, 6)), getClass().getName());
        subscribe(new EventSubscriber(ApiResponse.class, new h_2(this, 0)), getClass().getName());
    }

    /**
     * Nothing happens on failure, so the web view stays invisible as initView left it.
     */
    @Override
    public final void onApiFail() {
    }

    @Override
    public final void onApiPass() {
        // The null check covers the update-needed layout, which has no web view, and calls after
        // onDestroy.
        View view = webView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewGroup initView(ViewGroup rootView) {
        if (WebViewCompat.getCurrentWebViewPackage(rootView.getContext()) != null) {
            rootLayout = rootView.findViewById(R.id.root_view);
            webView = rootView.findViewById(R.id.webview_view);
            // When initialization did not succeed and destObj is set, a reset is posted to the
            // view's queue rather than run during view setup.
            if (!AppState.getInstance().isInitializedSuccess && webView.destObj != null) {
                webView.post(new WebViewResetTask(webView, false, 0));
            }
            // With the flex option on, the footer list lays out its items in a centered row.
            if (AppState.getInstance().flexLayoutEnabled && webView.footerAdapter != null) {
                AppState.getInstance();
                AppState.getInstance();
                FlexboxLayoutManager manager = new FlexboxLayoutManager(webView.getContext());
                manager.setFlexDirection(FlexDirection.ROW);
                manager.setJustifyContent(JustifyContent.CENTER);
                webView.footerView.setLayoutManager(manager);
            }
            webView.setParentActivity(activity);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Hidden while the start URL loads, until onApiPass makes it visible.
            webView.setVisibility(View.INVISIBLE);
            AppState.getInstance();
            webView.loadUrl(AppState.getInstance().getStartUrl());
            if (keepWebView) {
                AppState.getInstance().mCoreWebView = webView;
            }
        } else {
            Button marketButton = rootView.findViewById(R.id.goMarketButton);
            marketButton.setOnClickListener(new ClickHandler(this, 2));
        }

        return rootView;
    }

    /**
     * Order matters: web history is unwound first, then an open child window is closed, and only
     * then does the double-press check run. Returns true only on that second press; every other
     * path returns false.
     */
    @Override
    public final boolean onFragmentBackPressed() {
        DeviceIntegrityChecker.ensureInitialized();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        if (webView != null && webView.getChildObj() != null) {
            CoreWebView parentView = webView;
            CoreWebView childWebview = parentView.getChildWebview();
            if (childWebview != null) {
                // Closes the child window through the chrome client; the reference is cleared
                // below even if no child web view was found.
                parentView.coreWebChromeClient.handleWindowClose(childWebview);
            }
            parentView.setChildObj(null);
            return false;
        }
        boolean pressedOnce = backPressedOnce;
        ServiceHolder toastHolder = Session.tertiary;
        ServiceHolder.ensureTertiary();
        if (!pressedOnce) {
            // First press only shows a hint; a second press within 1.5 seconds leaves
            toastHolder.showToast(StringUtils.getText(12));
            backPressedOnce = true;
            new Handler(Looper.getMainLooper()).postDelayed(() -> backPressedOnce = false, 1500);
            return false;
        }
        // Second press: the hint toast is cancelled and dropped from the holder before returning
        // true.
        Toast toast = (Toast) toastHolder.target;
        if (toast != null) {
            toast.cancel();
            toastHolder.target = null;
        }
        // At the top window with initialization unfinished, a reset is queued on the web view as
        // the fragment exits.
        if (webView != null
                && webView.getWindowDeep() == 0
                && !AppState.getInstance().isInitializedSuccess
                && webView.destObj != null) {
            webView.post(new WebViewResetTask(webView, false, 0));
        }
        return true;
    }

    @Override
    public final void showPushMessage(boolean fromCache, PushPayload pushMessage) {
        // Null payloads are ignored. A SHOW_MESSAGE_LINK action shows an OK/cancel dialog whose OK
        // listener gets the link and menu; any other action goes straight to handleLink.
        if (pushMessage != null) {
            pushMessage.toString();
            String title = d0_2.O(pushMessage.getTitle());
            String message = d0_2.O(pushMessage.getMessage());
            String link = d0_2.O(pushMessage.getLink());
            String linkMenu = d0_2.O(pushMessage.getLinkMenu());
            String linkAction = d0_2.O(pushMessage.getLinkAction());
            if (!TextUtils.isEmpty(linkAction) && "SHOW_MESSAGE_LINK".equals(linkAction)) {
                DialogBuilder builder = new MessageDialogBuilder();
                builder.title = title;
                MessageDialog dialog = builder.setMessage(message).setPositiveButtons(new int[]{android.R.string.ok}).setPositiveListener(new DialogClickListener(this, link, linkMenu)).setNegativeButton(android.R.string.cancel).build();
                DeviceIntegrityChecker.ensureInitialized();
                if (AppComponents.checker.isReady()) {
                    dialog.show();
                } else {
                    // Not ready yet: the whole call runs again after the splash duration (3
                    // seconds becomes 3000 ms) and keeps repeating until the checker is ready.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> showPushMessage(fromCache, pushMessage), SplashManager.getInstance().splashDuration * 1000L);
                }
            } else {
                handleLink(link, linkMenu);
            }
        }
    }
    /**
     * Example: a link starting with http, which includes https, with an empty menu posts mode 2
     * with that link; any non-empty menu posts mode 1 with the menu; an empty menu and a link
     * without that prefix post nothing.
     */
    public final void handleLink(String link, String linkMenu) {
        String deepLink = null;
        boolean hasMenu = !TextUtils.isEmpty(linkMenu);
        boolean hasLink = !TextUtils.isEmpty(link);
        if (hasLink && link.startsWith("http") && !hasMenu) {
            deepLink = link;
        }
        // With no web view (the update-needed layout, or after onDestroy) there is nothing to load.
        if (webView == null) {
            return;
        }
        // A menu link takes precedence over a plain http link
        if (hasMenu) {
            webView.post(new WebLoadTask(this, linkMenu, 1));
        } else if (deepLink != null) {
            webView.post(new WebLoadTask(this, deepLink, 2));
        }
    }
    @Override
    public final void onFragmentActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 reloads the default URL on success; code 1 answers the web view's file
        // chooser; any other code is ignored.
        if (requestCode != 0) {
            boolean hasClipData = true;
            if (requestCode == 1) {
                // 웹뷰에서 사용 할 파일 선택 요청에 대한 응답
                FileChooser.ensureInitialized();
                ValueCallback filePathCallback = FileChooserHolder.instance.filePathCallback;
                if (filePathCallback != null) {
                    // A cancelled chooser still gets a null answer, because the web view waits for
                    // one before it can open another chooser.
                    if (resultCode == Activity.RESULT_OK) {
                        if (intent == null) {
                            //If there is not data, then we may have taken a photo
                            intent = new Intent();
                        }
                        // 인텐트에 문서 ClipData가 있으면 이를 파싱 처리한다.
                        ClipData clipData = intent.getClipData();
                        boolean useClipData = false;
                        int dataCount;
                        Uri[] results;
                        // Example: a pick with three clip items gives three URIs, delivered as one
                        // array.
                        if (clipData != null) {
                            dataCount = intent.getClipData().getItemCount();
                            results = new Uri[dataCount];
                            for (int loop = 0; loop < dataCount; loop++) {
                                results[loop] = intent.getClipData().getItemAt(loop).getUri();
                            }
                        } else {
                            results = null;
                            dataCount = 0;
                            hasClipData = false;
                        }

                        // && binds before ||, so the camera image URI is used when there is
                        // neither clip data nor intent data, or when clip data holds zero items.
                        // Otherwise clip data, when present, is delivered as the URI array, and
                        // without it the single intent data is parsed.
                        if (!hasClipData && intent.getData() == null || dataCount == 0 && hasClipData) {
                            FileChooser.ensureInitialized();
                            intent.setData(FileChooserHolder.instance.cameraImageUri);
                        } else {
                            useClipData = hasClipData;
                        }
                        if (!useClipData) {
                            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                        } else {
                            filePathCallback.onReceiveValue(results);
                        }
                    } else {
                        filePathCallback.onReceiveValue(null);
                    }
                }

                // Reset after every request-code-1 result, even when no callback was waiting, so a
                // later chooser starts without a stale callback or camera URI.
                FileChooser.ensureInitialized();
                FileChooser chooser = FileChooserHolder.instance;
                chooser.filePathCallback = null;
                chooser.cameraImageUri = null;
            }
        } else {
            // Only a successful result with a live web view reloads; destObj is hidden first if
            // present.
            if (resultCode == Activity.RESULT_OK && webView != null) {
                if (webView.destObj != null) {
                    webView.destObj.setVisibility(View.INVISIBLE);
                }
                webView.loadDefaultUrl();
            }
        }
    }

    @Override
    public final void onFragmentStart() {
    }

    @Override
    public void onDestroy() {
        // Unsubscribes first so events stop reaching this fragment; the AppState reference is
        // cleared only if it still points here, so a newer fragment's web view is kept, and
        // nulling webView makes the later null checks skip their work.
        unsubscribeAll();
        if (webView != null) {
            if (AppState.getInstance().mCoreWebView == webView) {
                AppState.getInstance().mCoreWebView = null;
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
