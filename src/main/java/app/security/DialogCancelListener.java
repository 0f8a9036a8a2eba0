/*
 * On cancel it dismisses the dialog, calls the config's positive listener with a null dialog and
 * which 0 if one is set, then has the shared MessageDialogHelper dismiss its dialog. Cancelling
 * therefore acts like pressing the positive button.
 */
package app.security;

import android.content.DialogInterface;

import app.dialog.DialogConfig;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final DialogConfig dialogConfig;

    public final MessageDialogHelper dialogHelper;

    public DialogCancelListener(DialogConfig config) {
        final MessageDialogHelper dialogHelper = androidx.camera.core.impl.utils.executor.f_2.f;

        this.dialogHelper = dialogHelper;

        dialogConfig = config;
    }


    @Override
    public void onCancel(DialogInterface dialog) {

        MessageDialogHelper dialogHelper = this.dialogHelper;

        dialog.dismiss();

        final DialogInterface.OnClickListener dialogListener = dialogConfig.positiveListener;

        if (dialogListener != null) {
            dialogListener.onClick(null, 0);
        }

        dialogHelper.dismissDialog(Boolean.TRUE);
    }
}
