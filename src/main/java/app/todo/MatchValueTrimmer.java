package app.todo;

import functional.Function1;

import internal.Intrinsics;

import lambdas.Lambda;

import text.MatchResult;
import text.StringsKt;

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
