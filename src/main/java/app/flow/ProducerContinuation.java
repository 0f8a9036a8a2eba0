/*
 * Holds the suspended state of the function that the ChannelFlow returns from getCollectToFun;
 * producerScope is kept across suspension. On resume, invokeSuspend stores the result, sets the
 * sign bit of label and invokes that function again with a null scope and this object.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.channels.ProducerScope;

public final class ProducerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public ProducerScope producerScope;
    public final kotlinx.coroutines.flow.internal.ChannelFlow flow;

    public ProducerContinuation(kotlinx.coroutines.flow.internal.ChannelFlow flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.flow.getCollectToFun$kotlinx_coroutines_core().invoke(null, this);
    }
}
