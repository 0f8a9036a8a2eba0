/*
 * Downloads one DownloadFile over OkHttp into a given folder and reports its start, progress and
 * end to the user and to the file's own listener. onPreExecute records the file in the shared
 * FileDownloader queue and announces it by toast or notification. doInBackground streams the body
 * into path/name, posting a ProgressRunnable after each chunk, and returns either the written File
 * or the exception. onPostExecute turns that result into a code, message and Uri, opens or
 * announces the file, notifies a DownloadDuringAction or posts a DownloadResultEvent, and then
 * takes the entry out of the queue.
 */
package download;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.BaseEvent;
import com.valtevia.library.core.base.CoreResponse;
import com.valtevia.library.core.interfaces.event.DownloadDuringAction;
import com.valtevia.library.core.model.download.DownloadFile;
import com.google.android.datatransport.runtime.a_2;
import com.velrolix.ehr.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.common.ThreadTask;
import app.dialog.TaskQueue;
import app.filechooser.ServiceHolder;
import event.DownloadResultEvent;
import app.security.DownloadFolder;
import app.security.FileDownloader;
import app.security.PushNotifier;
import network.DebugInterceptor;
import push.PushNotifierHolder;
import session.Session;

public final class DownloadTask extends ThreadTask {
    public final DownloadFile file;
    /**
     * Bound to the main looper at construction, so the ProgressRunnable posts from the download
     * loop run on the main thread.
     */
    public final Handler handler;

