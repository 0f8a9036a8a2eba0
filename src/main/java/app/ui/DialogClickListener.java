/*
 * Holds a key and value fixed at construction and, whichever dialog button is pressed, passes them
 * to the host fragment's handleLink.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    private final String key;
    private final MainWebViewFragment host;
    private final String value;

    public DialogClickListener(MainWebViewFragment fragment, String key, String value) {
        this.host = fragment;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        host.handleLink(this.key, this.value);
    }
}
