package events;

import com.valtevia.library.core.base.BaseEvent;

/**
 * A location result ("GetLocation") for the web page's callback ("callback").
 */
public final class ResultSender extends BaseEvent {
    public ResultSender() {
        super("ResultSender");
    }
}
