/*
 * Maps each element of a wrapped sequence through a function, lazily.
 */
package sequences;


import java.util.Iterator;


import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class TransformedSequence implements Sequence {

    public final Sequence sequence;

    public final Function1 transformer;

    public TransformedSequence(Sequence sequence, Function1 transformer) {
        this.sequence = sequence;
        this.transformer = transformer;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator iterator() {
        // Each call builds a fresh mapped view, so the transformer runs on each element as it is
        // consumed, and again on every new iteration.
        return kotlin.sequences.SequencesKt.map(this.sequence, this.transformer).iterator();
    }
}
