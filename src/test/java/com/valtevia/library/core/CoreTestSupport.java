package com.valtevia.library.core;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.camera.core.impl.utils.executor.f_2;

import com.valtevia.library.core.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import app.security.CallbackDispatcher;
import app.security.ComponentHolder;
import app.security.MessageDialogHelper;
import app.security.PreferenceManager;
import app.security.SplashManager;

/** What the core tests share: the state that outlives one test's app, the home screen, exits. */
final class CoreTestSupport {
    interface Step {
        void run() throws Exception;
    }

    private CoreTestSupport() {
    }

    /**
     * The sandbox keeps static state between tests, and Robolectric's onTerminate leaves the
     * managers bound to the last test's app: the stores are bound again to this test's app, so no
     * value passes from one test to the next; the dialog queue and the tracked screens are emptied.
     */
    static void reset() {
        Application app = RuntimeEnvironment.getApplication();
        if (PreferenceManager.getInstance().getContext() != app) {
            PreferenceManager.getInstance().release();
            PreferenceManager.getInstance();
            ComponentHolder.appDataComponent.release();
            ComponentHolder.appDataComponent.init(app);
        }
        MessageDialogHelper helper = f_2.f;
        helper.dismissDialog(Boolean.FALSE);
        if (helper.queue != null) {
            helper.queue.clear();
        }
        SplashManager.getInstance().activeScreens.clear();
        SplashManager.getInstance().permissionDialog = null;
    }

    static void idle(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** The home screen as Android starts it, with a WebView package installed. */
    static ActivityController<HomeActivity> startHome(Intent intent) {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        ActivityController<HomeActivity> controller = intent == null
                ? Robolectric.buildActivity(HomeActivity.class) : Robolectric.buildActivity(HomeActivity.class, intent);
        controller.setup();
        idle(1);
        return controller;
    }

    /**
     * The gate refuses this build (its file check can't pass here): the test steps behind it, as
     * the chain's end does, once the refusal is on screen (it is closed without its restart).
     */
    static void passGate(HomeActivity activity) {
        if (f_2.f.dialog == null) {
            throw new AssertionError("the gate's refusal is not on screen");
        }
        f_2.f.dismissDialog(Boolean.FALSE);
        new CallbackDispatcher(activity, 3).onSecurityCheckComplete();
        idle(SplashManager.getInstance().splashDuration + 1);
    }

    /** Ends a screen with no screen left on top, so the home screen's end restarts nothing. */
    static void finish(ActivityController<?> controller) {
        SplashManager.getInstance().activeScreens.clear();
        controller.destroy();
    }

    /** Runs step with System.exit blocked; the status that an exit asked for, or null. */
    static Integer exitStatus(Step step) {
        SecurityManager previous = System.getSecurityManager();
        Integer[] status = new Integer[1];
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            step.run();
        } catch (Exception e) {
            if (status[0] == null) {
                throw new AssertionError(e);
            }
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }
}
