package session;

import app.filechooser.ServiceHolder;

/**
 * The shared ServiceHolders of the two roles used through this name: primary the "hcg" preference
 * store (type 0), tertiary the toast (type 4).
 */
public abstract class Session {
    public static final ServiceHolder primary = new ServiceHolder(0);
    public static final ServiceHolder tertiary = new ServiceHolder(4);
}
