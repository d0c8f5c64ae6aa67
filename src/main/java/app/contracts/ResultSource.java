/*
 * Marks a type that is both a ValueSource and a Function of R.
 */
package app.contracts;

import lang.Function;

public interface ResultSource<R> extends ValueSource<R>, Function<R> {
}
