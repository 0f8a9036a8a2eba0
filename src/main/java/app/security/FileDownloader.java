/*
 * Saves files for the app. startDownload checks write permission where needed, picks a cache or
 * files subdirectory, fills in a MIME type and hands the DownloadFile to its own startDownload.
 * copyToDownloads copies an existing file into the public Downloads area. checkDuplicatedFile
 * renames a DownloadFile until its name is free in a directory. The shared instance comes from
 * getShared, which initializes it with the application context on first use; init also brings up
 * ServiceHolder first.
 */
package app.security;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.v0_2;

import app.common.MimeTypes;
import app.dialog.TaskQueue;
import app.filechooser.ServiceHolder;
import permissions.PermissionException;
import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.PermissionManager;
import com.valtevia.library.core.model.download.DownloadFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

public final class FileDownloader extends PermissionManager {
    public final v0_2 executor = new v0_2(22);
    /**
     * Permission carried by the PermissionException that startDownload throws below API 29.
     */
    public final String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    public final TaskQueue queue = new TaskQueue();

    /**
     * Sets resetFileName to a name not yet taken in the directory and returns the same
     * DownloadFile; count is the suffix last tried, so callers start at 0. The suffix always goes
     * onto getFileName's base, not onto the previous candidate: with report.pdf and report(1).pdf
     * present it moves to report(1).pdf, then report(2).pdf, and stops there. fileName must be
     * non-null, and the method recurses once per taken name.
     */
    public static DownloadFile checkDuplicatedFile(File file, DownloadFile downloadFile, int count) {
        String str;
        if (downloadFile.getResetFileName() == null) {
            str = downloadFile.getFileName();
        } else {
            str = downloadFile.getResetFileName();
        }
        File file2 = new File(file.getPath() + "/" + str);
        if (file2.isFile()) {
            file2.getName();
            String fileName = downloadFile.getFileName();
            // The extension keeps its dot and starts at the last dot; with no dot it is empty, so
            // data becomes data(1), and .env becomes (1).env.
            String substring = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
            String replace = fileName.substring(0, fileName.length() - substring.length());
            int next = count + 1;
            String str2 = replace + "(" + next + ")" + substring;
            downloadFile.setResetFileName(str2);
            return checkDuplicatedFile(file, downloadFile, next);
        }
        // Writes the free name back even when it is unchanged, so getResetFileName is non-null
        // afterwards.
        downloadFile.setResetFileName(str);
        return downloadFile;
    }

    /**
     * Initializes lazily with the application context; the isInitialized check keeps later calls
     * from repeating init.
     */
    public static FileDownloader getShared() {
        FileDownloader instance = DownloadHolder.instance;
        if (!instance.isInitialized()) {
            instance.init(BaseApplication.getInstance());
        }
        return instance;
    }

