package androidx.camera.core.impl.utils;

import app.filechooser.ServiceHolder;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Shared statics: RxJava's fatal-error rethrow, and the list holder of the link interceptors.
 */
public abstract class q_2 {
    public static final ServiceHolder j = new ServiceHolder(1);

    public static void W(Throwable throwable) {
        Exceptions.throwIfFatal(throwable);
    }
}
