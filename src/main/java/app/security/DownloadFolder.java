/*
 * Lists download destinations; startDownload maps FILE_FOLDER to filesDir, the others to cacheDir.
 */
package app.security;

public enum DownloadFolder {
    DOWNLOAD_FOLDER,
    TEMP_FOLDER,
    FILE_FOLDER
}
