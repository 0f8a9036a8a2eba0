/*
 * Adapts one Iterator to a Kotlin Sequence; iterator() returns that same instance each time, so
 * the sequence can be walked only once.
 */
package sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IteratorSequence implements Sequence {

    public final Iterator source;

    public IteratorSequence(Iterator it) {
        this.source = it;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator iterator() {
        return this.source;
    }
}
