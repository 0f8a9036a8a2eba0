package app.startup;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Set once by the first BaseApplication.onCreate, so the time-zone initializer is installed only once
 * per process.
 */
public final class StartupGuard {
    public static final AtomicBoolean started = new AtomicBoolean();

    private StartupGuard() {
    }
}
