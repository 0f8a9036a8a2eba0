package permissions;

/**
 * Runtime permissions that a call needs are not granted; permissions lists them.
 */
public class PermissionException extends RuntimeException {
    public final String[] permissions;

    public PermissionException(String[] permissions) {
        super(java.util.Arrays.toString(permissions));
        this.permissions = permissions;
    }
}
