package app.filechooser;

import com.valtevia.hcgwebview.interfaces.WebPageEventCallback;
import com.valtevia.hcgwebview.interfaces.WebViewCheckUrlListener;
import com.valtevia.hcgwebview.model.json.EqualsCompareModel;
import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.velrolix.ehr.android.R;

import java.util.ArrayList;
import java.util.List;

import app.security.PreferenceManager;
import script.ScriptEventEntry;

/**
 * The app-wide web view options and state, set by the Application at start and read by the web
 * view, its clients and the choosers.
 */
public final class AppState {
    private static final AppState instance = new AppState();

    /** How window.open is served: 1 opener, 2 overlay, 3 PopupActivity, 4 dialog, 5 external app, 6 Custom Tab. */
    public int windowMode = 2;
    public boolean zoomEnabled = false;
    public boolean zoomButtons = false;
    public boolean ignoreViewport = false;

    public boolean footerEnabled = false;
    public int footerPaddingDp = 8;
    public int footerHeightDp = 48;
    public int footerBackgroundColor = 0xFFFFFFFF;

    /** Colour resource ids of the progress bar. */
    public int progressColor = R.color.colorPrimary;
    public int progressTrackColor = R.color.web_progress_track;

    public boolean cookieEnabled = true;
    public boolean flushCookies = true;
    /** Cache mode code (CodeMapper): 1 no cache, 2 default, 3 cache else network, 4 cache only. */
    public int cacheMode = 2;
    public boolean debugEnabled = false;
    public boolean pullToReload = true;
    public boolean usePageFinishedCallback = false;
    public boolean consoleLogEnabled = false;
    public boolean isInitializedSuccess = false;
    public boolean flexLayoutEnabled = false;
    public boolean layoutEnabled = false;
    public final Object uiConfig = new Object();

    public final List<String> sslAllowedHosts = new ArrayList<>();
    public final List<WebViewCheckUrlListener> checkUrlListeners = new ArrayList<>();
    public final List<ScriptEventEntry> scriptEvents = new ArrayList<>();
    public final List<WebPageEventCallback> webEventListeners = new ArrayList<>();
    public final EqualsCompareModel compareModels = EqualsCompareModel.builder().build();

    /** The main screen's web view. */
    public CoreWebView mCoreWebView;

    public boolean retrioOriginUriContainerFragment = true;
    public int pickMax = 0;
    public boolean autoStartApk = false;

    public static AppState getInstance() {
        return instance;
    }

    public String getHomeUrl() {
        return PreferenceManager.getInstance().getFullHost();
    }

    public String getStartUrl() {
        return getHomeUrl();
    }
}
