/*
 * Turns a dialog cancel into a click on the wrapped DialogButtonListener, with which set to 0.
 */
package app.security;

import android.content.DialogInterface;

public final class DialogCancelDelegate  implements DialogInterface.OnCancelListener {

	public final DialogInterface.OnClickListener listener;

	public DialogCancelDelegate(DialogButtonListener dialogListener) {
		listener = dialogListener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		listener.onClick(dialog, 0);
	}
}
