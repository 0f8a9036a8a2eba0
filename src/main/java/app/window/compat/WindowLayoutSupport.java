/*
 * Reports every window backend as unsupported by always returning false.
 */
package app.window.compat;

import androidx.window.layout.WindowBackend;

public abstract class WindowLayoutSupport {

    public static boolean isWindowLayoutSupported(WindowBackend layoutBackend) {
        return false;
    }
}
