package com.velrolix.ehr.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valtevia.library.core.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.camera.core.impl.utils.executor.f_2;

import app.security.CallbackDispatcher;
import app.security.PreferenceManager;
import app.security.SplashManager;

/**
 * Plays Android's part for a manual run of the app (not part of the normal test run): Robolectric
 * creates the Application named in the manifest, then this starts the launcher activity through
 * its lifecycle as the launcher does, runs the main looper, prints what the screen shows and
 * writes a PNG of the window to target/app-start.png.
 * <p>
 * The web host that points the app at this machine comes in as a system property and goes through
 * the app's own setter: -DwebHost=http://127.0.0.1:8080
 * -Dseconds=N runs the main looper for N seconds (default 5). -DbehindGate=true then closes the
 * startup checks' refusal and runs the chain's end, to try what lies behind the gate.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        String webHost = System.getProperty("webHost");
        if (webHost != null) {
            PreferenceManager.getInstance().setWebHost(webHost);
        }

        // A device has a WebView provider installed; Robolectric has none unless it is told.
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "1";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, HomeActivity.class.getName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        runLooper(Integer.parseInt(System.getProperty("seconds", "5")));
        if (Boolean.getBoolean("behindGate")) {
            // A try of what lies behind the startup checks: the gate's refusal is closed and the
            // chain's end runs, as CheckDispatchCallback's last step runs it.
            System.out.println("gate: " + (f_2.f.dialog != null ? "refused, continuing behind it" : "passed"));
            f_2.f.dismissDialog(Boolean.FALSE);
            new CallbackDispatcher(controller.get(), 3).onSecurityCheckComplete();
            runLooper(SplashManager.getInstance().splashDuration + 1);
        }

        Activity activity = controller.get();
        System.out.println("activity on top: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("activity started: " + started);
        }
        for (WebView webView : findAll(activity.getWindow().getDecorView(), WebView.class)) {
            System.out.println("web view loaded: " + shadowOf(webView).getLastLoadedUrl());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder text = new StringBuilder();
            for (TextView view : findAll(dialog.getWindow().getDecorView(), TextView.class)) {
                if (view.getText().length() > 0) {
                    text.append(" [").append(view.getText()).append(']');
                }
            }
            System.out.println("dialog:" + text);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        writePng(activity.getWindow().getDecorView(), new File("target/app-start.png"));
        System.out.println("screen: target/app-start.png");
    }

    /** Runs the main looper's clock along with real time while background work (network, Rx) finishes. */
    private static void runLooper(int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(findAll(group.getChildAt(i), type));
            }
        }
        return found;
    }

    private static void writePng(View view, File file) throws Exception {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
