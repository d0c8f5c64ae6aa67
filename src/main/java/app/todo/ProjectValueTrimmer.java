package app.todo;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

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
