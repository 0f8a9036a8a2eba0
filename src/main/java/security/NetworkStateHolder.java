package security;

/**
 * The NetworkStateProvider of WifiHolder, under the name its callers use.
 */
public abstract class NetworkStateHolder {
    public static final app.security.NetworkStateProvider INSTANCE = app.security.WifiHolder.instance;
}
