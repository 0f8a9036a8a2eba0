/*
 * A view click handler for a dialog's positive action: it calls the DialogConfig's positive
 * listener with a null dialog and which 0 when one is set, then asks the shared
 * MessageDialogHelper to dismiss. Unlike the cancel listener, it does not dismiss a
 * DialogInterface itself.
 */
package app.security;

import android.content.DialogInterface;
import android.view.View;

import app.dialog.DialogConfig;

public final class DialogPositiveListener implements View.OnClickListener {

    public final DialogConfig dialogConfig;

    public final MessageDialogHelper dialogHelper;

    public DialogPositiveListener(DialogConfig config) {
        final MessageDialogHelper dialogHelper = androidx.camera.core.impl.utils.executor.f_2.f;

        this.dialogHelper = dialogHelper;

        dialogConfig = config;
    }

    @Override
    public void onClick(View v) {

        MessageDialogHelper dialogHelper = this.dialogHelper;

        final DialogInterface.OnClickListener dialogListener = dialogConfig.positiveListener;

        if (dialogListener != null) {
            dialogListener.onClick(null, 0);
        }

        dialogHelper.dismissDialog(Boolean.TRUE);
    }
}
