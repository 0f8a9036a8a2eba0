package storage;

/**
 * A preference or data store could not be used (not created, or released).
 */
public class StorageException extends RuntimeException {
    public StorageException() {
        super();
    }

    public StorageException(String message) {
        super(message);
    }
}
