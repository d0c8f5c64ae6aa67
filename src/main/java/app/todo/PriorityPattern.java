package app.todo;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.text.Regex;

/**
 * Builds the whole-string "(A)" regex, uppercase only, on first use of priorityPattern.
 */
public final class PriorityPattern extends Lambda implements Function0 {
    public static final PriorityPattern instance = new PriorityPattern();

    public PriorityPattern() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new Regex("^\\(([A-Z])\\)$");
    }

}
