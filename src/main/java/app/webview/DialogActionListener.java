/*
 * Runs one of five dialog button actions, chosen by the mode given at construction and not by
 * which button was pressed. Mode 0 closes the shared core web view's child window, modes 1 and 2
 * call restartApp after ensureInitialized, mode 3 dismisses the dialog, and other modes show an
 * app source dialog.
 */
package app.webview;

import android.content.DialogInterface;

import com.valtevia.hcgwebview.view.webview.CoreWebView;

import app.filechooser.AppState;
import app.security.DeviceIntegrityChecker;
import events.AppSourceDialog;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogActionListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onClick(DialogInterface v, int which) {
        int mode = this.mode;
        switch (mode) {
            case 0:
                CoreWebView core = AppState.getInstance().mCoreWebView;
                CoreWebView child = core.getChildWebview();
                // The child may be absent, and the child reference is cleared either way.
                if (child != null) {
                    core.coreWebChromeClient.handleWindowClose(child);
                }
                core.setChildObj(null);
                break;
            case 1:
                DeviceIntegrityChecker.ensureInitialized();
                // Mode 1 passes Boolean.TRUE as a fourth argument; mode 2 leaves it out.
                DeviceIntegrityChecker.restartApp(null, null, null, Boolean.TRUE);
                break;
            case 2:
                DeviceIntegrityChecker.ensureInitialized();
                DeviceIntegrityChecker.restartApp(null, null, null);
                break;
            case 3:
                v.dismiss();
                break;
            // Every mode outside 0 to 3, negatives included, lands here.
            default:
                AppSourceDialog dialog = new AppSourceDialog();
                dialog.setSource("UnknownAppSource", null);
                dialog.show();
                break;
        }
    }
}
