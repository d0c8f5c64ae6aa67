package app.todo;

import functional.Function1;

import internal.Intrinsics;

import lambdas.Lambda;

/**
 * Returns each string unchanged. A non-String argument fails with ClassCastException.
 */
public final class IdentityStringMapper extends Lambda implements Function1 {
    public static final IdentityStringMapper instance = new IdentityStringMapper();

    public IdentityStringMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        String s = (String) obj;
        Intrinsics.checkNotNullParameter(s, "it");
        return s;
    }

}
