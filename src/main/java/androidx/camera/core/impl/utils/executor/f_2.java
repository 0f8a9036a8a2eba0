package androidx.camera.core.impl.utils.executor;

import app.security.MessageDialogHelper;

/**
 * Holds the single MessageDialogHelper, and the extra package lists that the root check adds to
 * the root detector's own lists (g: root managers, h: dangerous apps; none extra).
 */
public abstract class f_2 {
    public static final MessageDialogHelper f = new MessageDialogHelper();
    public static final String[] g = {};
    public static final String[] h = {};
}
