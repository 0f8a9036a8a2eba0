package androidx.work.impl;

import android.content.Intent;
import android.net.Uri;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.constraintlayout.motion.utils.Easing;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import app.filechooser.ServiceHolder;

/**
 * Shared statics: the hidden-text pass-throughs (a and O hand their argument back unchanged; see
 * the project notes on hidden strings), the analytics holder e, the install intent and the
 * direct executor.
 */
public abstract class d0_2 {
    /** Analytics holder (ServiceHolder type 3); ServiceHolder.ensureSecondary initialises it. */
    public static final ServiceHolder e = new ServiceHolder(3);

    /** Named easing curves, indexed by the motion attribute's integer value. */
    public static final String[] d = Easing.NAMED_EASING;

    public static String a(String value) {
        return value;
    }

    /** Null stays null. */
    public static String O(String value) {
        return value;
    }

    /** The permissions to ask for, in the given order. */
    public static String[] I(String[] permissions) {
        return permissions.clone();
    }

    /** Intent that asks the package installer to install the APK at uri. */
    public static Intent n(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** An executor that runs each task at once on the calling thread. */
    public static Executor q() {
        return CameraXExecutors.directExecutor();
    }

    public static List y(Object element) {
        return Collections.singletonList(element);
    }
}
