package events;

import com.valtevia.library.core.base.BaseEvent;

/**
 * A display feature of the window (androidx.window) under "eventKey".
 */
public final class FoldingEvent extends BaseEvent {
    public FoldingEvent() {
        super("FoldingEvent");
    }
}
