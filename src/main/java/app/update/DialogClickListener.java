/*
 * Dialog click listener that hands its stored message to the static v0_2.R, whatever button was
 * clicked.
 */
package app.update;

import android.content.DialogInterface;

import androidx.appcompat.app.v0_2;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final v0_2 owner;
    public final String message;

    public DialogClickListener(v0_2 owner, String message, int index) {
        this.index = index;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both branches do the same thing, so neither index nor which changes the outcome.
        switch (this.index) {
            case 0:
                // Calling getClass throws a NullPointerException if owner is null, before R runs.
                this.owner.getClass();
                v0_2.R(this.message);
                break;
            default:
                this.owner.getClass();
                v0_2.R(this.message);
                break;
        }
    }
}
