package app.webevent;

import com.valtevia.library.core.base.BaseEvent;

/**
 * Bus event: an event of the main web page.
 */
public final class PageEvent extends BaseEvent {
    public PageEvent() {
        super("PageEvent");
    }
}
