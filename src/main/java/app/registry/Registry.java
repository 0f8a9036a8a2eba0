package app.registry;

/**
 * Trace hook for the values that pass through the event bus; release builds record nothing.
 */
public final class Registry {
    private Registry() {
    }

    public static void trace(Object value) {
    }
}
