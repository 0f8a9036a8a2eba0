/*
 * Runs after a script call into the web page finishes, and can then clear the called global
 * function from the page by assigning it null.
 */
package app.webview;

import android.webkit.ValueCallback;

import app.request.StringUtils;

import com.valtevia.hcgwebview.view.webview.CoreWebView;

public final class ResetFunctionCallback implements ValueCallback {
    public final String functionName;
    public final CoreWebView webView;
    /**
     * When true, the function name is set to null in the page once the call returns, so a later
     * call through the same name finds nothing.
     */
    public final boolean resetOnExit;

    public ResetFunctionCallback(CoreWebView webView, String functionName, boolean resetOnExit) {
        this.webView = webView;
        this.functionName = functionName;
        this.resetOnExit = resetOnExit;

    }

    @Override
    public void onReceiveValue(Object value) {
        String s = (String) value;
        CoreWebView view = webView;
        String functionName2 = functionName;
        // The match ignores case. console.log, alert, confirm and prompt are never nulled, even
        // with resetOnExit set, so these page built-ins stay usable.
        if (functionName2.equalsIgnoreCase("console.log") ||
                functionName2.equalsIgnoreCase("alert") ||
                functionName2.equalsIgnoreCase("confirm") ||
                functionName2.equalsIgnoreCase("prompt")
        ) {
            // do nothing
        } else if (resetOnExit)
            view.evaluateJavascript(StringUtils.concat("javascript:", functionName2, "=null"),
                    new ScriptValueCallback(1));
    }
}
