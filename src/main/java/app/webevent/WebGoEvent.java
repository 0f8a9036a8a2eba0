package app.webevent;

import com.valtevia.library.core.base.BaseEvent;

/**
 * Bus event: asks the main web view to load the URL in extra WebGoEvent.
 */
public final class WebGoEvent extends BaseEvent {
    public WebGoEvent() {
        super("WebGoEvent");
    }
}
