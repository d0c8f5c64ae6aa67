/*
 * Hands out the Random held in randomStorage, cast to java.util.Random on each call to b.
 */
package app.random;

import java.util.Random;

public final class ThreadLocalRandomImpl extends p7.a_2 {

    public final ThreadLocalRandomImpl$Storage randomStorage = new ThreadLocalRandomImpl$Storage();

    @Override
    public Random b() {
        Object random = this.randomStorage.get();
        return (Random)random;
    }

}
