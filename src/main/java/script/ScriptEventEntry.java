package script;

import com.valtevia.hcgwebview.interfaces.WebViewScriptEventCallback;

/**
 * A bridge method that the app adds for the page: API.call with this name goes to callback.
 */
public final class ScriptEventEntry {
    public final String name;
    public final WebViewScriptEventCallback callback;

    public ScriptEventEntry(String name, WebViewScriptEventCallback callback) {
        this.name = name;
        this.callback = callback;
    }
}
