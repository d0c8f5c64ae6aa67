package app.prefs;

import androidx.navigation.ui.AppBarConfiguration;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

public final class FalseCondition implements AppBarConfiguration.OnNavigateUpListener {
    // The supplied function is not kept; the condition always reports false.
    public FalseCondition(Function0 function) {
    }

    @Override
    public final boolean onNavigateUp() {
        // The result never depends on any state.
        Boolean bool = Boolean.FALSE;
        Intrinsics.checkNotNullExpressionValue(bool, "invoke(...)");
        return bool.booleanValue();
    }
}
