package com.valtevia.library.core.interfaces.event;

import android.net.Uri;

import com.valtevia.library.core.model.download.DownloadFile;

/**
 * A download that reports its own start, progress and end.
 */
public interface DownloadDuringAction {
    void startAction(DownloadFile file);

    void duringAction(DownloadFile file, double percent, long transmitted, long total);

    void endAction(DownloadFile file, Uri uri, Throwable error);
}
