package app.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.camera.core.impl.utils.executor.f_2;

import app.security.MessageDialogHelper;
import events.SyncTrigger;

/**
 * One queued message dialog: its text, buttons and listeners. show() puts it on
 * MessageDialogHelper's queue; the screen on top shows it (DialogRunnable) when the SyncTrigger
 * arrives. A resource value of -1 means none.
 */
public class DialogButtons {
    public String title;
    public String message;
    public int messageRes = -1;
    /** Labels of the positive button (one) or of the list items (two or more). */
    public String[] buttonTexts;
    public int[] buttonTextRes;
    public int negativeRes = -1;
    public View customView;
    public boolean fixedSize;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public boolean dismissed;
    /** Gets the positive button and the list items (which = the item's index). */
    public DialogInterface.OnClickListener positiveListener;
    /** Gets the negative button and the cancel. */
    public DialogInterface.OnClickListener negativeListener;
    /** Fired with a null dialog when the queue is drained unshown, if notifyOnClick is set. */
    public DialogInterface.OnClickListener clickListener;
    public boolean notifyOnClick;

    public void show() {
        MessageDialogHelper.initInstance();
        MessageDialogHelper helper = f_2.f;
        if (helper.queue == null) {
            helper.queue = new TaskQueue();
        }
        helper.queue.add(this);
        new SyncTrigger().send();
    }
}
