package events;

import com.valtevia.library.core.base.BaseEvent;

/**
 * A network-state result ("NetworkInfo") for the web page's callback ("callback").
 */
public final class NetworkEvent extends BaseEvent {
    public NetworkEvent() {
        super("NetworkEvent");
    }
}
