/*
 * Collects a dialog's settings in public fields through chained setters, each of which returns the
 * builder. build() copies the settings into a new MessageDialog through fill, and subclasses can
 * call fill with their own DialogButtons type. Nothing is shown here; the built dialog is queued
 * only when its show() is called.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Builds a queued dialog. The positive buttons (one button, or two or more list items) share the
 * positive listener; the negative button's listener also gets the cancel. The set* names and the
 * short names are the same calls.
 */
public abstract class BaseDialogBuilder {
    public String title;
    public String message;
    /**
     * -1 means no resource. The string and resource forms of setMessage fill separate fields, and
     * fill copies both.
     */
    public int messageRes = -1;
    public int[] buttonTextRes;
    /**
     * -1 means no negative button.
     */
    public int negativeRes = -1;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    /**
     * fill copies this into both cancelable and canceledOnTouchOutside, so there is no separate
     * setting for outside touches.
     */
    public boolean cancelable = true;
    /** A view shown in the dialog under the message. */
    public View contentView;
    public boolean modal;
    public boolean transparent;
    public boolean softInputMode;
    public boolean centered;
    public boolean positive;
    public boolean negative;

    public BaseDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public BaseDialogBuilder setMessage(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public BaseDialogBuilder message(int messageRes) {
        return setMessage(messageRes);
    }

    /**
     * Stores the caller's array itself, so a later change to that array also changes the built
     * dialog's labels.
     */
    public BaseDialogBuilder setPositiveButtons(int[] buttonTextRes) {
        this.buttonTextRes = buttonTextRes;
        return this;
    }

    public BaseDialogBuilder buttons(int[] buttonTextRes) {
        return setPositiveButtons(buttonTextRes);
    }

    /**
     * Wraps the id in a one-element array, which replaces any buttons set before.
     */
    public BaseDialogBuilder setPositiveButton(int buttonTextRes) {
        return setPositiveButtons(new int[]{buttonTextRes});
    }

    public BaseDialogBuilder positiveButton(int buttonTextRes) {
        return setPositiveButton(buttonTextRes);
    }

    /**
     * With list items, this listener gets the item's index as which.
     */
    public BaseDialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public BaseDialogBuilder setListener(DialogInterface.OnClickListener listener) {
        return setPositiveListener(listener);
    }

    public BaseDialogBuilder setNegativeButton(int buttonTextRes) {
        this.negativeRes = buttonTextRes;
        return this;
    }

    public BaseDialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    /** Back and outside touches do not close the dialog. */
    public BaseDialogBuilder setUncancelable() {
        this.cancelable = false;
        return this;
    }

    /**
     * This hook and the three after it return the builder unchanged, so calling them only keeps
     * the chain going.
     */
    public BaseDialogBuilder applyDefaults() {
        return this;
    }

    public BaseDialogBuilder applyStyle() {
        return this;
    }

    public BaseDialogBuilder applyLayout() {
        return this;
    }

    public BaseDialogBuilder prepare() {
        return this;
    }

    /** Copies the builder's settings into dialog. */
    protected <T extends DialogButtons> T fill(T dialog) {
        // Every field is copied as a reference, so the dialog shares the builder's button array,
        // listeners and content view.
        dialog.title = title;
        dialog.message = message;
        dialog.messageRes = messageRes;
        dialog.buttonTextRes = buttonTextRes;
        dialog.negativeRes = negativeRes;
        dialog.positiveListener = positiveListener;
        dialog.negativeListener = negativeListener;
        dialog.cancelable = cancelable;
        dialog.canceledOnTouchOutside = cancelable;
        dialog.customView = contentView;
        return dialog;
    }

    /**
     * Each call makes a fresh MessageDialog, so building twice gives two dialogs that share the
     * same listeners.
     */
    public MessageDialog build() {
        return fill(new MessageDialog());
    }
}
