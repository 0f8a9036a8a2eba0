/*
 * Answers a JavaScript dialog result when a dialog button is clicked: mode 1 cancels it, and any
 * other mode confirms it.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final JsResult result;

    public JsResultClickListener(JsResult jsResult, int i) {
        this.mode = i;
        this.result = jsResult;
    }

    /**
     * The which argument is ignored, so the mode alone picks the answer.
     */
    @Override
    public final void onClick(DialogInterface v, int which) {
        int mode = this.mode;
        JsResult result = this.result;
        switch (mode) {
            case 0:
                result.confirm();
                break;
            case 1:
                result.cancel();
                break;
            default:
                result.confirm();
                break;
        }
    }
}
