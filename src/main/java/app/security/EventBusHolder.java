/*
 * Holds one eagerly created ServiceHolder in a static, never-reassigned constant.
 */
package app.security;

import app.filechooser.ServiceHolder;

public abstract class EventBusHolder {
    public static final ServiceHolder instance = new ServiceHolder();
}
