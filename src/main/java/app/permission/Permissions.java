package app.permission;

/**
 * The PushNotifier, which also asks for the notification permission, under the name its callers use.
 */
public abstract class Permissions {
    public static final app.security.PushNotifier manager = push.PushNotifierHolder.notifier;
}
