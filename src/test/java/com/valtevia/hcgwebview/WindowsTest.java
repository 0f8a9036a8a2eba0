/*
 * Drives the app's WebView the way a page would, calling the chrome and view clients the app
 * installed on web.destObj and checking where each window, dialog and touch ends up. openWindow
 * sets the shared AppState window mode before each window.open, and the mode number decides where
 * the child goes: 1 hands its link back to the opener, 2 lays it over the page, 3 starts
 * PopupActivity, 4 puts it in a dialog, and 5 and 6 send its link out by intent. AppState is a
 * singleton, so a test that turns one of its flags on turns it off again in a finally.
 */
package com.valtevia.hcgwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.valtevia.hcgwebview.activity.PopupActivity;
import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.velrolix.ehr.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.filechooser.AppState;
import app.ui.PopupWebViewFragment;
import app.webview.DraggableLayout;

/** Windows the page opens and closes, its dialogs, pull to reload and back. */
public class WindowsTest extends WebScreen {

    /** The page's window.open in the given window mode; returns the WebView handed to the page. */
    private WebView openWindow(int mode) {
        // The mode lives in the shared AppState, so it is set before onCreateWindow and stays in
        // force for later calls, such as the onCloseWindow in the nested-window test.
        AppState.getInstance().windowMode = mode;
        // The message needs a target handler on the main looper so the client can send it; idle()
        // below then lets it be delivered before the transport is read.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        // WebViewTransport is an inner class of WebView, hence the web.destObj.new form; the
        // client puts its child WebView into it.
        WebView.WebViewTransport transport = web.destObj.new WebViewTransport();
        message.obj = transport;
        // The arguments are isDialog false and isUserGesture true; true back means the app
        // accepted the window.
        assertTrue(shadowOf(web.destObj).getWebChromeClient().onCreateWindow(web.destObj, false, true, message));
        idle();
        // Null here would mean the client never put a WebView into the transport.
        return transport.getWebView();
    }

    @Test
    public void overlayWindowCoversThePageUntilThePageClosesIt() {
        WebView popup = openWindow(2);
        CoreWebView child = web.getChildObj();
        assertSame(child.destObj, popup);
        // Sharing the opener's parent puts the child in the same container as the page, over it.
        assertSame(web.getParent(), child.getParent());
        // onCloseWindow is where the page's window.close() arrives; the child must leave the
        // layout and the opener must drop its reference.
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        assertNull(child.getParent());
        assertNull(web.getChildObj());
    }

    @Test
    public void nestedWindowClosedInAThrowAwayModeIsLeftToThePlatform() {
        WebView popup = openWindow(2);
        // The mode changes to 1 only after the overlay child exists, so the close is handled under
        // mode 1 and the child stays attached to the opener.
        AppState.getInstance().windowMode = 1;
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        assertSame(popup, web.getChildObj().destObj);
    }

    @Test
    public void popupWindowOpensInItsOwnScreen() {
        WebView popup = openWindow(3);
        // Mode 3 adds no view here; started() yields the intent that starts PopupActivity.
        Intent intent = started();
        assertEquals(PopupActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built by hand from that intent, as the platform would start it.
        PopupActivity screen = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
        idle();
        // The popup's fragment must show the very CoreWebView the opener holds as its child.
        assertSame(web.getChildObj(), ((PopupWebViewFragment) screen.contentFragment).webView);
        // A close from the page finishes the popup screen rather than removing a view.
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dialogWindowClosesWithItsButton() {
        openWindow(4);
        CoreWebView child = web.getChildObj();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Mode 4 makes the child CoreWebView the dialog's own view.
        assertSame(child, shadowOf(dialog).getView());
        // The negative button closes the window.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(web.getChildObj());
        // The child is left with no destObj, not only detached from the opener.
        assertNull(child.destObj);
    }

    @Test
    public void throwAwayWindowsHandTheirLinkToTheOpenerAnAppOrACustomTab() {
        // Mode 1 keeps no child on the opener; the child's first navigation is consumed (true),
        // loaded in the opener instead, and the child then closes itself by loading window.close()
        // as a javascript: URL.
        WebView popup = openWindow(1);
        assertNull(web.getChildObj());
        assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, HOST + "/one"));
        assertEquals(HOST + "/one", shadowOf(web.destObj).getLastLoadedUrl());
        assertEquals("javascript:window.close()", shadowOf(popup).getLastLoadedUrl());

        // Mode 5 hands the link to whatever app views it: a plain ACTION_VIEW intent with the link
        // as data.
        popup = openWindow(5);
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, HOST + "/five");
        Intent app = started();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals(HOST + "/five", app.getDataString());
        // No custom-tab session extra in mode 5; that extra is what tells mode 6 apart.
        assertFalse(app.hasExtra("android.support.customtabs.extra.SESSION"));

