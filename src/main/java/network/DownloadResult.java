package network;

import com.valtevia.library.core.model.download.DownloadFile;

import java.net.HttpURLConnection;

/**
 * What the download request step hands back: the open connection to the file's address, or, with
 * no connection, the file as it already stands.
 */
public final class DownloadResult {
    public final HttpURLConnection connection;
    public final DownloadFile file;

    public DownloadResult(HttpURLConnection connection, DownloadFile file) {
        this.connection = connection;
        this.file = file;
    }
}
