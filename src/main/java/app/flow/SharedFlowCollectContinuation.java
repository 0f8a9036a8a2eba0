/*
 * Holds the suspended state of flow.collect, with a SharedFlowSlot kept across suspensions;
 * invokeSuspend records the result, sets the sign bit of label while leaving its lower bits, and
 * re-enters collect with this object.
 */
package app.flow;

import kotlinx.coroutines.flow.SharedFlowSlot;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SharedFlowCollectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public SharedFlowSlot slot;
    public final kotlinx.coroutines.flow.Flow flow;

    public SharedFlowCollectContinuation(kotlinx.coroutines.flow.Flow flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
