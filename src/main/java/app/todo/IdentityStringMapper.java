/*
 * Kotlin one-argument function object that casts its argument to String, rejects null with the
 * standard parameter check, and returns the same string unchanged.
 */
package app.todo;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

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
