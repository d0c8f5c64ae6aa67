package app.todo;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

/**
 * Maps each match to its text without surrounding whitespace, for parseProjects.
 */
public final class MatchValueTrimmer extends Lambda implements Function1 {
    public static final MatchValueTrimmer instance = new MatchValueTrimmer();

    public MatchValueTrimmer() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        MatchResult match = (MatchResult) obj;
        Intrinsics.checkNotNullParameter(match, "it");
        return StringsKt.trim(match.getValue()).toString();
    }

}
