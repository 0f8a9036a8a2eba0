package app.webevent;

import com.valtevia.library.core.base.BaseEvent;

/**
 * Bus event: a page of the web view started loading; extra WebPageLoadStartEvent = its URL.
 */
public final class PageLoadStartEvent extends BaseEvent {
    public PageLoadStartEvent() {
        super("WebPageLoadStartEvent");
    }
}
