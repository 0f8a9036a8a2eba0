package update;

/**
 * Holds the single UpdateManager; UpdateManager.ensureInitialized initialises it.
 */
public abstract class UpdateManagerHolder {
    public static final app.security.UpdateManager manager = new app.security.UpdateManager();
}
