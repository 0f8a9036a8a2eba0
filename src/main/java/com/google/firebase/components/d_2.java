/*
 * A Runnable that stores an opcode and two operands and runs one deferred call on them. Opcode 0
 * sets the provider on an OptionalProvider, 1 adds it to a LazySet, and any other value passes the
 * Event to the EventHandler key of a Map.Entry.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class d_2 implements Runnable {
    public final int P;
    public final Object R;
    public final Object Q;

    public d_2(int opcode, Object target, Object provider) {
        this.P = opcode;
        this.R = target;
        this.Q = provider;
    }

    @Override
    public final void run() {
        int opcode = this.P;
        Object provider = this.Q;
        Object target = this.R;
        switch (opcode) {
            case 0:
                ((OptionalProvider) target).set((Provider) provider);
                return;
            case 1:
                ((LazySet) target).add((Provider) provider);
                return;
            // Every opcode other than 0 or 1 takes this branch, so target must then be a Map.Entry
            // and provider an Event.
            default:
                ((com.google.firebase.events.EventHandler) ((Map.Entry) target).getKey()).handle((Event) provider);
                return;
        }
    }
}
