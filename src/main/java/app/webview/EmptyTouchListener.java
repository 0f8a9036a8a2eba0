/*
 * Consumes every touch on the view it is attached to; both branches return true, so the mode value
 * changes nothing.
 */
package app.webview;

import android.view.MotionEvent;
import android.view.View;

public final class EmptyTouchListener implements View.OnTouchListener {
    public final int mode;

    public EmptyTouchListener(int i) {
        this.mode = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int mode = this.mode;
        switch(mode) {
            case 0:
                return true; // Intercept touch event, preventing it from passing through
            default:
                return true;
        }
    }
}
