package net.c306.ttsuper.notify;

import app.support.q_2;

import n7.j_2;

/**
 * One shared, stateless instance serves as the factory for fallbackLazy.
 */
public final class EmptyListFactory extends j_2 implements m7.a_2 {
    public static final EmptyListFactory instance = new EmptyListFactory();

    public EmptyListFactory() {
        super(0);
    }

    @Override
    public final Object c() {
        return q_2.b();
    }
}
