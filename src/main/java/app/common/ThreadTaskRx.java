/*
 * ThreadTask whose phases are handed to callbacks given at construction. The background callback
 * turns the input into the result, and the pre- and post-execute callbacks are skipped when null.
 */
package app.common;

import com.valtevia.library.core.interfaces.thread.ThreadTaskRxBackgroundCallback;
import com.valtevia.library.core.interfaces.thread.ThreadTaskRxPostExecuteCallback;
import com.valtevia.library.core.interfaces.thread.ThreadTaskRxPreExecuteCallback;

public final class ThreadTaskRx extends ThreadTask {
    public final ThreadTaskRxBackgroundCallback backgroundCallback;
    public final ThreadTaskRxPostExecuteCallback postExecuteCallback;
    public final ThreadTaskRxPreExecuteCallback preExecuteCallback;

    public ThreadTaskRx(ThreadTaskRxBackgroundCallback backgroundCallback, ThreadTaskRxPostExecuteCallback postExecuteCallback) {
        super();
        // A null background callback is rejected at once, because doInBackground calls it with no
        // null check.
        if (backgroundCallback == null) {
            throw new NullPointerException("doInBackground is marked non-null but is null");
        } else {
            this.backgroundCallback = backgroundCallback;
            // The only constructor leaves preExecuteCallback null, so onPreExecute calls nothing.
            this.preExecuteCallback = null;
            // postExecuteCallback may be null; onPostExecute then does nothing with the result.
            this.postExecuteCallback = postExecuteCallback;
        }
    }

    public final Object doInBackground(Object value) {
        return this.backgroundCallback.doInBackground(value);
    }

    public final void onPreExecute() {
        ThreadTaskRxPreExecuteCallback callback = this.preExecuteCallback;
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    public final void onPostExecute(Object value) {
        ThreadTaskRxPostExecuteCallback callback = this.postExecuteCallback;
        if (callback != null) {
            callback.onPostExecute(value);
        }
    }
}
