/*
 * Completion callback for evaluateJavascript calls; the mode fixed at construction picks a branch,
 * and a non-String result throws ClassCastException.
 */
package app.webview;

import android.webkit.ValueCallback;

/**
 * Every mode reads the script result as a String and drops it.
 */
public final class ScriptValueCallback implements ValueCallback {
    public final int mode;

    public ScriptValueCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void onReceiveValue(Object value) {
        switch (mode) {
            case 2:
                String s2 = (String) value;
                return;
            case 1:
                String s1 = (String) value;
                return;
            // Modes other than 1 or 2, such as 0, land here.
            default:
                String s = (String) value;
                return;
        }
    }
}
