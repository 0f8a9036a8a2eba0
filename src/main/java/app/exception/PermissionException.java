package app.exception;

/**
 * Runtime permissions that a call needs are not granted (one family with s2.PermissionException).
 */
public class PermissionException extends s2.PermissionException {
    public PermissionException(String[] permissions) {
        super(permissions);
    }
}
