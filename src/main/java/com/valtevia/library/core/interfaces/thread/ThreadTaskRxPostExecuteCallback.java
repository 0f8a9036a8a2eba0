/*
 * Single-method callback that receives a T2 value after execution.
 */
package com.valtevia.library.core.interfaces.thread;

public interface ThreadTaskRxPostExecuteCallback<T2> {
    void onPostExecute(T2 jsonObject);
}
