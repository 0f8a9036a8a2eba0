package androidx.core.view.inputmethod;

import android.app.AlertDialog;
import android.view.View;

import com.valtevia.library.core.interfaces.thread.ThreadTaskRxPostExecuteCallback;

/**
 * Shows a text that a ThreadTaskRx has read (a licence) in a dialog over the view's screen.
 */
public final class LicenceDialogCallback implements ThreadTaskRxPostExecuteCallback<String> {
    public final View view;

    public LicenceDialogCallback(View view) {
        this.view = view;
    }

    @Override
    public void onPostExecute(String text) {
        if (text == null) {
            return;
        }
        new AlertDialog.Builder(view.getContext())
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
