/*
 * Static helpers that forward to platform APIs. They create WindowInsets.Builder instances, either
 * empty or copied from existing insets, and set tappable-element, stable, system-window and
 * gesture insets on them. A RecyclerView styleable-attribute call and a named Binder are also
 * provided. Each setter changes the builder it is given and returns nothing.
 */
package app.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.os.Binder;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.recyclerview.widget.RecyclerView;

public abstract class WindowInsetsBuilderHelper {
    public static void touchTop(Insets insets) {
        int top = insets.top;
    }

    public static WindowInsets.Builder newBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void saveStyleableAttributes(RecyclerView recyclerView, Context context, int[] attrs, AttributeSet set, TypedArray a, int defStyleAttrs) {
        // Passes 0 as the default style resource, so only the given attributes, typed array and
        // defStyleAttrs are recorded.
        recyclerView.saveAttributeDataForStyleable(context, attrs, set, a, defStyleAttrs, 0);
    }

    public static Binder createRearDisplayBinder() {
        // Each call creates a new Binder with the same fixed descriptor string, so every caller
        // gets its own distinct object.
        return new Binder("WINDOW_AREA_REAR_DISPLAY");
    }
}
