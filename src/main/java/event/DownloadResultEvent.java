package event;

import com.valtevia.library.core.base.BaseEvent;

/**
 * Bus event: a download from the page ended; extra DownloadFile = the download and its result.
 */
public final class DownloadResultEvent extends BaseEvent {
    public DownloadResultEvent() {
        super("DownloadResultEvent");
    }
}
