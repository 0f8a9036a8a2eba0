/*
 * Starts HomeActivity through CoreTestSupport and follows its start-up: the WebView loads the
 * configured host under a splash overlay, the gate's refusal dialog holds the splash until the
 * test steps past it, and then the overlay lifts and the first-run permission dialog shows.
 * Message dialogs wait in a queue, so dialogs shown before any screen exists come up one after
 * another once the home screen starts. Other tests cover the update screen shown without a WebView
 * package and deep-link events. setUp resets shared static state and tearDown destroys the screen
 * with no screens tracked, so one test's screen and dialogs don't reach the next.
 */
package com.valtevia.library.core;

import static com.valtevia.library.core.CoreTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.impl.utils.executor.f_2;
import androidx.camera.core.impl.utils.q_2;

import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.library.core.activity.HomeActivity;
import com.valtevia.library.core.base.ActivityEventListener;
import com.velrolix.ehr.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import app.dialog.DefaultDialogOptions;
import app.dialog.DialogBuilder;
import app.dialog.DialogButtons;
import app.dialog.DialogConfig;
import app.request.StringUtils;
import app.security.CallbackDispatcher;
import app.security.DeviceIntegrityChecker;
import app.security.PreferenceManager;
import app.security.SplashManager;
import app.ui.MainWebViewFragment;
import events.AppSourceDialog;

/** The home screen, its splash behind the start-up gate, and the message-dialog queue. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private static final String WEB_HOST = "http://127.0.0.1/app";

    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        CoreTestSupport.reset();
        PreferenceManager.getInstance().setWebHost(WEB_HOST + "/");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // finish clears the tracked screens first, so destroying the home screen starts
            // nothing new.
            CoreTestSupport.finish(controller);
        }
    }

    private CoreWebView webView() {
        // Valid only once the screen has started, when its content fragment is a
        // MainWebViewFragment.
        return ((MainWebViewFragment) controller.get().contentFragment).webView;
    }

    @Test
    public void homeScreenLoadsTheStartUrlOfTheWebHostSetting() {
        controller = CoreTestSupport.startHome(null);
        HomeActivity home = controller.get();

        assertTrue(home.contentFragment instanceof MainWebViewFragment);
        assertTrue(home.contentFragment.isAdded());
        CoreWebView web = webView();
        assertNotNull(web);
        assertEquals(WEB_HOST, shadowOf(web.destObj).getLastLoadedUrl());
        // The start URL is also sent as the Referer header of that same request.
        assertEquals(WEB_HOST, shadowOf(web.destObj).getLastAdditionalHttpHeaders().get("Referer"));
        // Under the splash until the checks pass.
        assertEquals(View.VISIBLE, home.overlayView.getVisibility());
        // The WebView is INVISIBLE rather than GONE, so it keeps its place in the layout and loads
        // while covered.
        assertEquals(View.INVISIBLE, web.getVisibility());
    }

    @Test
    public void gateKeepsTheSplashAndItsEndHidesIt() {
        controller = CoreTestSupport.startHome(null);
        HomeActivity home = controller.get();
        int splashSeconds = SplashManager.getInstance().splashDuration;
        // Idling past the full splash duration shows that the splash's end waits on the gate, not
        // on time alone.
        idle(splashSeconds + 1);

        // The gate refuses this build: its error is up and the splash stays.
        TextView refusal = f_2.f.dialog.findViewById(R.id.messageTextView);
        // The refusal's text must contain the code E0004.
        assertTrue(refusal.getText().toString().contains("E0004"));
        assertEquals(View.VISIBLE, home.overlayView.getVisibility());
        assertFalse(DeviceIntegrityChecker.getInstance().isReady());

        f_2.f.dismissDialog(Boolean.FALSE);
        // Steps past the gate the way passGate does: the refusal is closed, then the completion
        // callback runs directly.
        new CallbackDispatcher(home, 3).onSecurityCheckComplete();
        idle(0);
        // Right after completion the spinner goes and the WebView shows, yet the overlay stays.
        assertEquals(View.GONE, home.splashProgress.getVisibility());
        assertEquals(View.VISIBLE, webView().getVisibility());
        assertEquals(View.VISIBLE, home.overlayView.getVisibility());

        idle(splashSeconds);
        // The overlay lifts only after one more full splash duration.
        assertEquals(View.GONE, home.overlayView.getVisibility());
        // Only now does the checker report ready.
        assertTrue(DeviceIntegrityChecker.getInstance().isReady());
        // First run: the permission agreement comes next.
        assertTrue(SplashManager.getInstance().permissionDialog.isShowing());
    }

    @Test
    public void queuedDialogShowsItsTextAndItsButtonBringsUpTheNext() {
        // An array so the lambda below can count clicks.
        int[] clicks = new int[1];
        DefaultDialogOptions options = new DefaultDialogOptions();
        options.theme = StringUtils.getDefaultTheme(22);
        DialogButtons first = new DialogConfig(options);
        first.message = "First message";
        first.buttonTexts = new String[]{"Next"};
        first.positiveListener = (dialog, which) -> clicks[0]++;
        // Both dialogs are shown before any screen exists, so they wait until the home screen
        // starts.
        first.show();
        new DialogBuilder().setMessage("Second message").setPositiveButton(android.R.string.ok).build().show();

        controller = CoreTestSupport.startHome(null);

        Dialog shown = f_2.f.dialog;
        assertTrue(shown.isShowing());
        assertEquals("First message", ((TextView) shown.findViewById(R.id.messageTextView)).getText().toString());
        // The first dialog's button runs its listener once, closes that dialog and brings up the
        // queued one.
        shown.findViewById(R.id.positiveButton).performClick();
        idle(0);

        assertEquals(1, clicks[0]);
        assertFalse(shown.isShowing());
        // The second dialog, built by DialogBuilder, is a platform AlertDialog.
        AlertDialog next = (AlertDialog) f_2.f.dialog;
        assertTrue(next.isShowing());
        assertEquals("Second message", shadowOf(next).getMessage().toString());
    }

    @Test
    public void withoutWebViewPackageTheUpdateScreenSendsToTheStore() {
        // With no current WebView package the home screen shows its update screen; setup is called
        // directly because startHome would install a package.
        ShadowWebView.setCurrentWebViewPackage(null);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();

        home.findViewById(R.id.goMarketButton).performClick();

        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        // The store intent names the WebView package as its id query parameter, the same name
        // startHome installs.
        assertEquals("com.google.android.webview", store.getData().getQueryParameter("id"));
    }

    @Test
    public void deepLinkEventWithoutDataOrWithAnInterceptorIsTaken() {
        controller = CoreTestSupport.startHome(null);
        // startHome leaves the home screen tracked as the top screen.
        assertEquals(controller.get(), SplashManager.getInstance().getTopScreen());
        ActivityEventListener listener = new ActivityEventListener(controller.get(), 3);

        AppSourceDialog noData = new AppSourceDialog();
        noData.put("DeepLinkEvent", new Intent());
        // An Intent with no data is handed in as a deep link.
        listener.onEvent(noData);

        // A single entry is added through a raw ArrayList cast before the second event.
        q_2.j.init(controller.get());
        ((ArrayList) q_2.j.target).add(new Object());
        AppSourceDialog link = new AppSourceDialog();
        link.put("DeepLinkEvent", new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_HOST + "/ward7")));
        try {
            // No assertion follows: the test passes as long as neither event throws, and the
            // finally empties the list so its entry does not reach later tests.
            listener.onEvent(link);
        } finally {
            ((ArrayList) q_2.j.target).clear();
        }
    }
}
