/*
 * Holds one PreferenceManager, created when this class loads and shared through the static field.
 */
package app.security;

public abstract class PreferenceManagerHolder {

    public static final PreferenceManager manager = new PreferenceManager();
}
