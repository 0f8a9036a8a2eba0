package push;

/**
 * Holds the single PushNotifier; PushNotifier.initialize initialises it.
 */
public abstract class PushNotifierHolder {
    public static final app.security.PushNotifier notifier = new app.security.PushNotifier();
}
