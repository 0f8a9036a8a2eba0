/*
 * Exercises the app's download paths against a JDK HttpServer opened on a fresh loopback port for
 * each test. These paths are the DownloadFile bridge call made as a page script would make it, the
 * self-update APK through DeviceIntegrityChecker, and DownloadTask and FileDownloader called
 * directly. serveFiles starts the server and opens a WebPage before each test, and stopServer
 * closes the server after it. Every path under /files/ answers with the same BODY unless it
 * contains "/missing.", which gets a 404 with no body, so one server covers both the success and
 * the failure cases.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.management.ThreadMXBean;
import com.sun.net.httpserver.HttpServer;
import com.valtevia.hcgwebview.view.webview.CoreWebView;
import com.valtevia.library.core.base.CoreResponse;
import com.valtevia.library.core.model.download.DownloadFile;
import com.velrolix.ehr.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;

import app.WebPage;
import app.dialog.TaskQueue;
import app.security.DeviceIntegrityChecker;
import app.security.DownloadFolder;
import app.security.FileDownloader;

/** Files served on this machine, downloaded for the page (bridge command 5) and for the app's self-update. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * 21 ASCII characters repeated 300 times gives 6300 bytes, the length and content the tests
     * compare downloaded files against.
     */
    private static final byte[] BODY = "report body, not JSON".repeat(300).getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String base;
    private WebPage page;

    @Before
    public void serveFiles() throws Exception {
        // Port 0 lets the system pick a free port, read back into base below, and a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            // Example: /files/report.pdf is found, while /files/missing.pdf and /files/missing.apk
            // are not.
            boolean found = !exchange.getRequestURI().getPath().contains("/missing.");
            // A length of -1 tells HttpServer that no body follows; for a 200 the exact BODY
            // length is sent, so the client knows when the file ends.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? BODY.length : -1);
            if (found) {
                exchange.getResponseBody().write(BODY);
            }
            // Closing the exchange finishes the response and releases its streams for the next
            // request.
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        // Opened after the server is up so base is already set; each test uses this page's
        // activity or bridge.
        page = WebPage.open();
    }

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for exchanges still in progress.
        server.stop(0);
    }

    /** The page calls the bridge as a script does: API.call(name, json, callback). */
    private JsonObject download(String json, String callback) throws Exception {
        // The object registered under the script name API is cast to CoreWebView, so call can be
        // invoked directly as the page would.
        CoreWebView bridge = (CoreWebView) shadowOf(page.view).getJavascriptInterface("API");
        bridge.call("DownloadFile", json, callback);
        // The reply is expected as a script naming the callback plus an underscore, e.g.
        // onDownload_ for the callback onDownload.
        String script = page.awaitScript(callback + "_");
        assertTrue(script, script.endsWith(")"));
        // The JSON is what lies between the first '(' and the last character: for
        // onDownload_({"code":…}) the substring is {"code":…}, and the endsWith check above makes
        // dropping that last ')' correct.
        return JsonParser.parseString(script.substring(script.indexOf('(') + 1, script.length() - 1)).getAsJsonObject();
    }

    @Test
    public void bridgeDownloadLandsInItsFolderAndAnswersThePage() throws Exception {
        // downloadMethod FILE_FOLDER puts the file under filesDir/download, as checked below, and
        // noti_type 4 leads to the completion notification checked further down.
        JsonObject reply = download("{\"url\":\"" + base + "report.pdf\",\"FILE_NM\":\"report.pdf\","
                + "\"noti_type\":4,\"downloadMethod\":\"FILE_FOLDER\"}", "onDownload");
        assertEquals(CoreResponse.REQUEST_SUCCESS_CODE, reply.get("code").getAsString());
        assertEquals("application/pdf", reply.get("CONTENT_TYPE").getAsString());
        // The page gets a content URI of the app's provider under files_download, not the file's
        // path on disk.
        assertEquals("content://com.velrolix.ehr.android.core.provider/files_download/report.pdf", reply.get("resultFileUri").getAsString());
        File file = new File(page.activity.getFilesDir(), "download/report.pdf");
        // Comparing as text checks that all 6300 bytes arrived unchanged.
        assertEquals(new String(BODY, StandardCharsets.UTF_8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // Type 4: the completion notification opens the file through the app's provider.
        NotificationManager notifications = page.activity.getSystemService(NotificationManager.class);
        // get(0) takes the first notification the shadow recorded, which in this test is the one
        // for this download.
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("report.pdf", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(page.activity.getString(R.string.DOWNLOADING_SUCCESS), done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The view intent is read from EXTRA_INTENT of the PendingIntent's saved intent, so the
        // notification's intent carries it wrapped rather than being the view intent itself.
        Intent open = shadowOf(done.contentIntent).getSavedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("content://com.velrolix.ehr.android.core.provider/files_download/report.pdf"), open.getData());
    }

    @Test
    public void failedDownloadShowsItsDialogAndReplies() throws Exception {
        // No downloadMethod here, and the server's 404 for missing.pdf drives the failure path.
        JsonObject reply = download("{\"url\":\"" + base + "missing.pdf\",\"FILE_NM\":\"missing.pdf\",\"noti_type\":1}", "onDownload");
        String message = page.activity.getString(R.string.ERROR_DOWNLOAD_NO_FILE);
        // The same message must reach both the page's reply, under messages, and the dialog shown
        // on screen.
        assertEquals(CoreResponse.REQUEST_FAIL_CODE, reply.get("code").getAsString());
        assertEquals(message, reply.get("messages").getAsString());
        String dialog = WebPage.dialogText();
        assertTrue(dialog, dialog.contains(message));
    }

    /** The device's package installer, which takes the downloaded update. */
    private void allowInstalls() throws Exception {
        // Allows package installs and registers an installer activity that accepts
        // ACTION_INSTALL_PACKAGE for content URIs of the APK type, so the install intent the
        // update ends in has an activity to resolve to.
        ShadowPackageManager packages = shadowOf(page.activity.getPackageManager());
        packages.setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        packages.addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_INSTALL_PACKAGE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        packages.addIntentFilterForActivity(installer, filter);
    }

    @Test
    public void apkUpdateShowsItsProgressAndEndsInTheInstallIntent() throws Exception {
        allowInstalls();
        DeviceIntegrityChecker.getInstance().downloadUpdate(base + "app-2.apk");
        ShadowActivity.IntentForResult install = null;
        // Polls up to 100 times at 50 ms, about 5 seconds, because the download finishes
        // asynchronously and the install is started only after it.
        for (int i = 0; i < 100 && install == null; i++) {
            WebPage.idle(50);
            install = shadowOf(page.activity).getNextStartedActivityForResult();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.intent.getAction());
        // The APK lands in cacheDir/download and is published as cache_download, unlike the bridge
        // download kept under files.
        assertEquals(Uri.parse("content://com.velrolix.ehr.android.core.provider/cache_download/app-2.apk"), install.intent.getData());
        assertEquals(BODY.length, new File(page.activity.getCacheDir(), "download/app-2.apk").length());

        // The progress dialog showed the download up to its end.
        ProgressBar progress = null;
        // The loop does not stop at the first match, so the last shown dialog that holds
        // progressBar is the one checked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.progressBar) != null) {
                progress = dialog.findViewById(R.id.progressBar);
            }
        }
        assertNotNull(progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // 100 means the bar reached the end of the 6300-byte body.
        assertEquals(100, progress.getProgress());
    }

    @Test
    public void apkUpdateTheServerDoesNotHaveShowsTheInstallErrorAndNoPrompt() throws Exception {
        allowInstalls();
        DeviceIntegrityChecker.getInstance().downloadUpdate(base + "missing.apk");
        String message = page.activity.getString(R.string.ERROR_CODE_E0007);
        // The same 5-second poll, ending early once the E0007 message shows in the dialog text.
        for (int i = 0; i < 100 && !WebPage.dialogText().contains(message); i++) {
            WebPage.idle(50);
        }
        assertTrue(WebPage.dialogText(), WebPage.dialogText().contains(message));
        // A failed download must start no install activity at all.
        assertNull(shadowOf(page.activity).getNextStartedActivityForResult());
    }

    @Test
    public void sameFileDownloadedAgainToTheDownloadFolderHoldsOnlyTheNewBody() throws Exception {
        // The file is fetched twice into one folder; if the second pass appended to the first file
        // or left it in place, the length would be 12600 rather than 6300.
        DownloadFile file = DownloadFile.builder().filePath(base + "report.pdf").fileName("report.pdf").build();
        file.setDownloadMethod(DownloadFolder.DOWNLOAD_FOLDER);
        File folder = new File(page.activity.getCacheDir(), "download");
        folder.mkdirs();
        // doInBackground runs directly on this thread, so each download has finished before the
        // next line runs.
        new DownloadTask(file).doInBackground(folder.getPath());
        File again = (File) new DownloadTask(file).doInBackground(folder.getPath());
        assertEquals(BODY.length, again.length());
    }

    @Test
    public void aDownloadThatEndsLeavesTheOneQueuedBeforeItInTheQueue() throws Exception {
        // Two files with distinct queue ids, each entered into the shared queue by its task's
        // onPreExecute.
        DownloadFile first = DownloadFile.builder().fileName("a.pdf").notiType(1).downloadQueueId(101).build();
        DownloadFile second = DownloadFile.builder().fileName("b.pdf").notiType(1).downloadQueueId(102).build();
        new DownloadTask(first).onPreExecute();
        new DownloadTask(second).onPreExecute();
        // A fresh DownloadTask ends the second file with an error, so removal has to find the
        // entry through its file rather than through the task that queued it.
        new DownloadTask(second).onPostExecute(new IOException("connection reset"));
        TaskQueue queue = FileDownloader.getShared().queue;
        // Only these two entries are checked, so anything else in the shared queue does not affect
        // the result.
        assertTrue(queue.contains(first));
        assertFalse(queue.contains(second));
    }

    @Test
    public void copyToDownloadsStreamsALargeFileIntoAnEntryOfTheNewName() throws Exception {
        // 64 << 20 is 67,108,864 bytes (64 MiB), and seed 1 gives the same bytes on each run.
        byte[] data = new byte[64 << 20];
        new Random(1).nextBytes(data);
        File origin = new File(page.activity.getCacheDir(), "download/scan.bin");
        origin.getParentFile().mkdirs();
        Files.write(origin.toPath(), data);
        // The stream discards what it receives but keeps a CRC32 of it, so 64 MiB can be compared
        // without holding a second copy.
        CheckedOutputStream written = new CheckedOutputStream(OutputStream.nullOutputStream(), new CRC32());
        ShadowContentResolver resolver = shadowOf(page.activity.getApplication().getContentResolver());
        // The first entry inserted into the Downloads collection is 1.
        resolver.registerOutputStream(Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), written);

        // The cast to com.sun.management.ThreadMXBean gives access to per-thread allocation
        // counts.
        ThreadMXBean threads = (ThreadMXBean) ManagementFactory.getThreadMXBean();
        long before = threads.getCurrentThreadAllocatedBytes();
        FileDownloader.getShared().copyToDownloads(origin, "scan-2.bin", false);
        // Only allocations on this thread are counted. The bound below is half the file,
        // 33,554,432 bytes, which a copy holding the whole file in one array would exceed.
        long allocated = threads.getCurrentThreadAllocatedBytes() - before;

        // The entry inserted into the Downloads collection carries the new name, scan-2.bin, not
        // the original scan.bin.
        assertEquals("scan-2.bin", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        CRC32 expected = new CRC32();
        expected.update(data);
        // Equal checksums show that every byte reached the registered stream, in order.
        assertEquals(expected.getValue(), written.getChecksum().getValue());
        // Streamed in chunks, not held whole in memory.
        assertTrue("allocated " + allocated, allocated < data.length / 2);
    }
}
