package androidx.appcompat.widget;

import android.webkit.ValueCallback;

import app.filechooser.FileChooser;
import app.filechooser.FileChooserMode;
import app.filechooser.ServiceHolder;

import com.valtevia.library.core.activity.HomeActivity;
import com.valtevia.library.core.interfaces.event.PermissionCallback;

import permissions.PermissionException;

import session.Session;

/**
 * The file chooser's answer to its permission request. Granted: the chooser opens with the
 * arguments of the request. Denied (or still missing): the message shows, and the page's upload
 * callback gets null so the page does not wait for ever.
 */
public final class FileChooserPermissionCallback implements PermissionCallback {
    public final FileChooser chooser;
    public final HomeActivity activity;
    public final String acceptTypes;
    public final FileChooserMode mode;
    public final int selectionMode;
    public final String message;

    public FileChooserPermissionCallback(FileChooser chooser, HomeActivity activity, String acceptTypes, FileChooserMode mode, int selectionMode, String message) {
        this.chooser = chooser;
        this.activity = activity;
        this.acceptTypes = acceptTypes;
        this.mode = mode;
        this.selectionMode = selectionMode;
        this.message = message;
    }

    @Override
    public void onPermissionGranted(String callbackKey) {
        try {
            chooser.openChooser(activity, null, acceptTypes, mode, selectionMode);
        } catch (PermissionException e) {
            onPermissionDenied(message);
        }
    }

    @Override
    public void onPermissionDenied(String deniedMessage) {
        ServiceHolder.ensureTertiary();
        Session.tertiary.showToast(message);
        ValueCallback callback = chooser.filePathCallback;
        chooser.filePathCallback = null;
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }
}
