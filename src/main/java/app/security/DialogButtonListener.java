/*
 * Handles a dialog button press: it dismisses the dialog, forwards the press to the positive
 * listener of the DialogButtons for type 0 or to the negative listener for any other type, then
 * tells the shared MessageDialogHelper to dismiss its dialog.
 */
package app.security;

import android.content.DialogInterface;

import app.dialog.DialogButtons;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int buttonType;
    public final MessageDialogHelper dialogHelper;
    public final DialogButtons dialogButtons;

    public DialogButtonListener(DialogButtons buttons, int type) {
        final MessageDialogHelper dialogHelper = androidx.camera.core.impl.utils.executor.f_2.f;

        buttonType = type;
        this.dialogHelper = dialogHelper;
        dialogButtons = buttons;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        int buttonType = this.buttonType;

        final DialogButtons buttons = dialogButtons;

        final MessageDialogHelper dialogHelper = this.dialogHelper;

        // A missing listener is skipped, but the dialog and helper dismissals run in both
        // branches.
        switch (buttonType) {

            case 0:
                dialog.dismiss();

                final DialogInterface.OnClickListener onClick = buttons.positiveListener;

                if (onClick != null) {
                    onClick.onClick(dialog, which);
                }

                dialogHelper.dismissDialog(Boolean.TRUE);

                break;

            default:
                dialog.dismiss();

                final DialogInterface.OnClickListener dialogListener = buttons.negativeListener;

                if (dialogListener != null) {
                    dialogListener.onClick(dialog, which);
                }

                dialogHelper.dismissDialog(Boolean.TRUE);
                break;
        }
    }
}
