package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A spinning progress dialog with a message, shown on the given screen.
 */
public class LoadingDialogBuilder extends ProgressDialog {
    public LoadingDialogBuilder(Activity activity) {
        super(activity);
    }

    public LoadingDialogBuilder build() {
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setIndeterminate(true);
        return this;
    }
}
