/*
 * Picks whether FileChooser opens the camera or the content picker.
 */
package app.filechooser;

public enum FileChooserMode {
    CAMERA,
    FILE_SYSTEM
}
