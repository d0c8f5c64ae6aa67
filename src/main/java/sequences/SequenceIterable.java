/*
 * Adapts a sequence to Iterable so it works in for-each loops, forwarding each iterator call to
 * the sequence.
 */
package sequences;

import java.util.Iterator;
import markers.MappedMarker;

public final class SequenceIterable implements Iterable<Object>, MappedMarker {
    public final Sequence sequence;

    public SequenceIterable(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public Iterator<Object> iterator() {
        return this.sequence.iterator();
    }

}
