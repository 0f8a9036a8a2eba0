/*
 * Moves a view vertically in step with a running insets animation, shifting it from offset toward
 * zero as the animation progresses.
 */
package app.sheet;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;


import java.util.List;

public final class ViewInsetsAnimator {
    public final View view;
    public final int[] tmpLocation;
    public int offset;
    public WindowInsets lastInsets;
    public int lastY;

    public ViewInsetsAnimator(View view) {
        this.view = view;
        this.tmpLocation = new int[2];
    }

    // Moves the view by the first animation whose type mask includes 8 (the IME).
    public final void applyInsetsAnimation(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> animations) {

        for (WindowInsetsAnimationCompat anim : animations) {
            if ((anim.getTypeMask() & 8) != 0) {
                int offset = this.offset;
                float fraction = anim.getInterpolatedFraction();
                // Goes from offset at fraction 0 to 0 at fraction 1. With offset 200 and fraction
                // 0.25, round(-50) + 200 gives 150; with offset 0 the view stays where it is.
                float translationY = Math.round(fraction * (0 - offset)) + offset;
                this.view.setTranslationY(translationY);
                // Only the first matching animation is applied; any later ones in the list are
                // ignored.
                break;
            }
        }

    }
}
