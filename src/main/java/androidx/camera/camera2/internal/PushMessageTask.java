package androidx.camera.camera2.internal;

import com.valtevia.library.core.base.BaseFragment;
import com.valtevia.library.core.model.json.PushPayload;

/**
 * Mode 3: shows a push message on a fragment again, once the splash time has passed.
 */
public final class PushMessageTask implements Runnable {
    public final Object target;
    public final boolean flag;
    public final Object payload;
    public final int mode;

    public PushMessageTask(Object target, boolean flag, Object payload, int mode) {
        this.target = target;
        this.flag = flag;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public void run() {
        ((BaseFragment) target).showPushMessage(flag, (PushPayload) payload);
    }
}
