/*
 * Kotlin one-argument lambda that answers true for any string holding at least one non-whitespace
 * character, and false for "" or "  ".
 */
package app.projects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class NonBlankPredicate extends Lambda<Boolean> implements Function1<String, Boolean> {
    /**
     * The predicate keeps no state, so one shared instance serves every caller, such as
     * TagListKt.fromSequence.
     */
    public static final NonBlankPredicate INSTANCE = new NonBlankPredicate();

    public NonBlankPredicate() {
        super(1);
    }

    @Override
    public final Boolean invoke(String str) {
        String tag = str;
        Intrinsics.checkNotNullParameter(tag, "it");
        return !StringsKt.isBlank(tag);
    }
}
