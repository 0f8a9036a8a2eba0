package okio;

import app.security.ShortcutComponent;

/**
 * Holds the single ShortcutComponent; ShortcutComponent.ensureShortcutComponent initialises it.
 */
public abstract class q_2 {
    public static final ShortcutComponent r = new ShortcutComponent();

    /**
     * Checks that value is there.
     */
    public static void h(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
