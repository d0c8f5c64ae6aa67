/*
 * Holds one static n_2, created with argument 2 when the class loads.
 */
package app.updates;

import u2.n_2;

public final class UpdateConstants {
    public static final n_2 pool;

    static {
        pool = new n_2(2);
    }
}
