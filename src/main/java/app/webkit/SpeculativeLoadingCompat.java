/*
 * Reports a speculative-loading mode, which is always 0 whatever config is passed.
 */
package app.webkit;


public abstract class SpeculativeLoadingCompat {
    public static int getMode(Object speculativeLoadingConfig) {
        return 0;
    }
}
