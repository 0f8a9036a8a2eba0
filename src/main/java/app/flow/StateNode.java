/*
 * Holds one nullable state object; stateUpdater gives atomic reads, writes and compare-and-set on
 * the volatile _state field.
 */
package app.flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;


import kotlin.jvm.Volatile;

import org.jetbrains.annotations.Nullable;

public final class StateNode {
    @Volatile
    @Nullable
    private volatile Object _state;
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(StateNode.class, Object.class, "_state");
}
