/*
 * Drives the page-to-app bridge by calling the web view's call(method, json, callback) directly
 * and checking the JavaScript that WebShadow records. Each call first copies the page's callback
 * to a name with a 14-digit stamp and a counter and nulls the original, then replies to that new
 * name. The tests also cover page-registered events, unknown methods, screen and web-view locking,
 * URL loading, console replies and Terminate. For Terminate, a temporary SecurityManager counts
 * and blocks System.exit.
 */
package com.valtevia.hcgwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManager;

import com.valtevia.library.core.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.WebPage;
import app.filechooser.AppState;
import script.ScriptEventEntry;

/** The page's window.API.call(method, json, callback) and the JavaScript the app sends back. */
public class BridgeTest extends WebScreen {

    /** The reply to callback `cb`, renamed per call to cb_yyyyMMddHHmmss_n. */
    private static String reply(String cb, String json) {
        // Both cb and json are regex fragments from the caller. The result matches javascript:,
        // the name, an underscore, 14 digits, an underscore, a counter, and then the json in
        // parentheses.
        return "javascript:" + cb + "_\\d{14}_\\d+\\(" + json + "\\)";
    }

    @Test
    public void deviceInfoRepliesToTheRenamedCallbackThenClearsIt() {
        web.call("GetDeviceInfo", "{}", "app.cb");
        idle();
        // Script 0 is the renaming step and the reply comes after it.
        List<String> scripts = page(web.destObj).scripts;
        assertTrue(scripts.get(0), scripts.get(0).matches(
                "javascript:\\(function\\(\\) \\{ window\\.app\\.cb_\\d{14}_\\d+ = window\\.app\\.cb;window\\.app\\.cb = null;\\}\\)\\(\\);"));
        String reply = lastScript();
        // The device info reply must carry osVersion 15 and a success code.
        assertTrue(reply, reply.matches(reply("app\\.cb", "\\{.*\"osVersion\":\"15\".*\"code\":\"REQUEST_SUCCESS_CODE\"\\}")));
        // The renamed callback is the text between javascript: and the first parenthesis.
        String callback = reply.substring("javascript:".length(), reply.indexOf('('));

        // Feeding the evaluation result back makes the app set the renamed callback to null.
        page(web.destObj).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertEquals("javascript:" + callback + "=null", lastScript());

        // A second call with the same callback, in the same second, is answered under a name of its own.
        scripts.clear();
        web.call("GetDeviceInfo", "{}", "app.cb");
        web.call("GetDeviceInfo", "{}", "app.cb");
        idle();
        // Two calls give four scripts in the order rename, reply, rename, reply.
        assertEquals(4, scripts.size());
        // The 7 skips past "window." to cut the new name out of "window.<name> = ...".
        String first = scripts.get(0).substring(scripts.get(0).indexOf("window.") + 7, scripts.get(0).indexOf(" = "));
        String second = scripts.get(2).substring(scripts.get(2).indexOf("window.") + 7, scripts.get(2).indexOf(" = "));
        assertNotEquals(first, second);
        assertTrue(scripts.get(1).startsWith("javascript:" + first + "("));
        assertTrue(scripts.get(3).startsWith("javascript:" + second + "("));

        // A callback that is not a dotted name is refused before anything runs.
        scripts.clear();
        web.call("GetDeviceInfo", "{}", "alert(1)");
        idle();
        assertTrue(scripts.isEmpty());
    }

    @Test
    public void unknownMethodFailsAndPageDefinedEventsGetTheCall() {
        List<String> received = new ArrayList<>();
        // A page-registered OpenMenu entry receives the renamed callback and the raw json in place
        // of a built-in reply.
        ScriptEventEntry entry = new ScriptEventEntry("OpenMenu", (callback, json) -> received.add(callback + " " + json));
        AppState.getInstance().scriptEvents.add(entry);
        try {
            web.call("OpenMenu", "{\"id\":3}", "cb");
            idle();
            assertEquals(1, received.size());
            assertTrue(received.get(0), received.get(0).matches("cb_\\d{14}_\\d+ \\{\"id\":3\\}"));
            // String.valueOf keeps this from failing when no script has been evaluated yet.
            assertFalse(String.valueOf(lastScript()).contains("REQUEST"));
        } finally {
            // Removed in finally, so the shared AppState singleton holds no entry for later tests.
            AppState.getInstance().scriptEvents.remove(entry);
        }
        // No entry matches this method, so the reply carries the fail code and a non-empty
        // message.
        web.call("NoSuchMethod", "{}", "cb");
        idle();
        assertTrue(lastScript(), lastScript().matches(reply("cb", "\\{\"code\":\"REQUEST_FAIL_CODE\",\"messages\":\".+\"\\}")));
    }

