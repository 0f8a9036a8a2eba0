/*
 * Runnable that casts target to ConsoleListAdapter and clears it when run; mode is stored but
 * run() never reads it.
 */
package androidx.activity;

import adapters.ConsoleListAdapter;

/**
 * Mode 28: empties the debug console's list.
 */
public final class ConsoleClearTask implements Runnable {
    public final Object target;
    public final int mode;

    public ConsoleClearTask(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        ((ConsoleListAdapter) target).clear();
    }
}
