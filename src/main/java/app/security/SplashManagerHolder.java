/*
 * Holds one SplashManager, created when this class loads; SplashManager.getInstance initializes it
 * on first use.
 */
package app.security;

public abstract class SplashManagerHolder {

    public static final SplashManager manager = new SplashManager();
}
