package app.dialog;

/**
 * Options of a layout dialog; theme is the layout's id.
 */
public class DefaultDialogOptions {
    public int theme;
}
