package app.dialog;

/**
 * A queued dialog drawn from its own layout (layoutRes) instead of an AlertDialog.
 */
public class DialogConfig extends DialogButtons {
    public final int layoutRes;

    public DialogConfig(DefaultDialogOptions options) {
        this.layoutRes = options.theme;
    }
}
