package app.permission;

/**
 * Runtime permissions that a call needs are not granted (one family with exceptions.PermissionException).
 */
public class PermissionException extends exceptions.PermissionException {
    public PermissionException(String[] permissions) {
        super(permissions);
    }
}
