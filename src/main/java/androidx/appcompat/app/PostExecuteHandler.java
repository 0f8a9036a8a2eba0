package androidx.appcompat.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.common.ThreadTask;

/**
 * Hands a ThreadTask's result to its onPostExecute on the looper's thread.
 */
public final class PostExecuteHandler extends Handler {
    public final ThreadTask task;

    public PostExecuteHandler(ThreadTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message message) {
        task.onPostExecute(task.result);
    }
}