        popup = openWindow(6);
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, HOST + "/six");
        Intent tab = started();
        assertEquals(HOST + "/six", tab.getDataString());
        // Mode 6 sends the same kind of intent with the custom-tab session extra, so the link
        // opens as a custom tab.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        // A link that no app opens leaves the app running and the window closing.
        shadowOf(home.getApplication()).checkActivities(true);
        // With checkActivities(true) Robolectric makes startActivity fail when nothing resolves
        // the intent; the nope scheme resolves to nothing in both modes, yet the URL is still
        // consumed and the child closed.
        for (int mode : new int[]{5, 6}) {
            popup = openWindow(mode);
            assertTrue(shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "nope://x"));
            assertEquals("javascript:window.close()", shadowOf(popup).getLastLoadedUrl());
        }
    }

    /** Where the page's script waits for the user's answer. */
    static final class Answer implements JsResult.ResultReceiver {
        /**
         * The last JsResult whose confirm or cancel reached this receiver; one receiver serves
         * every result in the test, so each check compares identity with the result just answered.
         */
        JsResult result;

        @Override
        public void onJsResultComplete(JsResult result) {
            this.result = result;
        }
    }

    /**
     * Idles first so the dialog the client posted is up, then checks that the latest dialog is
     * showing and carries the page's message.
     */
    private AlertDialog shown(String message) {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /**
     * Clicks the given button, then idles so anything the click posted runs before the checks.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void pageAlertConfirmAndPromptAreAnsweredThroughTheAppsDialogs() {
        WebChromeClient chrome = shadowOf(web.destObj).getWebChromeClient();
        Answer answer = new Answer();
        JsResult alert = new JsResult(answer);
        chrome.onJsAlert(web.destObj, HOST, "Saved", alert);
        // The alert is answered with the negative button.
        press(shown("Saved"), DialogInterface.BUTTON_NEGATIVE);
        assertSame(alert, answer.result);
        // Even through the negative button the alert is confirmed, so getResult() is true.
        assertTrue(alert.getResult());

        JsResult confirm = new JsResult(answer);
        chrome.onJsConfirm(web.destObj, HOST, "Delete?", confirm);
        // Positive on a confirm gives true.
        press(shown("Delete?"), DialogInterface.BUTTON_POSITIVE);
        assertSame(confirm, answer.result);
        assertTrue(confirm.getResult());
        JsResult refuse = new JsResult(answer);
        chrome.onJsConfirm(web.destObj, HOST, "Delete?", refuse);
        AlertDialog asked = shown("Delete?");
        // Negative on a second confirm closes the dialog and cancels, so getResult() is false.
        press(asked, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(asked.isShowing());
        assertFalse(refuse.getResult());

        JsPromptResult prompt = new JsPromptResult(answer);
        // "Kim" is the page's default value; it must appear in the EditText that is the dialog's
        // view.
        chrome.onJsPrompt(web.destObj, HOST, "Name?", "Kim", prompt);
        AlertDialog dialog = shown("Name?");
        EditText field = (EditText) shadowOf(dialog).getView();
        assertEquals("Kim", field.getText().toString());
        field.setText("Lee");
        // The negative button confirms the prompt with whatever the field holds at that moment,
        // here "Lee" rather than the default.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prompt.getResult());
        assertEquals("Lee", prompt.getStringResult());
    }

    private static MotionEvent touch(long down, long at, int action, float x1, float y1, float x2, float y2) {
        // Both fingers ride in one MotionEvent; the second pointer's id is set to 1 so the two
        // pointer properties differ.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
        first.x = x1;
        first.y = y1;
        MotionEvent.PointerCoords second = new MotionEvent.PointerCoords();
        second.x = x2;
        second.y = y2;
        // After the coords come metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, at, action, 2, fingers, new MotionEvent.PointerCoords[]{first, second},
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers come down at the given heights, pull 300 px down and lift. */
    private void pull(float y1, float y2) {
        View.OnTouchListener listener = shadowOf(web.destObj).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        // (1 << 8) puts pointer index 1 into the action's index bits, whose shift is 8, so this is
        // the second finger coming down: 5 | 256 = 261; the matching up below is 6 | 256 = 262.
        listener.onTouch(web.destObj, touch(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 100, y1, 200, y2));
        // One move, 200 ms after the down, carries both fingers 300 px down and 1 and 2 px right.
        listener.onTouch(web.destObj, touch(t, t + 200, MotionEvent.ACTION_MOVE, 101, y1 + 300, 202, y2 + 300));
        listener.onTouch(web.destObj, touch(t, t + 300, MotionEvent.ACTION_POINTER_UP | (1 << 8), 101, y1 + 300, 202, y2 + 300));
        // Idling lets any script the listener posted reach the page before the caller checks.
        idle();
    }

    @Test
    public void twoFingerPullFromTheTopReloadsThePage() {
        // Both fingers start near the top, at y 10 and 12, and the pull must run location.reload()
        // in the page; lastScript() doubles as the failure message.
        pull(10, 12);
        assertTrue(lastScript(), lastScript().contains("location.reload()"));
        // The second finger must also start at the top.
        page(web.destObj).scripts.clear();
        // The recorded scripts were cleared first, so an empty list proves that a second finger
        // starting at y 400 runs nothing.
        pull(10, 400);
        assertTrue(page(web.destObj).scripts.isEmpty());
    }

    @Test
    public void pageFinishedWithItsCallbackOptionShowsThePage() {
        // The flag sits in the AppState singleton, so the finally turns it off again for later
        // tests.
        AppState.getInstance().usePageFinishedCallback = true;
        try {
            web.destObj.setVisibility(View.INVISIBLE);
            shadowOf(web.destObj).getWebViewClient().onPageFinished(web.destObj, HOST);
            // With the flag on, onPageFinished alone must turn the INVISIBLE page VISIBLE.
            assertEquals(View.VISIBLE, web.destObj.getVisibility());
        } finally {
            AppState.getInstance().usePageFinishedCallback = false;
        }
    }

    @Test
    public void cancelledPressOnTheFloatingIconStopsItsHoldTimer() throws InterruptedException {
        // A DraggableLayout built on the fragment's root layout; its collapse icon's touch
        // listener is driven directly.
        DraggableLayout layout = new DraggableLayout(fragment.rootLayout);
        View.OnTouchListener icon = shadowOf(layout.collapseIcon).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        // A down at (5, 5) followed 50 ms later by a cancel at the same point.
        icon.onTouch(layout.collapseIcon, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.onTouch(layout.collapseIcon, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        // Half a second of real time passes before the checks, well past the 50 ms press.
        Thread.sleep(500);
        // After the cancel no hold timer is left, the press duration reads 0 and the layout has
        // not expanded.
        assertNull(layout.holdTimer);
        assertEquals(0L, layout.pressDuration);
        assertFalse(layout.expanded);
    }

    @Test
    public void backGoesThroughHistoryThenTheChildWindowThenAsksToPressAgain() {
        shadowOf(web.destObj).setCanGoBack(true);
        home.onBackPressed();
        // With history, back calls goBack exactly once.
        assertEquals(1, shadowOf(web.destObj).getGoBackInvocations());
        shadowOf(web.destObj).setCanGoBack(false);

        // With no history left, an overlay child in mode 2 is what back closes next.
        openWindow(2);
        CoreWebView child = web.getChildObj();
        home.onBackPressed();
        assertNull(web.getChildObj());
        assertNull(child.getParent());

        home.onBackPressed();
        // With neither history nor a child, the first back only shows the toast.
        assertEquals(home.getString(R.string.placeholder_text), ShadowToast.getTextOfLatestToast());
        // 1500 ms later the earlier press no longer counts: the next back shows the toast again
        // instead of finishing, and only the press right after it finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
