/*
 * This is the same two-step state machine as the plain block continuation, but it also carries a
 * coroutine context, which goes to the superclass constructor alongside the completion. On the
 * first call j starts the block with this object, on the second it returns its input, and after
 * that it throws.
 */
package app.coroutines;

import g7.f_2;

import i7.c_2;

import app.support.o_2;

import functional.l_2;

import n7.p_2;

public final class SuspendBlockWithContextContinuation extends c_2 {

    /**
     * The label is advanced before any other work in j, so a repeated call cannot run the block a
     * second time.
     */
    public int label;

    public final l_2 $block;

    public final g7.d_2 $context;

    public final f_2 $coroutineContext;

    public SuspendBlockWithContextContinuation(g7.d_2 completion, f_2 context, l_2 block) {
        super(completion, context);

        $context = completion;
        $coroutineContext = context;
        $block = block;
    }

    @Override
    public Object j(Object o) {

            switch (label) {
                case 0:
                    // first resume: run the block
                    label = 1;
                    o_2.C(o);
                    l_2 b2 = $block;
                    p_2.b(b2, 1);
                    return b2.m(this);

                case 1:
                    // second resume: hand back the block's result
                    label = 2;
                    o_2.C(o);
                    return o;
                default:
                    throw new IllegalStateException("This coroutine had already completed");
            }

    }
}
