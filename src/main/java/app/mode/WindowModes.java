package app.mode;

/**
 * The window modes of AppState.windowMode, coded 1 to 6: opener, overlay, popup activity, dialog,
 * external app, Custom Tab.
 */
public final class WindowModes {
    private WindowModes() {
    }

    public static int ordinalOf(int mode) {
        return mode - 1;
    }
}
