/*
 * Lazily applies transformer to each element of another sequence as it is read. Each iterator call
 * opens a new iterator on the source. hasNext only forwards to the source, and next converts
 * exactly one source element per call, so the transformer runs once per element read and never for
 * elements not reached.
 */
package sequences;

import functional.Function1;
import java.util.Iterator;
import markers.MappedMarker;

public final class MapSequence<T, R> implements Sequence<R> {
    public final Sequence<T> sequence;
    public final Function1<T, R> transformer;


    public MapSequence(Sequence<? extends T> sequence2, Function1<? super T, ? extends R> function1) {
        this.sequence = (Sequence<T>) sequence2;
        this.transformer = (Function1<T, R>) function1;
    }

    @Override
    public Iterator<R> iterator() {

        final class MapIterator implements Iterator<R>, MappedMarker {
            final Iterator<T> iterator;

            MapIterator() {
                this.iterator = sequence.iterator();
            }

            @Override
            public boolean hasNext() {
                return this.iterator.hasNext();
            }

            @Override
            public R next() {
                return transformer.invoke(this.iterator.next());
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new MapIterator();
    }
}
