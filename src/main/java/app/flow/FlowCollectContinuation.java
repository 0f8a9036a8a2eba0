/*
 * Holds the suspended state of flow.collect; collector and sharedFlow are kept across each
 * suspension. On resume, invokeSuspend records the result, sets the sign bit of label without
 * touching its lower bits, and calls collect again with this object.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectContinuation extends ContinuationImpl {
    public FlowCollector collector;
    public Object result;
    public int label;
    public kotlinx.coroutines.flow.Flow sharedFlow;
    public final kotlinx.coroutines.flow.Flow flow;

    public FlowCollectContinuation(kotlinx.coroutines.flow.Flow flow, Continuation continuation) {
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
