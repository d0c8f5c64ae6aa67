/*
 * Provides an abstract int source whose shared default instance passes every nextInt call on to an
 * implementation chosen once, during static initialization.
 */
package app.random;

import java.io.Serializable;

import n7.f_2;

public abstract class Random2 {
    /**
     * Reads implementation only when nextInt is called, so building it before the static block
     * assigns implementation does no harm.
     */
    public static final Random2.RandomDefault defaultInstance = new Random2.RandomDefault((f_2)null);
    public static final Random2 implementation;

    public abstract int nextInt();

    static {
        implementation = j7.b_2.a.b();
    }

    public static final class RandomDefault extends Random2 implements Serializable {
        public RandomDefault(f_2 marker) {
        }

        public int nextInt() {
            return implementation.nextInt();
        }
    }

}
