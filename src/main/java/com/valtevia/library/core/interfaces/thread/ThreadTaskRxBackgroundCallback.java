/*
 * Generic single-method step that maps a T1 input to a T2 result.
 */
package com.valtevia.library.core.interfaces.thread;

public interface ThreadTaskRxBackgroundCallback<T1, T2> {
    T2 doInBackground(T1 params);
}
