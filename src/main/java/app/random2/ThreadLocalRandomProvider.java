/*
 * Supplies the calling thread's ThreadLocalRandom as the provider's Random, giving each thread its
 * own generator.
 */
package app.random2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.random.RandomProvider;

public final class ThreadLocalRandomProvider extends RandomProvider {

    @Override
    public Random getRandom() {
        ThreadLocalRandom thread_local_random = ThreadLocalRandom.current();
        return thread_local_random;
    }
}
