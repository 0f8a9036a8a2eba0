/*
 * Holds the suspended state of owner.collect, keeping collector, job, a StateNode, sourceFlow and
 * a value across suspensions. On resume, invokeSuspend puts the result in value2 rather than
 * value, sets the sign bit of label, and calls collect again with this object.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;

public final class ScopedCollectContinuation extends ContinuationImpl {
    public FlowCollector collector;
    public Job job;
    public int label;
    public StateNode stateNode;
    public Object value;
    public Object value2;
    public kotlinx.coroutines.flow.Flow sourceFlow;
    public final kotlinx.coroutines.flow.Flow owner;

    public ScopedCollectContinuation(kotlinx.coroutines.flow.Flow owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value2 = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
