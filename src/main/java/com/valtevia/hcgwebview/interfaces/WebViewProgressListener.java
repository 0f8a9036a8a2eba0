/*
 * Callback with one no-argument method, onProgress, passing no progress value.
 */
package com.valtevia.hcgwebview.interfaces;

public interface WebViewProgressListener {
    void onProgress();
}
