/*
 * Shows message dialogs and drains a queue of deferred dialog tasks. getInstance initializes the
 * shared instance on first use, and that init drains the queue; release drains it again. Draining
 * runs each queued task's click listener when the task asks for it, then clears the current
 * dialog. showError turns an ErrorCode into text for showMessage.
 */
package app.security;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import app.action.ActionListener;
import app.dialog.DefaultDialogOptions;
import app.dialog.DialogButtons;
import app.dialog.DialogConfig;
import app.dialog.TaskQueue;
import events.SyncTrigger;
import app.filechooser.ServiceHolder;
import app.request.StringUtils;
import app.update.ErrorCode;
import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.PermissionManager;
import com.velrolix.ehr.android.R;

public final class MessageDialogHelper extends PermissionManager {
    public TaskQueue queue;
    public Dialog dialog;
    /**
     * Cleared together with dialog by dismissDialog.
     */
    public DialogButtons pendingTask;

    public static void initInstance() {
        MessageDialogHelper messageDialogHelper = androidx.camera.core.impl.utils.executor.f_2.f;
        if (!messageDialogHelper.isInitialized()) {
            messageDialogHelper.init(BaseApplication.getInstance());
        }
    }

    public static MessageDialogHelper getInstance() {
        initInstance();
        return androidx.camera.core.impl.utils.executor.f_2.f;
    }

    /**
     * Resets dialog and pendingTask even when dismissing fails, since an IllegalArgumentException
     * from dismiss is swallowed. sync must be non-null; true sends a SyncTrigger afterwards.
     */
    public void dismissDialog(Boolean sync) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.getLocalizedMessage();
            }
        }
        this.dialog = null;
        this.pendingTask = null;
        if (sync) {
            new SyncTrigger().send();
        }
    }

    @Override // com.valtevia.library.core.base.PermissionManager
    public void init(Context context) {
        if (!ServiceHolder.getInstance().isInitialized()) {
            ServiceHolder.getInstance().init(context);
        }
        if (isInitialized()) {
            return;
        }
        super.init(context);
        processQueue();
    }

    public void processQueue() {
        if (this.queue == null) {
            this.queue = new TaskQueue();
        }
        // Runs until the queue is empty; each task's listener fires with a null dialog and which
        // 0, and only when notifyOnClick is set.
        while (!this.queue.isEmpty()) {
            try {
                DialogButtons dialogButtons = (DialogButtons) this.queue.take();
                DialogInterface.OnClickListener clickListener = dialogButtons.clickListener;
                if (dialogButtons.notifyOnClick && clickListener != null) {
                    clickListener.onClick(null, 0);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Ends with a dismiss that sends no SyncTrigger.
        dismissDialog(Boolean.FALSE);
    }

    @Override // com.valtevia.library.core.base.PermissionManager
    public void release() {
        processQueue();
        super.release();
    }

    public void showError(ErrorCode errorCode, boolean showMessageText) {
        // true shows the code's own message resource; false shows a generic text formatted with
        // errorCode.code. Any failure, such as a missing resource, is printed and no dialog
        // appears.
        try {
            showMessage(showMessageText ? getContext().getString(errorCode.messageResId) : getContext().getString(R.string.SECURITY_FIND_ERROR, errorCode.code));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMessage(String str) {
        // Builds a single-OK dialog that neither Back nor an outside touch can cancel; its
        // positive button is handled by ActionListener.
        DefaultDialogOptions defaultDialogOptions = new DefaultDialogOptions();
        defaultDialogOptions.theme = StringUtils.getDefaultTheme(22);
        DialogButtons dialogButtons = new DialogConfig(defaultDialogOptions);
        dialogButtons.message = str;
        dialogButtons.buttonTexts = new String[]{getContext().getString(android.R.string.ok)};
        dialogButtons.positiveListener = new ActionListener(this, 1);
        dialogButtons.cancelable = false;
        dialogButtons.canceledOnTouchOutside = false;
        dialogButtons.show();
    }
}
