/*
 * Handles a dialog button by mode, casting target and argument to the types that mode needs. Mode
 * 0 confirms a JavaScript prompt with the text typed in an EditText, mode 1 calls sendLocation on
 * a LocationService with a string, and other modes build a WebViewCallTask and run it on the
 * calling thread.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import app.security.LocationService;
import com.valtevia.library.core.base.PermissionManager;

public final class PromptClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object argument;

    /**
     * The two objects must match the casts for the given mode, or onClick throws
     * ClassCastException.
     */
    public PromptClickListener(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(DialogInterface v, int which) {
        int mode = this.mode;
        Object target = this.target;
        Object argument = this.argument;
        switch (mode) {
            case 0:
                ((JsPromptResult) target).confirm(String.valueOf(((EditText) argument).getText()));
                break;
            case 1:
                ((LocationService) target).sendLocation(null, (String) argument);
                break;
            default:
                new WebViewCallTask((PermissionManager) target, false, null, (String) argument).run();
                break;
        }
    }
}