    public DownloadTask(DownloadFile file) {
        this.file = file;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final Object doInBackground(Object obj) {
        // The argument is the folder the file is written into; this method never throws, and any
        // failure is returned as the result for onPostExecute to inspect.
        String path = (String) obj;
        DownloadFile downloadFile = this.file;
        BaseApplication application = BaseApplication.getInstance();
        String forceFileName;
        Response response;
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // extra interceptor only in debug builds made for the client
            if (BaseApplication.getInstance().isDebug() && application.getResources().getBoolean(R.bool.forClient)) {
                builder.addInterceptor(new DebugInterceptor());
            }
            OkHttpClient client = builder.build();
            // A reset URL or name, when set, takes priority over the file's own path and name;
            // DownloadTaskCallback fills the reset URL from the connection's final URL.
            String forceDownloadUrl = downloadFile.getResetUrl();
            if (forceDownloadUrl == null) {
                forceDownloadUrl = downloadFile.getFilePath();
            }
            forceFileName = downloadFile.getResetFileName();
            if (forceFileName == null) {
                forceFileName = downloadFile.getFileName();
            }
            Request.Builder builder2 = new Request.Builder();
            builder2.url(forceDownloadUrl);
            Request request = builder2.build();
            // execute() blocks until the response headers arrive; a bad URL or connect error goes
            // to the catch and is returned before any file is created.
            response = client.newCall(request).execute();
        } catch (Exception e2) {
            return e2;
        }
        ResponseBody entity = response.body();
        FileOutputStream fos = null;
        try {
            // An error status such as 404 is a failure; its body is not saved.
            if (!response.isSuccessful()) {
                entity.close();
                return new IOException("HTTP " + response.code() + " for " + forceFileName);
            }
            long totalFileSize = entity.contentLength();
            downloadFile.getFileName();
            downloadFile.getDownloadQueueId();
            downloadFile.getFileName();
            downloadFile.getDownloadQueueId();
            // Copies in 2048-byte reads, so each progress update covers at most 2048 new bytes.
            byte[] bytes = new byte[2048];
            File downloadedFile = new File(path + "/" + forceFileName);
            // Rejects a name that resolves outside path, such as one starting with ../, before
            // anything is written; the canonical path lookup can throw, which the catch below
            // returns as the failure.
            if (!isInsideFolder(new File(path + "/"), downloadedFile)) {
                entity.close();
                return new IOException("Invalid file name: " + forceFileName);
            }
            // Only temp-folder and file-folder targets are deleted first. For other methods the
            // stream below replaces an existing file's old content.
            if (downloadedFile.exists()) {
                if (downloadFile.getDownloadMethod() == DownloadFolder.TEMP_FOLDER || downloadFile.getDownloadMethod() == DownloadFolder.FILE_FOLDER) {
                    downloadedFile.delete();
                }
            }
            fos = new FileOutputStream(downloadedFile);
            InputStream source = entity.byteStream();
            long totalBytes = 0L;
            while (true) {
                int count = source.read(bytes);
                if (count != -1) {
                    fos.write(bytes, 0, count);
                    totalBytes += count;
                    // Multiplying before dividing keeps the integer result, e.g. 1024 of 4096
                    // bytes gives 25 rather than 0.
                    // An unknown size (-1) shows 0.
                    int progress = totalFileSize > 0 ? (int) ((totalBytes * 100) / totalFileSize) : 0;
                    downloadFile.getFileName();
                    downloadFile.getDownloadQueueId();
                    downloadFile.getFileName();
                    downloadFile.getDownloadQueueId();
                    // A new ProgressRunnable is posted for every read, each carrying the running
                    // byte count and the total, so the main thread sees one update per chunk.
                    this.handler.post(new ProgressRunnable(this, progress, totalBytes, totalFileSize));
                } else {
                    // End of stream: both streams are closed before the File is returned as the
                    // success result.
                    source.close();
                    fos.close();
                    return downloadedFile;
                }
            }
        } catch (Exception e) {
            // On any read, write or check failure the body and any open output stream are closed;
            // a partly written file is left on disk.
            entity.close();
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
            return e;
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The separator is
     * appended so a sibling such as /a/files2/x does not pass as inside /a/files; with folder
     * /a/files, the file /a/files/../x becomes /a/x and returns false.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath += File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }

    @Override
    public final void onPostExecute(Object result) {
        DownloadFile downloadFile = this.file;
        BaseApplication application = BaseApplication.getInstance();
        try {
            // The mapped type picks the channel: 3 and 4 post a notification that opens the file,
            // any other type cancels the file's notification and, unless it is 1, shows a toast.
            int notiType = a_2.b(downloadFile.getNotiType());
            Uri fileToOpen = null;
            Error error;
            if (!(result instanceof File)) {
                // background work hands back the exception on failure
                error = result instanceof Error ? (Error) result : new Error((Throwable) result);
                // The failure branch sets only the fail code and message; fileToOpen stays null
                // and no notification or toast is shown here.
                downloadFile.setCodeValue(CoreResponse.REQUEST_FAIL_CODE);
                downloadFile.setMessages(application.getString(R.string.DOWNLOADING_FAILED));
            } else {
                File downloadedFile = (File) result;
                downloadFile.setCodeValue(CoreResponse.REQUEST_SUCCESS_CODE);
                downloadFile.setMessages(application.getString(R.string.DOWNLOADING_SUCCESS));
                // Files meant for the downloads folder are copied there under the reset name, and
                // the copy is what gets the Uri and is opened.
                if (downloadFile.getDownloadMethod() == DownloadFolder.DOWNLOAD_FOLDER) {
                    downloadedFile = FileDownloader.getShared().copyToDownloads(downloadedFile, downloadFile.getResetFileName(), Boolean.TRUE);
                }
                Objects.toString(result);
                int sdkInt = Build.VERSION.SDK_INT;
                // From API 24 the file is shared through a FileProvider content Uri whose
                // authority is the package name plus .core.provider; older versions use a plain
                // file Uri.
                fileToOpen = sdkInt >= 24 ? FileProvider.getUriForFile(application, application.getPackageName() + ".core.provider", downloadedFile) : Uri.fromFile(downloadedFile);
                downloadFile.setResultFileUri(fileToOpen);
                String text = application.getString(R.string.DOWNLOADING_SUCCESS);
                PushNotifier notifier = PushNotifierHolder.notifier;
                if (notiType != 3 && notiType != 4) {
                    PushNotifier.initialize();
                    notifier.notificationManager.cancel(downloadFile.getDownloadQueueId());
                    if (notiType != 1) {
                        ServiceHolder.ensureTertiary();
                        Session.tertiary.showToast(text);
                    }
                } else {
                    Intent destIntent = new Intent();
                    // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, letting the viewing app
                    // read the content Uri.
                    destIntent.addFlags(1);
                    Intent openIntent;
                    // Package archives on API 24 and up get their open intent from fileToOpen;
                    // other files open through a chooser over a VIEW intent, typed when a MIME
                    // type is known.
                    if ("application/vnd.android.package-archive".equals(downloadFile.getFileMime()) && sdkInt >= 24) {
                        openIntent = androidx.work.impl.d0_2.n(fileToOpen);
                    } else {
                        destIntent.setAction("android.intent.action.VIEW");
                        if (downloadFile.getFileMime() != null) {
                            destIntent.setDataAndType(fileToOpen, downloadFile.getFileMime());
                        } else {
                            destIntent.setData(fileToOpen);
                        }
                        openIntent = Intent.createChooser(destIntent, application.getString(R.string.DOWNLOADED_FILE_OPEN));
                    }
                    PushNotifier.initialize();
                    notifier.postNotification(downloadFile.getDownloadQueueId(), downloadFile.getResetFileName(), text, null, true, openIntent);
                }
                error = null;
            }
            // A file that is its own DownloadDuringAction receives the Uri and error directly; any
            // other file is announced by a DownloadResultEvent that carries it.
            if (downloadFile instanceof DownloadDuringAction) {
                downloadFile.getFileName();
                downloadFile.getDownloadQueueId();
                ((DownloadDuringAction) downloadFile).endAction(downloadFile, fileToOpen, error);
            } else {
                BaseEvent respEvent = new DownloadResultEvent();
                respEvent.putExtra(downloadFile, "DownloadFile");
                respEvent.register();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A copy or URI that fails after the download is reported as that failure.
            if (result instanceof File) {
                // The nested call runs the failure branch and also clears the queue entry, so
                // returning here skips a second queue walk; for a non-File result the exception is
                // only printed and the entry is still removed below.
                onPostExecute(e);
                return;
            }
        }
        // Removes only the first entry with this queue id, matching the single entry onPreExecute
        // adds.
        TaskQueue queue = FileDownloader.getShared().queue;
        Iterator it = queue.iterator();
        while (it.hasNext()) {
            if (((DownloadFile) it.next()).getDownloadQueueId() == downloadFile.getDownloadQueueId()) {
                it.remove();
                break;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        DownloadFile downloadFile = this.file;
        // The file is added only if no entry with its queue id is present, so a repeated start
        // does not create a second entry.
        AbstractCollection queue = FileDownloader.getShared().queue;
        boolean downloadFound = false;
        Iterator it = queue.iterator();
        while (it.hasNext()) {
            if (((DownloadFile) it.next()).getDownloadQueueId() == downloadFile.getDownloadQueueId()) {
                downloadFound = true;
                break;
            }
        }
        if (!downloadFound) {
            queue.add(downloadFile);
        }
        int notiType = a_2.b(downloadFile.getNotiType());
        // Types 2 and 4 start with a notification that has no open intent; type 1 shows nothing;
        // any other type shows the file's message as a toast.
        if (notiType != 2 && notiType != 4) {
            if (notiType != 1) {
                ServiceHolder.ensureTertiary();
                Session.tertiary.showToast(downloadFile.getMessages());
            }
        } else {
            PushNotifier.initialize();
            PushNotifierHolder.notifier.postNotification(downloadFile.getDownloadQueueId(), downloadFile.getResetFileName(), downloadFile.getMessages(), null, false, null);
        }
        // startAction runs after the queue entry and the announcement, before any bytes are read.
        if (downloadFile instanceof DownloadDuringAction) {
            downloadFile.getFileName();
            downloadFile.getDownloadQueueId();
            ((DownloadDuringAction) downloadFile).startAction(downloadFile);
        }
    }
}
