package app.dialog;

/**
 * A queued message dialog built by MessageDialogBuilder.
 */
public class MessageDialog extends DialogButtons {
}
