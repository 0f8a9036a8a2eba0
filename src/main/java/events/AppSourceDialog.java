package events;

import com.valtevia.library.core.base.BaseEvent;

/**
 * Asks the top screen to open a source: "eventKey" names it (UnknownAppSource, GetLocation,
 * PushPressedEvent, a deep link), "eventData" carries its data.
 */
public final class AppSourceDialog extends BaseEvent {
    public AppSourceDialog() {
        super("AppSourceDialog");
    }

    public void setSource(String key, Object data) {
        putExtra(key, "eventKey");
        putExtra(data, "eventData");
    }

    public void put(String key, Object data) {
        setSource(key, data);
    }

    public void show() {
        register();
    }

    public void dispatch() {
        register();
    }
}
