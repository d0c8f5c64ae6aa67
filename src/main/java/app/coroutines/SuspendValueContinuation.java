/*
 * Calls a two-argument function with a stored value and this object, as a two-step state machine.
 * The first call to j returns the function's result, the second returns the value passed in, and
 * every later call throws.
 */
package app.coroutines;

import i7.g_2;

import app.support.o_2;

import functional.p_2;

public final class SuspendValueContinuation extends g_2 {

    public int label;

    public final g7.d_2 $context;

    public final p_2 $function;

    /**
     * Passed as the function's first argument; this continuation is passed as the second.
     */
    public final Object $value;

    public SuspendValueContinuation(g7.d_2 completion, p_2 function, Object value) {
        super(completion);

        $context = completion;
        $function = function;
        $value = value;
    }

    @Override
    public Object j(Object o) {
        int i = label;

        switch (i) {
            case 0: {
                // first resume: call the function with the value
                label = 1;
                o_2.C(o);
                p_2 function2 = $function;
                n7.p_2.b(function2, 2);
                return function2.k($value, this);
            }
            case 1: {
                // second resume: hand back the function's result
                label = 2;
                o_2.C(o);
                return o;
            }
            default:
                throw new IllegalStateException("This coroutine had already completed");
        }
    }
}
