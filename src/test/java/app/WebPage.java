package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valtevia.library.core.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import androidx.core.content.FileProvider;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Collections;
import java.util.List;

import app.dialog.DialogButtons;
import app.dialog.TaskQueue;
import app.security.MessageDialogHelper;
import app.ui.MainWebViewFragment;

/** The home screen with its web page, as the tests of the media jobs use it. */
public final class WebPage {
    public final HomeActivity activity;
    public final WebView view;

    private WebPage(HomeActivity activity) {
        this.activity = activity;
        this.view = ((MainWebViewFragment) activity.contentFragment).webView.destObj;
    }

    /** Starts the home screen with a WebView package installed, so that it shows the page. */
    public static WebPage open() {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        // FileProvider keeps the folders of the first test's app for the process: drop them.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tests begin behind the start-up gate: the page shows as the gate's pass makes it.
        ((MainWebViewFragment) activity.contentFragment).onApiPass();
        return new WebPage(activity);
    }

    /** Runs the main looper while background threads work, until the page runs a script starting with prefix. */
    public String awaitScript(String prefix) throws InterruptedException {
        String script = null;
        for (int i = 0; i < 100 && (script == null || !script.startsWith("javascript:" + prefix)); i++) {
            idle(50);
            script = shadowOf(view).getLastEvaluatedJavascript();
        }
        return script;
    }

    /** The texts of the dialog on screen and the messages of those queued behind it. */
    public static String dialogText() {
        StringBuilder text = new StringBuilder();
        TaskQueue queue = MessageDialogHelper.getInstance().queue;
        for (Object queued : queue == null ? Collections.emptyList() : queue) {
            text.append(((DialogButtons) queued).message).append('|');
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return text.toString();
        }
        List<View> views = new ArrayList<>(Collections.singletonList(dialog.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append('|');
            } else if (view instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                    views.add(((ViewGroup) view).getChildAt(j));
                }
            }
        }
        return text.toString();
    }

    /** Runs a page's call on a thread of its own, as a device's WebView runs the bridge, and waits for it. */
    public static void onBridgeThread(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
    }

    public static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The WebView provider's FileChooserParams.parseResult (Robolectric has no provider): the data
     * URI of an OK result, else null.
     */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            Uri uri = resultCode == -1 && data != null ? data.getData() : null;
            return uri == null ? null : new Uri[]{uri};
        }
    }
}
