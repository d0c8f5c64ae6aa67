/*
 * Contract for a lazily read series of values; each implementation decides whether iterator may be
 * called more than once.
 */
package sequences;

import java.util.Iterator;

public interface Sequence<T> {
    Iterator<T> iterator();
}
