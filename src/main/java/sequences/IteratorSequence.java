/*
 * Wraps one existing iterator as a sequence; every iterator call returns that same object, so its
 * elements can be read only once across all calls.
 */
package sequences;

import java.util.Iterator;

public final class IteratorSequence implements Sequence {
    public final Iterator iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public Iterator iterator() {
        return this.iterator;
    }

}
