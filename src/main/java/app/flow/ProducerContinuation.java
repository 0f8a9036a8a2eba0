package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.channels.ProducerScope;

/**
 * Saved state for a suspended ProducerFlow.collectTo call, keeping the producer scope across
 * suspension.
 */
public final class ProducerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public ProducerScope producerScope;
    public final ProducerFlow flow;

    public ProducerContinuation(ProducerFlow flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label marks this as a resume before collectTo is re-entered with this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.flow.collectTo(null, this);
    }
}
