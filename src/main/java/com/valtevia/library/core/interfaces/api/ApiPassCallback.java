package com.valtevia.library.core.interfaces.api;

/**
 * Told by the screen whether the start-up checks let the content show.
 */
public interface ApiPassCallback {
    void onApiPass();

    void onApiFail();
}
