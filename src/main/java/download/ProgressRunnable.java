/*
 * Carries one progress step from DownloadTask's download loop to the main thread. For notification
 * types 2 and 4 it reposts the file's notification with the downloading text, and a file that is a
 * DownloadDuringAction receives duringAction with the percentage, bytes read and total size.
 */
package download;

import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.interfaces.event.DownloadDuringAction;
import com.valtevia.library.core.model.download.DownloadFile;
import com.google.android.datatransport.runtime.a_2;
import com.velrolix.ehr.android.R;

import app.security.PushNotifier;
import push.PushNotifierHolder;

public final class ProgressRunnable implements Runnable {
    public final DownloadTask task;
    /**
     * Percentage computed in DownloadTask, 0 when the content length is unknown.
     */
    public final int progress;
    public final long downloaded;
    /**
     * The response's content length, which is -1 when the server sent none.
     */
    public final long totalBytes;

    public ProgressRunnable(DownloadTask task, int progress, long downloaded, long totalBytes) {
        this.task = task;
        this.progress = progress;
        this.downloaded = downloaded;
        this.totalBytes = totalBytes;
    }

    @Override
    public final void run() {
        long downloadedBytes = this.downloaded;
        long totalBytes = this.totalBytes;
        DownloadTask downloadTask = this.task;
        DownloadFile downloadFile = downloadTask.file;
        switch (a_2.b(downloadFile.getNotiType())) {
            case 2:
            case 4:
                String progressNotificationMessage = BaseApplication.getInstance().getString(R.string.DOWNLOADING_COMMAND);
                PushNotifier.initialize();
                // Runs for every chunk, so for these types the notification is posted as often as
                // data arrives, without an open intent.
                PushNotifierHolder.notifier.postNotification(downloadFile.getDownloadQueueId(), downloadFile.getResetFileName(), progressNotificationMessage, null, false, null);
                break;
        }
        if (downloadFile instanceof DownloadDuringAction) {
            downloadFile.getFileName();
            downloadFile.getDownloadQueueId();
            ((DownloadDuringAction) downloadFile).duringAction(downloadFile, progress, downloadedBytes, totalBytes);
        }
        downloadFile.getFileName();
        downloadFile.getDownloadQueueId();
        downloadFile.getFileName();
    }
}
