package exceptions;

/**
 * Runtime permissions that a call needs are not granted (one family with app.exception.PermissionException).
 */
public class PermissionException extends app.exception.PermissionException {
    public PermissionException(String[] permissions) {
        super(permissions);
    }
}
