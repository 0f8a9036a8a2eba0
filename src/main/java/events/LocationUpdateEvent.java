package events;

import com.valtevia.library.core.base.BaseEvent;

/**
 * Tells the location service to stop its updates.
 */
public final class LocationUpdateEvent extends BaseEvent {
    public LocationUpdateEvent() {
        super("LocationUpdateEvent");
    }
}
