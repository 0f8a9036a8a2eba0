package sequences;

import androidx.datastore.preferences.protobuf.o1_2;

import java.util.Iterator;

import functions.TransformFunction;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class TransformedSequence implements Sequence {

    public final Sequence sequence;

    public final Function1 transformer;

    /**
     * Stores the source and the transformer without iterating; each iterator call builds a fresh
     * o1_2 over this instance.
     */
    public TransformedSequence(kotlin.text.c_2 sequence, TransformFunction transformer) {
        this.sequence = sequence;
        this.transformer = transformer;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator iterator() {
        return new o1_2(this);
    }
}
