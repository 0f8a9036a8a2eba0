/*
 * No-argument hook to run before a task's main work starts.
 */
package com.valtevia.library.core.interfaces.thread;

public interface ThreadTaskRxPreExecuteCallback {
    void onPreExecute();
}
