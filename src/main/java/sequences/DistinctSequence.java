/*
 * Lazily removes elements with repeated keys from another sequence. Each iterator call starts a
 * new DistinctIterator with its own empty key set, so separate walks do not affect each other.
 */
package sequences;

import functional.Function1;
import java.util.Iterator;

public final class DistinctSequence<T, K> implements Sequence<T> {
    public final Sequence<T> sequence;
    public final Function1<T, K> keySelector;

    public DistinctSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends K> function1) {
        this.sequence = (Sequence<T>) sequence;
        this.keySelector = (Function1<T, K>) function1;
    }

    @Override
    public Iterator<T> iterator() {
        return new DistinctIterator<>(this.sequence.iterator(), keySelector);
    }
}
