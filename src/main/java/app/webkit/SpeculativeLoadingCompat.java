package app.webkit;

import org.chromium.support_lib_boundary.SpeculativeLoadingConfigBoundaryInterface;

public abstract class SpeculativeLoadingCompat {
    /**
     * Always returns 0, and the given config is never read.
     */
    public static int getMode(SpeculativeLoadingConfigBoundaryInterface speculativeLoadingConfig) {
        return 0;
    }
}