    @Test
    public void enableCommandsLockTheScreenAndTheWebView() throws InterruptedException {
        // The page's calls come on the WebView's bridge thread, as on a device.
        WebPage.onBridgeThread(() -> web.call("SetEnable", "{\"enable\":false}", "cb"));
        // The bridge thread's work is posted to the main looper, and idle runs it before the
        // window flags are read.
        idle();
        assertTrue(lastScript().matches(reply("cb", "\\{\"enable\":false,\"code\":\"REQUEST_SUCCESS_CODE\"\\}")));
        // FLAG_NOT_TOUCHABLE blocks touches to the whole window; enable true clears it again.
        assertNotEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        WebPage.onBridgeThread(() -> web.call("SetEnable", "{\"enable\":true}", "cb"));
        idle();
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // SetWebViewEnable disables the web view itself, and the reply echoes the value.
        web.call("SetWebViewEnable", "{\"enable\":false}", "cb");
        idle();
        assertFalse(web.destObj.isEnabled());
        assertTrue(lastScript().matches(reply("cb", "\\{\"enable\":false,\"code\":\"REQUEST_SUCCESS_CODE\"\\}")));
    }

    @Test
    public void commandUrlLoadsByGetOrPostOrTheHomePage() {
        // For GET, the param object is URL-encoded into the query, so "1 2" becomes a=1%202.
        web.call("CommandUrl", "{\"url\":\"" + HOST + "/p\",\"method\":\"GET\",\"param\":{\"a\":\"1 2\"}}", "cb");
        idle();
        assertEquals(HOST + "/p?a=1%202", page(web.destObj).getLastLoadedUrl());
        assertTrue(lastScript().matches(reply("cb", "\\{\"code\":\"REQUEST_SUCCESS_CODE\"\\}")));

        // For POST, the params become a form body sent through postUrl, which WebShadow records.
        web.call("CommandUrl", "{\"url\":\"" + HOST + "/form\",\"method\":\"POST\",\"param\":{\"a\":\"1\"}}", "cb");
        idle();
        assertEquals(HOST + "/form", page(web.destObj).postedUrl);
        assertEquals("a=1", page(web.destObj).postedBody);

        // With no url given, the app loads the configured web host.
        web.call("CommandUrl", "{}", "cb");
        idle();
        assertEquals(HOST, page(web.destObj).getLastLoadedUrl());
    }

    @Test
    public void pageReadyAnswersOnTheConsole() {
        // A null json for WebPageLoadEnd is answered on console.log with the fail code, not
        // through the callback.
        web.call("WebPageLoadEnd", null, "cb");
        idle();
        assertEquals("javascript:console.log('{\"code\":\"REQUEST_FAIL_CODE\",\"messages\":\""
                + home.getString(com.velrolix.ehr.android.R.string.placeholder_text) + "\"}')", lastScript());
        // A quote or backslash in the message stays inside the quoted text.
        web.postCallback("console.log", "it's C:\\temp", true);
        idle();
        // Traced: it's C:\temp becomes it\'s C:\\temp inside the single quotes.
        assertEquals("javascript:console.log('it\\'s C:\\\\temp')", lastScript());
    }

    /** Stands for System.exit, which the app calls at the end of terminate. */
    static final class ExitBlocked extends SecurityException {
    }

    /** How many times the steps called System.exit (each call is blocked and stops its step). */
    static int exits(Runnable... steps) {
        SecurityManager previous = System.getSecurityManager();
        // An array, so the anonymous manager can change the count.
        int[] exits = {0};
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so only exit is intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits[0]++;
                // Throwing keeps System.exit from ending the JVM and unwinds the current step.
                throw new ExitBlocked();
            }
        });
        try {
            for (Runnable step : steps) {
                // Each step runs in its own try, so a blocked exit in one still lets the rest run.
                try {
                    step.run();
                } catch (ExitBlocked expected) {
                }
            }
        } finally {
            // Restored in finally, so exits are no longer blocked once this helper returns.
            System.setSecurityManager(previous);
        }
        return exits[0];
    }

    @Test
    public void terminateConfirmDialogRestartsOnOk() {
        web.call("Terminate", "{\"force\":false}", "cb");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // OK on the confirm dialog leads to one exit call and a fresh HomeActivity start.
        assertEquals(1, exits(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }));
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void terminateUnansweredExitsAfterFiveSeconds() {
        web.call("Terminate", "{\"force\":false}", "cb");
        // Four seconds pass with no exit; the fifth second brings exactly one, and no activity is
        // started.
        assertEquals(0, exits(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))));
        assertEquals(1, exits(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))));
        assertNull(started());
    }
}
