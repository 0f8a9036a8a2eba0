/*
 * Carries a message between screens as a tag plus an untyped map of extras. register() hands the
 * event to ServiceHolder, which dispatches it, and EventSubscriber matches events to listeners by
 * their tag.
 */
package com.valtevia.library.core.base;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

import app.filechooser.ServiceHolder;
import app.registry.Registry;

/**
 * Use for passing message between Fragments or Activities.
 */
public abstract class BaseEvent {

    /**
     * EventSubscriber builds a throwaway instance through the no-argument constructor and uses
     * this tag as its routing key.
     */
    public final String tag;

    public final HashMap extras = new HashMap<>();

    public BaseEvent(final String tag) {
        this.tag = tag;
    }

    public final Object getExtra(Class type, Serializable def, String tag) {
        Object temp = extras.get(tag);
        Registry.trace(temp);
        // Returns def when the key is absent or maps to null. Class.cast throws ClassCastException
        // if the stored value is not of the given type.
        return temp != null ? type.cast(temp) : def;
    }

    public final Object getExtra(String tag) {
        return this.getExtra(Object.class, null, tag);
    }

    public final void putExtra(Object obj, String tag) {
        Registry.trace(obj);
        extras.put(tag, obj);
    }

    /**
     * Dispatch this event to subscribers.
     */
    public final void register() {
        ServiceHolder.getInstance().dispatchEvent(this);
    }

    @Override
    public final String toString() {
        try {
            // A cycle among the extras makes Gson recurse until the stack overflows; in that case
            // the error's text is returned instead of JSON.
            return new Gson().toJson(this);
        } catch (StackOverflowError e) {
            String localizedMessage = e.toString();
            Objects.requireNonNull(localizedMessage);
            return localizedMessage;
        }
    }
}
