package app.dialog;

/**
 * The builder of a MessageDialog (see BaseDialogBuilder).
 */
public class MessageDialogBuilder extends DialogBuilder {
}
