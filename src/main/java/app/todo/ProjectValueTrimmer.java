package app.todo;

import functional.Function1;

import internal.Intrinsics;

import lambdas.Lambda;

import text.MatchResult;
import text.StringsKt;

/**
 * Maps each project match in a task line to its trimmed text, for parseTask.
 */
public final class ProjectValueTrimmer extends Lambda implements Function1 {
    public static final ProjectValueTrimmer instance = new ProjectValueTrimmer();

    public ProjectValueTrimmer() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        MatchResult match = (MatchResult) obj;
        Intrinsics.checkNotNullParameter(match, "it");
        return StringsKt.trim(match.getValue()).toString();
    }

}
