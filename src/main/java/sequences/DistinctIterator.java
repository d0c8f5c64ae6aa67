/*
 * Yields the source's elements in order, skipping any element whose key from keySelector has
 * already been produced. Keys are kept in a HashSet, so they rely on equals and hashCode, and
 * memory grows with the number of distinct keys.
 */
package sequences;

import collections.BaseIterator;
import functional.Function1;
import intrinsics.KotlinIntrinsics;
import java.util.HashSet;
import java.util.Iterator;

public final class DistinctIterator<T, K> extends BaseIterator<T> {
    public final Iterator<T> source;
    public final Function1<T, K> keySelector;
    public final HashSet<K> seen;

    public DistinctIterator(Iterator<? extends T> source, Function1<? super T, ? extends K> keySelector) {
        super();
        KotlinIntrinsics.checkNotNullParameter(source, "source");
        KotlinIntrinsics.checkNotNullParameter(keySelector, "keySelector");
        this.source = (Iterator<T>) source;
        this.keySelector = (Function1<T, K>) keySelector;
        this.seen = new HashSet<>();
    }

    @Override
    public void computeNext() {
        // Gives the next element whose key has not been seen yet, or ends the walk.
        while (source.hasNext()) {
            T next = source.next();
            // add returns false for a key already held. For example, with string length as the
            // key, "a", "bb", "c" yields "a" and "bb" only.
            if (seen.add(keySelector.invoke(next))) {
                setNext(next);
                return;
            }
        }
        done();
    }
}
