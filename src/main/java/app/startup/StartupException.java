/*
 * Unchecked exception for startup failures that records a kind number alongside the usual message
 * and cause. StartupManager raises it with kind 0 when an initializer cannot be loaded or created.
 */
package app.startup;

public class StartupException extends RuntimeException {
    public final int kind;

    public StartupException() {
        super("MediaMetadataRetriever failed to retrieve a frame without throwing, check the adb logs for .*MetadataRetriever.* prior to this exception for details");
        // The no-argument form always uses kind 1 with a fixed message.
        kind = 1;
    }

    private synchronized void skipStackTrace() {}

    /**
     * Kind 3 returns without recording a stack trace; every other kind fills it in as usual.
     */
    @Override
    public final synchronized Throwable fillInStackTrace() {
        switch (kind) {
            case 3:
                // this kind carries no stack trace
                skipStackTrace();
                return this;
            default:
                return super.fillInStackTrace();
        }
    }

    public StartupException(int kind) {
        super();
        this.kind = kind;
    }

    public StartupException(int kind, String message, Throwable throwable) {
        super(message, throwable);
        this.kind = kind;
    }

    public StartupException(int kind, Throwable throwable) {
        super(throwable);
        this.kind = kind;
    }

    public StartupException(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
