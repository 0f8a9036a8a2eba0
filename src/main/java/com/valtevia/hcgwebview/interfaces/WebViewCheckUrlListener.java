package com.valtevia.hcgwebview.interfaces;

public interface WebViewCheckUrlListener {
    /**
     * Returns a yes or no result; no URL is passed in.
     */
    boolean checkUrl();
}
