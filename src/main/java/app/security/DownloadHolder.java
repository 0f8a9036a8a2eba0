/*
 * Holds the one eagerly built FileDownloader that getShared initializes and returns.
 */
package app.security;

public abstract class DownloadHolder {
    public static final FileDownloader instance = new FileDownloader();
}
