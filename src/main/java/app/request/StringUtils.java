package app.request;

import com.velrolix.ehr.android.R;

/**
 * String helpers, and the numbered resource lookups. The code hides which resource a number
 * means; each lookup ignores the number and hands back one placeholder of the kind its callers
 * need: a string (placeholder_text), the message dialog's layout (placeholder_dialog) or a view id
 * that layout carries (placeholder_view).
 */
public final class StringUtils {
    /** The level set by setLogLevel; nothing reads it yet. */
    public static int logLevel;

    private StringUtils() {
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** Glide request states 4 (success) and 5 (failed) are finished. */
    public static boolean isFinished(int status) {
        return status == 4 || status == 5;
    }

    /** Takes a value that the caller does not use further. */
    public static void consume(Object value) {
    }

    /** Takes an element of a listener list that has no implementation here. */
    public static void execute(Object listener) {
    }

    /** Takes an element of a listener list that has no implementation here. */
    public static void unsupported(Object listener) {
    }

    // ---- numbered lookups: strings ----

    public static int resourceId(int number) {
        return R.string.placeholder_text;
    }

    public static int getStringResId(int number) {
        return R.string.placeholder_text;
    }

    public static int getMessageResId(int number) {
        return R.string.placeholder_text;
    }

    public static int stringRes(int number) {
        return R.string.placeholder_text;
    }

    public static int message(int number) {
        return R.string.placeholder_text;
    }

    public static int getText(int number) {
        return R.string.placeholder_text;
    }

    // ---- numbered lookups: layouts and views ----

    public static int getDefaultTheme(int number) {
        return R.layout.placeholder_dialog;
    }

    public static int decodeId(int number) {
        return R.layout.placeholder_dialog;
    }

    public static int getResourceId(int number) {
        return R.id.placeholder_view;
    }
}
