package androidx.activity;

import adapters.ConsoleListAdapter;

/**
 * Mode 28: empties the debug console's list.
 */
public final class c_2 implements Runnable {
    public final Object target;
    public final int mode;

    public c_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        ((ConsoleListAdapter) target).clear();
    }
}
