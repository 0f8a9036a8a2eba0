/*
 * Executor that hands each Runnable to a Handler on the main looper, so commands run later on the
 * main thread in the order they were posted.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final Handler handler;
    public final int mode;

    /**
     * Both values of mode build the same kind of main-looper Handler.
     */
    public MainThreadExecutor(int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.handler = new Handler(Looper.getMainLooper());
        } else {
            this.handler = new Handler(Looper.getMainLooper());
        }

    }

    /**
     * Returns at once without waiting for the command to run.
     */
    public final void execute(Runnable command) {
        Handler localHandler = this.handler;
        switch (mode) {
            default -> localHandler.post(command);
            case 0 -> localHandler.post(command);
        };
    }
}
