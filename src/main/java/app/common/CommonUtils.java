/*
 * Static helpers that the rest of the app calls. They cover null checks that throw
 * NullPointerException with a message naming the parameter or expression, Objects.equals, rounding
 * dp to pixels, the display size and a 2xx status check. preferenceComponent is one instance,
 * created when the class loads and shared by every caller.
 */
package app.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Objects;

import app.security.PreferenceComponent;

/**
 * Shared helpers: null and equality checks, sizes in pixels, and the preference component.
 */
public class CommonUtils {
    public static final PreferenceComponent preferenceComponent = new PreferenceComponent();

    private CommonUtils() {
    }

    /** For the sequence classes that extend this one. */
    protected CommonUtils(int kind) {
    }

    public static boolean areEqual(Object first, Object second) {
        // True when both values are null; otherwise the first value's equals decides, and a null
        // first value gives false.
        return Objects.equals(first, second);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Scales by the display density and rounds to the nearest pixel; for example, 4 dp at density
     * 2.0 gives 8 and at density 1.5 gives 6.
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The display's size in pixels; real includes the system bars.
     */
    public static Size getScreenSize(Context context, boolean real) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (real) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Throws unless code is a 2xx HTTP status.
     */
    public static void checkResponseCode(int code) throws IOException {
        // The range is inclusive: 200 and 299 pass, while 199 or 300 throw an IOException whose
        // message reads, for example, "HTTP 300".
        if (code < 200 || code > 299) {
            throw new IOException("HTTP " + code);
        }
    }
}
