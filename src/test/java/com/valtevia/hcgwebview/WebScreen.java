package com.valtevia.hcgwebview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import androidx.camera.core.impl.utils.executor.f_2;

import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.library.core.activity.HomeActivity;
import com.valtevia.library.core.base.ViewHideTask;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import app.dialog.TaskQueue;
import app.filechooser.AppState;
import app.security.PreferenceManager;
import app.security.SplashManager;
import app.ui.MainWebViewFragment;

/** The home screen with its web view, as the app starts it; the page's part is played by the tests. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebShadow.class)
public abstract class WebScreen {
    static final String HOST = "http://127.0.0.1:9";
    ActivityController<HomeActivity> controller;
    HomeActivity home;
    MainWebViewFragment fragment;
    CoreWebView web;
    private int windowMode;

    @Before
    public void openHome() throws Exception {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "1";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        PreferenceManager.getInstance().setWebHost(HOST);
        // The user agreed to the permissions on an earlier start.
        PreferenceManager.getInstance().prefs.put(Boolean.TRUE, "PermissionAgreeYn");
        windowMode = AppState.getInstance().windowMode;
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idle();
        // The start's check is refused on this machine (its values stay hidden) and queues its
        // error dialog; the tests begin behind it, where the splash's own end steps run.
        f_2.f.dismissDialog(Boolean.FALSE);
        f_2.f.queue = new TaskQueue();
        new ViewHideTask(home, 1).run();
        new ViewHideTask(home, 0).run();
        idle();
        while (started() != null) {
            // only what the tests start is looked at
        }
        fragment = (MainWebViewFragment) home.contentFragment;
        web = AppState.getInstance().mCoreWebView;
    }

    @After
    public void dropQueuedDialogs() {
        AppState.getInstance().windowMode = windowMode;
        // With no screen on top, the home screen's onDestroy asks for no exit.
        controller.pause().stop();
        SplashManager.getInstance().activeScreens.clear();
        controller.destroy();
        if (f_2.f != null) {
            f_2.f.pendingTask = null;
            f_2.f.queue = new TaskQueue();
        }
    }

    Intent started() {
        return shadowOf(home.getApplication()).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WebShadow page(WebView view) {
        return (WebShadow) Shadow.extract(view);
    }

    /** The last script the app evaluated in the main page. */
    String lastScript() {
        return page(web.destObj).getLastEvaluatedJavascript();
    }
}
