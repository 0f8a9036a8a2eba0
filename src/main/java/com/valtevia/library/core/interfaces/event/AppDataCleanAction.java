package com.valtevia.library.core.interfaces.event;

/**
 * The app's own part of clearing its data.
 */
public interface AppDataCleanAction {
    void doClean();
}
