/*
 * Runs the app-version check against a local HttpServer and feeds the Retrofit response, or the IO
 * failure, straight into VersionCheckCallback. Each test then reads the dialog the callback
 * queued. The server counts the posts it gets, so a test can prove whether a request was sent at
 * all. Set-up points the API host at the server's port and clears queued dialogs, and tear-down
 * stops the server and clears them again. The callback's continuation sets next, so a false next
 * means the start was held.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.v0_2;
import androidx.camera.core.impl.utils.executor.f_2;

import app.dialog.DialogButtons;
import app.security.PreferenceManager;
import app.security.UpdateManager;
import com.sun.net.httpserver.HttpServer;
import com.valtevia.library.core.base.BaseApplication;
import com.velrolix.ehr.android.R;
import com.velrolix.ehr.android.api.TKAPIInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The start's server check. The version client's own request can't be signed here (its algorithm
 * names are hidden), so the answers of the test's server reach VersionCheckCallback as Retrofit
 * hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    /**
     * The Robolectric application, used to resolve the expected message strings.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Counts requests that reach /api/selectAppVersion, so a test can tell whether the app posted
     * anything.
     */
    private final AtomicInteger posts = new AtomicInteger();
    private HttpServer server;
    /**
     * Volatile because the test thread writes it and the server's handler thread reads it.
     */
    private volatile String answer;
    /**
     * Only the continuation handed to the check or the callback sets this true, so it records
     * whether the start went on.
     */
    private boolean next;

    @Before
    public void serveTheApi() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from getAddress when the API
        // host is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/selectAppVersion", exchange -> {
            posts.incrementAndGet();
            // Encoded first so that the byte length, not the character count, is sent as the fixed
            // length with status 200.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            // Closing the response body ends the exchange, so the client's blocking call returns.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // No trailing slash here; ask appends it when it builds the Retrofit base URL.
        PreferenceManager.getInstance().setApiHost("http://127.0.0.1:" + server.getAddress().getPort());
        posts.set(0);
        // Clears anything left over, so dialog() only sees what this test queues.
        dropDialogs();
    }

    @After
    public void stop() {
        server.stop(0);
        dropDialogs();
    }

    /**
     * Setting both fields to null means no queued dialog or pending task carries over into the
     * next test.
     */
    private static void dropDialogs() {
        f_2.f.queue = null;
        f_2.f.pendingTask = null;
    }

    /** The one dialog queued since the last look. */
    private DialogButtons dialog() {
        // Asserts that exactly one dialog is waiting, then polls it, so the next dialog() call
        // only sees newer ones.
        assertEquals(1, f_2.f.queue.size());
        return (DialogButtons) f_2.f.queue.poll();
    }

    private String text(DialogButtons dialog) {
        // A dialog carries either literal text or a string resource id, and the literal text wins
        // when both are set.
        return dialog.message != null ? dialog.message : app.getString(dialog.messageRes);
    }

    private String error(String code) {
        // The expected text is the SECURITY_FIND_ERROR format filled with the code, so
        // error("E0006") is the text for a refused result.
        return app.getString(R.string.SECURITY_FIND_ERROR, code);
    }

    /** The server's answer, or its failure, handed to VersionCheckCallback. */
    private void ask(String android, boolean hashPass, String code) {
        // With android omitted (null), the body has no android key at all, which the callback
        // reports as E0002. Otherwise the object from version() is spliced in after hash_flag.
        answer = "{\"response\":{\"result\":{\"code\":\"" + code + "\",\"messages\":\"\"},\"hash_flag\":" + hashPass
                + (android == null ? "" : ",\"android\":" + android) + "}}";
        BaseApplication application = BaseApplication.getInstance();
        // A new client is built on each call, so it reads the current API host, and Retrofit
        // requires a base URL that ends in a slash.
        TKAPIInterface api = new Retrofit.Builder().baseUrl(PreferenceManager.getInstance().getApiHost() + "/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(TKAPIInterface.class);
        // The call carries the literal "unsigned" in four fields, the platform name, and the app's
        // own version name, package name and device id.
        Call call = api.selectAppVersion("unsigned", "unsigned", "unsigned", "android", application.getVersionName(),
                application.getPackageName(), "unsigned", application.getDeviceUdid());
        // The runnable is what the callback runs when the start may go on; here it only sets next.
        VersionCheckCallback callback = new VersionCheckCallback(UpdateManager.getInstance().updater, () -> next = true);
        try {
            // execute blocks until the answer arrives. A refused connection, as after server.stop,
            // throws IOException and goes to onFailure instead.
            Response response = call.execute();
            callback.onResponse(call, response);
        } catch (IOException failure) {
            callback.onFailure(call, failure);
        }
        // Runs whatever the callback posted to the main looper, so dialogs and next are settled
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String version(boolean force, boolean showInfo) {
        // is_force and show_warn choose the outcome traced in the tests: force gives the
        // update-only dialog, show_warn alone gives the info dialog, and neither lets the start go
        // on at once.
        return "{\"version\":\"9.0.0\",\"is_force\":" + force + ",\"show_warn\":" + showInfo
                + ",\"app_url\":\"http://127.0.0.1:9/app.apk\"}";
    }

    @Test
    public void theClientsOwnRequestStopsAtItsSigningBeforeAnythingIsPosted() throws Exception {
        // The real check, which this test expects to fail with E0004 before any request.
        UpdateManager.getInstance().runSecurityCheck(() -> next = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(error("E0004"), text(dialog()));
        // Gives a request sent from a background thread time to reach the server before posts is
        // read.
        Thread.sleep(300);
        assertEquals(0, posts.get());
        assertFalse(next);
    }

    @Test
    public void refusedOrBrokenAnswersShowTheirErrorAndStopTheStart() {
        // A non-success result code gives E0006 even though the version object is well formed.
        ask(version(false, false), true, "RESPONSE_FAIL_CODE");
        assertEquals(error("E0006"), text(dialog()));
        // The server's hash check refuses the app.
        ask(version(false, false), false, "RESPONSE_SUCCESS_CODE");
        assertEquals(error("E0001"), text(dialog()));
        // A success with no android key gives E0002.
        ask(null, true, "RESPONSE_SUCCESS_CODE");
        assertEquals(error("E0002"), text(dialog()));
        // Each of the three answers above was a real round trip to the server.
        assertEquals(3, posts.get());

        // With the server stopped the connection fails, so onFailure runs, E0003 is shown and
        // posts stays at three.
        server.stop(0);
        ask(version(false, false), true, "RESPONSE_SUCCESS_CODE");
        assertEquals(error("E0003"), text(dialog()));
        assertFalse(next);
    }

    @Test
    public void behindTheHashCheckAForcedUpdateOffersOnlyTheUpdate() {
        // Both flags are true here, and the forced dialog is still what appears.
        ask(version(true, true), true, "RESPONSE_SUCCESS_CODE");
        DialogButtons force = dialog();
        assertEquals(app.getString(R.string.UPDATE_FORCE_MESSAGE), text(force));
        // The forced dialog can't be cancelled, and next stays false, so the start is held.
        assertFalse(force.cancelable);
        assertFalse(next);

        // Its OK starts the self-update, which first asks to allow installing apps.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        // With installs from this app not allowed, OK queues the unknown-sources dialog, and next
        // still stays false.
        force.positiveListener.onClick(null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.SECURITU_UPDATE_INSTALL_UNKNOWN_SOURCE), text(dialog()));
        assertFalse(next);
    }

    @Test
    public void behindTheHashCheckUpdateInformationLetsTheStartGoOn() {
        // With neither flag set, the callback goes on at once and queues nothing.
        ask(version(false, false), true, "RESPONSE_SUCCESS_CODE");
        assertTrue(next);
        // After dropDialogs the queue may still be null, so null counts as empty.
        assertTrue(f_2.f.queue == null || f_2.f.queue.isEmpty());

        // Reset so the following asserts see only the effect of the second answer.
        next = false;
        ask(version(false, true), true, "RESPONSE_SUCCESS_CODE");
        DialogButtons info = dialog();
        assertEquals(app.getString(R.string.UPDATE_INFO_MESSAGE), text(info));
        assertFalse(next);
        // Pressing the info dialog's negative button runs the continuation.
        info.negativeListener.onClick(null, 0);
        assertTrue(next);
    }
}
