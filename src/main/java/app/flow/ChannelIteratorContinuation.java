/*
 * Holds the suspended state of FlowKt.emitAll, which reads a ReceiveChannel through a
 * ChannelIterator and passes items to a FlowCollector; channel, iterator, collector and flag are
 * kept across each suspension.
 */
package app.flow;


import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelIteratorContinuation extends ContinuationImpl {
    public FlowCollector collector;
    public Object value;
    public int label;
    public ChannelIterator iterator;
    public boolean flag;
    public ReceiveChannel channel;

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.label |= Integer.MIN_VALUE;
        // On resume, emitAll is called again with a null collector and a null channel, and this
        // object as its continuation.
        return kotlinx.coroutines.flow.FlowKt.emitAll((FlowCollector) null, (ReceiveChannel) null, this);
    }

    protected ChannelIteratorContinuation(Continuation continuation) {
        super(continuation);
    }
}
