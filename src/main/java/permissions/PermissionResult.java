package permissions;

import java.util.List;

/**
 * The answer to a PermissionRequest: granted when every permission was, and the ones denied.
 */
public final class PermissionResult {
    public final boolean granted;
    public final List<String> deniedPermissions;

    public PermissionResult(List<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
        this.granted = deniedPermissions.isEmpty();
    }
}
