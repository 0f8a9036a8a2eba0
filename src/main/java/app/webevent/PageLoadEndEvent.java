package app.webevent;

import com.valtevia.library.core.base.BaseEvent;

/**
 * Bus event: a page of the web view finished loading; extra WebPageLoadEndEvent = its URL.
 */
public final class PageLoadEndEvent extends BaseEvent {
    public PageLoadEndEvent() {
        super("WebPageLoadEndEvent");
    }
}
