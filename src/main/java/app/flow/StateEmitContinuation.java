/*
 * Holds the suspended state of stateFlow.emit, keeping a collector in slot and a pending value
 * across suspensions; on resume invokeSuspend stores the result, sets the sign bit of label and
 * calls emit again with this object.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public kotlinx.coroutines.flow.FlowCollector slot;
    public Object value;
    public final kotlinx.coroutines.flow.FlowCollector stateFlow;

    public StateEmitContinuation(kotlinx.coroutines.flow.FlowCollector stateFlow, Continuation continuation) {
        super(continuation);
        this.stateFlow = stateFlow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.stateFlow.emit(null, this);
    }
}
