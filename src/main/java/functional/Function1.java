/*
 * Generic one-argument function type returning R, extending Kotlin's Function.
 */
package functional;

import kotlin.Function;

public interface Function1<P1, R> extends Function<R> {
    R invoke(P1 p1);
}
