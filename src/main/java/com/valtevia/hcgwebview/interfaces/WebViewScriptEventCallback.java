package com.valtevia.hcgwebview.interfaces;

public interface WebViewScriptEventCallback {
    /**
     * Receives the page's callback path (the function that takes the answer) and the payload as raw JSON.
     */
    void onScriptEvent(String path, String json);
}
