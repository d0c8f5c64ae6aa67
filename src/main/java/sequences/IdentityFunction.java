/*
 * A single shared function, available as INSTANCE, that returns its argument unchanged.
 */
package sequences;

import functional.Function1;
import lambdas.Lambda;

public final class IdentityFunction extends Lambda<Object> implements Function1<Object, Object> {
    public static final IdentityFunction INSTANCE = new IdentityFunction();

    public IdentityFunction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        return obj;
    }
}
