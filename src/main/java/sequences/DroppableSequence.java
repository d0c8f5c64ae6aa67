/*
 * A sequence that can take a further drop of n elements into itself instead of being wrapped
 * again.
 */
package sequences;

public interface DroppableSequence<T> extends Sequence<T> {

    Sequence<T> drop(int n);
}
