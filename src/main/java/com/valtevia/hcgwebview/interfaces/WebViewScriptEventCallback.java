package com.valtevia.hcgwebview.interfaces;

public interface WebViewScriptEventCallback {
    /**
     * Receives a path together with its payload as a raw JSON string.
     */
    void onScriptEvent(String path, String json);
}
