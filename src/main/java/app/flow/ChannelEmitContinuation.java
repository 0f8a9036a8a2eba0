/*
 * Holds the suspended state of a call to flow.emit: slot keeps a collector across the suspension,
 * and invokeSuspend stores the resume result and calls emit again with this object as
 * continuation.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public kotlinx.coroutines.flow.FlowCollector slot;
    public final kotlinx.coroutines.flow.FlowCollector flow;

    public ChannelEmitContinuation(kotlinx.coroutines.flow.FlowCollector flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets only the sign bit, so the lower bits of label stay
        // intact.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
