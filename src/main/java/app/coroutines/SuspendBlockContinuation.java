/*
 * Runs a block as a two-step state machine. The first call to j starts the block with this object
 * as its argument and returns whatever the block returns. The second call returns the value passed
 * in, and any later call throws.
 */
package app.coroutines;

import i7.g_2;

import app.support.o_2;

import functional.l_2;

import n7.p_2;

public final class SuspendBlockContinuation extends g_2 {

    /**
     * Holds 0 before the block starts, 1 after it starts, and 2 once the passed-in value has been
     * handed back.
     */
    public int label;

    public final g7.d_2 $context;

    public final l_2 $block;

    public SuspendBlockContinuation(g7.d_2 completion, l_2 block) {
        super(completion);

        $context = completion;
        $block = block;
    }

    @Override
    public Object j(Object o) {

            switch (label) {
                case 0:
                    // first resume: run the block
                    label = 1;
                    o_2.C(o);
                    l_2 block = $block;
                    p_2.b(block, 1);
                    return block.m(this);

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
