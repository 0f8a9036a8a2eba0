package com.valtevia.library.core.interfaces.event;

/**
 * Receives the BaseEvent that an EventSubscriber is handed by the bus.
 */
public interface EventModelCalled {
    void onEvent(Object event);
}
