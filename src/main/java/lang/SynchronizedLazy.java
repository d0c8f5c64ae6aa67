/*
 * Computes a value once, on the first getValue(), and caches it, using double-checked locking on
 * the instance itself. _value holds the h_2.a marker until the initializer has run. Readers that
 * see any other value return it without locking, and toString reports the uninitialized state
 * instead of forcing the computation.
 */
package lang;

import java.io.Serializable;

import lang.c_2;
import lang.h_2;

import functional.a_2;

import w3.e_2;

public final class SynchronizedLazy<T> implements c_2<T>, Serializable {
    public a_2<? extends T> initializer;
    public volatile Object _value;
    public final Object lock;

    // The second and third arguments are accepted but not used; the instance itself is the lock.
    public SynchronizedLazy(a_2 initializer, Object unusedLock, int defaultsMask) {
        this.initializer = initializer;
        this._value = h_2.a;
        this.lock = this;
    }

    @Override
    public T getValue() {
        Object v1 = this._value;
        if (v1 != h_2.a) {
            return (T) v1;
        }

        synchronized(this.lock) {
            v1 = this._value;
            // Rechecked under the lock so that a thread that waited behind another initializing
            // thread returns the stored value instead of running the initializer again.
            if (v1 == h_2.a) {
                a_2<? extends T> initializer = this.initializer;
                e_2.c(initializer);
                v1 = initializer.c();
                this._value = v1;
                this.initializer = null;
            }

            return (T) v1;
        }
    }

    @Override
    public String toString() {
        return this._value != h_2.a ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
