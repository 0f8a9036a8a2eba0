/*
 * Holds the one eagerly built NetworkStateProvider in a static constant.
 */
package app.security;

public abstract class WifiHolder {
    public static final NetworkStateProvider instance = new NetworkStateProvider();
}
