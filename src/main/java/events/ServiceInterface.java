package events;

import com.valtevia.library.core.base.BaseEvent;

/**
 * A preference change: "eventKey" is the key, "eventData" its new value.
 */
public final class ServiceInterface extends BaseEvent {
    public ServiceInterface() {
        super("ServiceInterface");
    }

    /**
     * The changed value as a boolean, or def when it is not one.
     */
    public boolean getBoolean(boolean def) {
        Object value = getExtra("eventData");
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public boolean checkSecure(boolean def) {
        return getBoolean(def);
    }
}
