/*
 * A two-step state machine that calls a two-argument function with a stored value and this object,
 * like the value continuation. It also carries a coroutine context, handed to the superclass
 * together with the completion. j returns the function's result first, then the value passed in,
 * and then throws.
 */
package app.coroutines;

import g7.f_2;

import i7.c_2;

import app.support.o_2;

import functional.p_2;

public final class SuspendValueWithContextContinuation extends c_2 {

    /**
     * Set to the next step before anything else in j runs, so the function is called at most once.
     */
    public int label;

    public final g7.d_2 $context;

    public final p_2 $function;

    public final f_2 $coroutineContext;

    public final Object $value;

    public SuspendValueWithContextContinuation(g7.d_2 completion, f_2 context, p_2 function, Object value) {
        super(completion, context);

        $context = completion;
        $coroutineContext = context;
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
