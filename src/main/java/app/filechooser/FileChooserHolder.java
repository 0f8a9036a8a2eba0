package app.filechooser;

/**
 * Holds the one file chooser that the web view and its result handler share.
 */
public final class FileChooserHolder {
    public static final FileChooser instance = new FileChooser();

    private FileChooserHolder() {
    }
}
