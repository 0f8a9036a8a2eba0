/*
 * Bridges RxJava event streams to an EventModelCalled listener. The constructor works out a
 * routing key from the event class's tag, onSubscribe keeps the Disposable, and onNext passes each
 * BaseEvent to the listener. dispose() cuts the listener off and cancels the stream.
 */
package com.valtevia.library.core.base;

import com.valtevia.library.core.interfaces.event.EventModelCalled;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Objects;
import java.util.Set;

/**
 * Subscribe to listen for messages from other Activities or Fragments.
 */
public final class EventSubscriber implements Observer {
    public Disposable disposable;
    public EventModelCalled listener;
    public Class subscribedClass;
    public final String key;

    /**
     * The event class needs a no-argument constructor. If it cannot be built, or its tag is null,
     * the class name becomes the key instead. For example, a class whose constructor calls
     * super("LOGIN") gets the key "LOGIN".
     */
    public EventSubscriber(Class clazz, EventModelCalled listener) {
        this.listener = listener;
        this.subscribedClass = clazz;
        String resolvedKey;
        try {
            BaseEvent dummy = (BaseEvent) clazz.getDeclaredConstructor().newInstance();
            resolvedKey = dummy.tag != null ? dummy.tag : clazz.getName();
        } catch (Exception e) {
            resolvedKey = clazz.getName();
            e.printStackTrace();
        }
        key = resolvedKey;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        subscribedClass
                .getClass();
        // Kept so that dispose() can cancel the subscription later.
        this.disposable = disposable;
    }

    @Override
    public final void onNext(Object model) {
        // The cast is outside the try, so an item that is not a BaseEvent throws out of onNext.
        // Exceptions from the listener are caught and printed.
        BaseEvent event = ((BaseEvent) model);
        try {
            String name = event.tag;
            Set c = event.extras.keySet();
            if (c != null && !c.isEmpty()) {
                String none = event.toString();
                if (none.length() < 4000) {
                    none = event.toString();
                }
            }

            // The listener is null after dispose(), so items that arrive late are dropped.
            if (this.listener != null) {
                listener.onEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onError(Throwable e) {
        e.getMessage();
    }

    @Override
    public final void onComplete() {
    }

    /**
     * Call it only once, and only after onSubscribe. Otherwise subscribedClass or disposable is
     * null and this throws a NullPointerException.
     */
    public final void dispose() {
        subscribedClass.getName();
        listener = null;
        subscribedClass = null;
        disposable.dispose();
        disposable = null;
    }

    @Override
    public final boolean equals(Object o) {
        try {
            boolean isEqual = false;
            if (o instanceof BaseEvent) {
                isEqual = ((BaseEvent) o).tag.equals(key);
            } else {
                if (o != null && Objects.equals(o.getClass().getSuperclass(), BaseEvent.class)) {
                    isEqual = ((BaseEvent) o).tag.equals(key);
                }
            }

            return isEqual;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