    /**
     * Streams originFile's bytes to a Downloads entry named newFileName, or the original name when
     * that is null. On API 29 and up the bytes go through a MediaStore insert, while the returned
     * File is still the path built from the public Downloads directory and the name.
     */
    public File copyToDownloads(File originFile, String newFileName, Boolean deleteOriginalFile) throws IOException {
        Context context = getContext();
        String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        if (newFileName == null) {
            newFileName = originFile.getName();
        }
        File file = new File(absolutePath + "/" + newFileName);
        originFile.getAbsolutePath();
        file.getAbsolutePath();
        InputStream inputStream;
        // java.nio.file streams need API 26, so older releases fall back to the java.io classes;
        // the output side makes the same split below API 29.
        if (Build.VERSION.SDK_INT >= 26) {
            inputStream = Files.newInputStream(originFile.toPath());
        } else {
            inputStream = new FileInputStream(originFile);
        }
        OutputStream openOutputStream;
        if (Build.VERSION.SDK_INT >= 29) {
            // Scoped storage: write through MediaStore into the public Downloads collection
            ContentResolver contentResolver = context.getContentResolver();
            Path path = Paths.get(originFile.getPath());
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", newFileName);
            // The MIME type is probed from the source path, not from newFileName.
            contentValues.put("mime_type", Files.probeContentType(path));
            contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
            openOutputStream = contentResolver.openOutputStream(contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues));
        } else if (Build.VERSION.SDK_INT >= 26) {
            openOutputStream = Files.newOutputStream(file.toPath());
        } else {
            openOutputStream = new FileOutputStream(file);
        }
        int read;
        // Reads in chunks of up to 8192 bytes and writes only the bytes each read returned, until
        // read returns -1.
        byte[] bArr = new byte[8192];
        do {
            read = inputStream.read(bArr);
            if (read > 0) {
                openOutputStream.write(bArr, 0, read);
            }
        } while (read != -1);
        // Both streams close only after the loop ends, and the source is deleted only after the
        // copy is flushed and closed.
        inputStream.close();
        openOutputStream.flush();
        openOutputStream.close();
        // deleteOriginalFile is unboxed here, so it must be non-null.
        if (deleteOriginalFile) {
            originFile.delete();
        }
        return file;
    }

    @Override // com.valtevia.library.core.base.PermissionManager
    public void init(Context context) {
        if (!ServiceHolder.getInstance().isInitialized()) {
            ServiceHolder.getInstance().init(context);
        }
        if (isInitialized()) {
            return;
        }
        super.init(context);
    }

    @SneakyThrows
    public void startDownload(DownloadFolder downloadFolder, DownloadFile downloadFile) {
        // A nonzero result means not granted; the check runs only below API 29 and only for
        // DOWNLOAD_FOLDER, so the other folders never trigger it.
        if (Build.VERSION.SDK_INT < 29 && androidx.core.content.ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0 && downloadFolder == DownloadFolder.DOWNLOAD_FOLDER) {
            throw new PermissionException(this.permissions);
        }
        String resetFileName = downloadFile.getResetFileName() == null ? downloadFile.getFileName() : downloadFile.getResetFileName();
        // TEMP_FOLDER and DOWNLOAD_FOLDER both use the cache directory; only FILE_FOLDER switches
        // to the files directory.
        File file2 = new File(getContext().getCacheDir(), "/download");
        if (downloadFolder == DownloadFolder.FILE_FOLDER) {
            file2 = new File(getContext().getFilesDir(), "/download");
        }
        if (!file2.exists() || !file2.isDirectory()) {
            file2.mkdirs();
        }
        // When getFileMime is null (the page sent no CONTENT_TYPE) or empty, the MIME type is
        // derived from the name's extension.
        String fileMime = downloadFile.getFileMime();
        if (fileMime == null || fileMime.isEmpty()) {
            try {
                String str2 = "";
                if (resetFileName != null && !resetFileName.isEmpty()) {
                    // Strip fragment, query and path parts, then take the extension
                    String str = resetFileName;
                    // Worked example: photo.JPG?size=2#top loses #top, then ?size=2, has no slash,
                    // and yields extension JPG, looked up as jpg. A # or ? at index 0 is kept
                    // because these checks need a positive index, while a leading slash is still
                    // cut.
                    int lastIndexOf = str.lastIndexOf(35);
                    if (lastIndexOf > 0) {
                        str = str.substring(0, lastIndexOf);
                    }
                    int lastIndexOf2 = str.lastIndexOf(63);
                    if (lastIndexOf2 > 0) {
                        str = str.substring(0, lastIndexOf2);
                    }
                    int lastIndexOf3 = str.lastIndexOf(47);
                    if (lastIndexOf3 >= 0) {
                        str = str.substring(lastIndexOf3 + 1);
                    }
                    // Names with spaces or other characters outside this set get no extension,
                    // leaving fileMime null for the fallback below.
                    if (!str.isEmpty() && Pattern.matches("[a-zA-Z_\\d\\.\\-\\(\\)\\%]+", str)) {
                        int lastIndexOf4 = str.lastIndexOf(46);
                        if (lastIndexOf4 >= 0) {
                            str2 = str.substring(lastIndexOf4 + 1);
                        }
                    }
                }
                if (!str2.isEmpty()) {
                    // An extension missing from the map also gives null.
                    fileMime = (String) MimeTypes.extensionMap.get(str2.toLowerCase(Locale.US));
                } else {
                    fileMime = null;
                }
            } catch (Exception e) {
                // A failure here leaves fileMime as it was read, so the fallback below still
                // applies when it is null or empty.
                e.printStackTrace();
            }
        }
        // Falls back to the JDK's name-based guess, which can itself be null.
        downloadFile.setFileMime(fileMime == null || fileMime.isEmpty() ? URLConnection.guessContentTypeFromName(resetFileName) : fileMime);
        downloadFile.setDownloadMethod(downloadFolder);
        downloadFile.startDownload(file2);
        downloadFile.toString();
    }
}
