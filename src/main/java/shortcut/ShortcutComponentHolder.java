package shortcut;

/**
 * Holds the single ShortcutComponent; ShortcutComponent.ensureShortcutComponent initialises it.
 */
public abstract class ShortcutComponentHolder {
    public static final app.security.ShortcutComponent component = new app.security.ShortcutComponent();
}
