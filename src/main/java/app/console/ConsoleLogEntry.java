package app.console;

import com.valtevia.library.core.base.BaseEvent;

import org.threeten.bp.LocalDateTime;

/**
 * Bus event: one line the page wrote to its console.
 */
public final class ConsoleLogEntry extends BaseEvent {
    public String level;
    public String message;
    public int lineNumber;
    public String sourceId;
    public LocalDateTime timestamp;

    public ConsoleLogEntry() {
        super("ConsoleLogEntry");
    }
}
