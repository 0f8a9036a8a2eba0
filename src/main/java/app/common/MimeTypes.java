/*
 * Builds, once when the class loads, a table from file extensions to MIME types and keeps it in a
 * static map for callers to look up. get returns null for an extension that is not listed.
 */
package app.common;

import java.util.HashMap;
import java.util.Map;

/**
 * MIME types of the file extensions the app downloads (lower-case extension to type).
 */
public final class MimeTypes {
    public static final Map<String, String> extensionMap = new HashMap<>();

    static {
        // Keys are lower-case and have no dot, so a caller must strip the dot and lower-case an
        // extension before looking it up. html and htm share a type, and so do jpg and jpeg.
        String[][] types = {
                {"pdf", "application/pdf"}, {"apk", "application/vnd.android.package-archive"},
                {"zip", "application/zip"}, {"txt", "text/plain"}, {"csv", "text/csv"},
                {"html", "text/html"}, {"htm", "text/html"}, {"xml", "text/xml"},
                {"json", "application/json"}, {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"},
                {"png", "image/png"}, {"gif", "image/gif"}, {"bmp", "image/bmp"},
                {"webp", "image/webp"}, {"mp3", "audio/mpeg"}, {"mp4", "video/mp4"},
                {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"hwp", "application/x-hwp"},
        };
        // A repeated key would overwrite the earlier pair; every key in the table is distinct.
        for (String[] type : types) {
            extensionMap.put(type[0], type[1]);
        }
    }

    private MimeTypes() {
    }
}
