package com.velrolix.ehr.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.security.PreferenceManager;

/**
 * Plays Android's part for a manual run of the app (not part of the normal test run): Robolectric
 * creates the Application named in the manifest, then this starts the launcher activity through
 * its lifecycle as the launcher does, runs the main looper, prints what the screen shows and
 * writes a PNG of the window to target/app-start.png.
 * <p>
 * Settings that point the app at this machine come in as system properties and go through the
 * app's own setters: -DwebHost=http://127.0.0.1:8080 -DapiHost=http://127.0.0.1:8081
 * -Dseconds=N runs the main looper for N seconds (default 5).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        String webHost = System.getProperty("webHost");
        String apiHost = System.getProperty("apiHost");
        if (webHost != null) {
            PreferenceManager.getInstance().setWebHost(webHost);
        }
        if (apiHost != null) {
            PreferenceManager.getInstance().setApiHost(apiHost);
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, HomeActivity.class.getName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        runLooper(Integer.parseInt(System.getProperty("seconds", "5")));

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

    /** Idles the main looper while background work (network, Rx) finishes. */
    private static void runLooper(int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
