/*
 * Lazily keeps the elements of another sequence for which predicate returns expected, so true
 * keeps matches and false keeps non-matches. The iterator looks one element ahead: hasNext finds
 * and caches the next kept element, and next hands it over and resets the state. Repeated hasNext
 * calls therefore never skip elements.
 */
package sequences;

import functional.Function1;
import java.util.Iterator;
import java.util.NoSuchElementException;
import markers.MappedMarker;

public final class FilterSequence<T> implements Sequence<T> {
    public final boolean expected;
    public final Sequence<T> sequence;
    public final Function1<T, Boolean> predicate;


    public FilterSequence(Sequence<? extends T> sequence2, boolean z, Function1<? super T, Boolean> predicate) {
        this.sequence = (Sequence<T>) sequence2;
        this.expected = z;
        this.predicate = (Function1<T, Boolean>) predicate;
    }

    @Override
    public Iterator<T> iterator() {
        final class FilterIterator implements Iterator<T>, MappedMarker {
            Iterator<T> iterator = sequence.iterator();
            // -1: not computed yet, 0: no more elements, 1: nextValue is ready
            int state = -1;
            private T nextValue;

            private void findNext() {
                while (this.iterator.hasNext()) {
                    T t = iterator.next();
                    // booleanValue throws a NullPointerException if the predicate returns null.
                    if (predicate.invoke(t).booleanValue() == expected) {
                        this.nextValue = t;
                        this.state = 1;
                        return;
                    }
                }
                this.state = 0;
            }

            @Override
            public boolean hasNext() {
                if (state == -1) {
                    findNext();
                }
                return state == 1;
            }

            @Override
            public T next() {
                if (state == -1) {
                    findNext();
                }
                if (state == 0) {
                    // The source has no more kept elements, so next throws instead of returning a
                    // stale value.
                    throw new NoSuchElementException();
                }
                T t = nextValue;
                // Clearing the value drops this iterator's reference to the element; state -1
                // makes the next call search again.
                this.nextValue = null;
                this.state = -1;
                return t;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new FilterIterator();
    }
}
