/*
 * Static one-line wrappers that forward straight to the platform window-insets animation APIs.
 * They build animation bounds and animations, and set per-type insets on a WindowInsets.Builder,
 * adding no checks of their own.
 */
package app.common;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class InsetsApi30Helper {
    public static void noOp() {
    }

    public static WindowInsetsAnimation.Bounds newBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    /**
     * type is a WindowInsets.Type bit mask; the builder is changed in place and nothing is
     * returned.
     */
    public static void setInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    public static WindowInsetsAnimation newAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
