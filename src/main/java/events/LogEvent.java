package events;

import com.valtevia.library.core.base.BaseEvent;

/**
 * Names a step of the start-up checks ("taskName").
 */
public final class LogEvent extends BaseEvent {
    public LogEvent() {
        super("LogEvent");
    }

    public void setEventName(String name) {
        putExtra(name, "taskName");
    }

    public void setName(String name) {
        setEventName(name);
    }
}
