package com.valtevia.hcgwebview.interfaces;

public interface WebViewCheckUrlListener {
    /**
     * Returns true when the app takes over the URL, so the web view does not load it.
     */
    boolean checkUrl(String url);
}
