package app.prefs;

import app.conditions.Conditions;
import app.util.KotlinIntrinsics;

import functional.Function0;

public final class FalseCondition implements Conditions.Condition {
    // The supplied function is not kept; the condition always reports false.
    public FalseCondition(Function0 function) {
    }

    @Override
    public final boolean check() {
        // The result never depends on any state.
        Boolean bool = Boolean.FALSE;
        KotlinIntrinsics.checkNotNull(bool, "invoke(...)");
        return bool.booleanValue();
    }
}
