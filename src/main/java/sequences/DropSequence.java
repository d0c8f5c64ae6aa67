/*
 * Skips the first count elements of another sequence. The skipping is lazy: elements are discarded
 * on the iterator's first hasNext or next, not when the sequence is built. drop folds a further
 * drop into one DropSequence by adding the counts, unless the sum overflows.
 */
package sequences;

import intrinsics.KotlinIntrinsics;
import java.util.Iterator;
import markers.MappedMarker;

public final class DropSequence<T> implements Sequence<T>, DroppableSequence<T> {
    public final Sequence<T> sequence;
    public final int count;

    public DropSequence(Sequence<? extends T> sequence2, int i) {
        KotlinIntrinsics.checkNotNullParameter(sequence2, "sequence");
        this.sequence = (Sequence<T>) sequence2;
        this.count = i;
        // Negative counts are rejected at construction, so remaining never starts below 0.
        if (!(i >= 0)) {
            StringBuilder sb = new StringBuilder();
            sb.append("count must be non-negative, but was ");
            sb.append(i);
            sb.append('.');
            throw new IllegalArgumentException(sb.toString().toString());
        }
    }

    @Override
    public Sequence<T> drop(int n) {
        // For example, count 3 followed by drop(2) gives one DropSequence over the same source
        // with count 5.
        int i = this.count + n;
        // On overflow the drops are chained instead of summed
        return (i < 0) ? (new DropSequence<>(this, n)) : (new DropSequence<>(this.sequence, i));
    }

    @Override
    public Iterator<T> iterator() {
        final class DropIterator implements Iterator<T>, MappedMarker {

            public final Iterator<T> iterator;
            public int remaining;

            public DropIterator(DropSequence<T> drop) {
                iterator = drop.sequence.iterator();
                remaining = drop.count;
            }

            public final void skip() {
                // After the first call remaining is 0 and this loop does nothing; a source shorter
                // than count just ends early, and hasNext then returns false.
                while (remaining > 0 && iterator.hasNext()) {
                    iterator.next();
                    this.remaining--;
                }
            }

            @Override
            public boolean hasNext() {
                this.skip();
                return this.iterator.hasNext();
            }

            @Override
            public T next() {
                this.skip();
                return this.iterator.next();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new DropIterator(this);
    }
}
