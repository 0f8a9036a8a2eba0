/*
 * Runs doInBackground on a new thread for each execute call, after onPreExecute has run on the
 * caller's thread. It then stores the result and signals a handler bound to the main looper.
 */
package app.common;

import android.os.Looper;

import androidx.appcompat.app.PostExecuteHandler;

import java.io.Serializable;

public abstract class ThreadTask implements Runnable {
    public final PostExecuteHandler handler = new PostExecuteHandler(this, Looper.getMainLooper());
    public Object result;
    public Object input;

    public final void execute(Serializable value) {
        this.input = value;
        // onPreExecute finishes before the worker thread exists, so it never overlaps
        // doInBackground.
        this.onPreExecute();
        Thread thread = new Thread(this);
        thread.start();
    }

    public final void run() {
        // The result is stored before the message is sent, so code that handles message 0 on the
        // main thread sees it.
        this.result = this.doInBackground(this.input);
        this.handler.sendEmptyMessage(0);
    }

    public abstract Object doInBackground(Object input);

    public abstract void onPreExecute();

    public abstract void onPostExecute(Object result);
}
