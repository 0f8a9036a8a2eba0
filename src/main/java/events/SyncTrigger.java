package events;

import com.valtevia.library.core.base.BaseEvent;

/**
 * Sent when a screen comes up or a dialog closes: the top screen shows the next queued dialog.
 */
public final class SyncTrigger extends BaseEvent {
    public SyncTrigger() {
        super("SyncTrigger");
    }

    public void send() {
        register();
    }
}
