package errors;

/**
 * A component that the call needs is not ready; the store's failure family.
 */
public class ComponentException extends storage.StorageException {
    public ComponentException() {
        super();
    }

    public ComponentException(String message) {
        super(message);
    }
}
