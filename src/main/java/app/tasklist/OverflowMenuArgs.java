/*
 * Typed navigation arguments that carry one required string, callerTag, read from a Bundle and
 * compared by value.
 */
package app.tasklist;

import android.os.Bundle;

import androidx.navigation.NavArgs;
import app.filter.NavArgsHelper;
import strings.StringTemplateHelper;

public final class OverflowMenuArgs implements NavArgs {
    public final String callerTag;

    public OverflowMenuArgs(String callerTag) {
        this.callerTag = callerTag;
    }

    /**
     * Fails with IllegalArgumentException in two cases: the key is absent from the bundle, or it
     * is present but maps to null. Otherwise the string is wrapped as is.
     */
    public static final OverflowMenuArgs fromBundle(Bundle bundle) {
        if (!NavArgsHelper.hasArgument(bundle, "bundle", OverflowMenuArgs.class, "callerTag")) {
            throw new IllegalArgumentException("Required argument \"callerTag\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("callerTag");
        if (string == null) {
            throw new IllegalArgumentException("Argument \"callerTag\" is marked as non-null but was passed a null value.");
        }
        return new OverflowMenuArgs(string);
    }

    /**
     * Equality and the hash both rest on callerTag alone, so two instances with the same tag act
     * as the same key in maps and sets.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OverflowMenuArgs)) {
            return false;
        }
        OverflowMenuArgs overflowMenuArgs = (OverflowMenuArgs) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.callerTag, overflowMenuArgs.callerTag);
    }

    @Override
    public int hashCode() {
        return this.callerTag.hashCode();
    }

    @Override
    public String toString() {
        return StringTemplateHelper.buildString("TaskListActionsOverflowMenuFragmentArgs(callerTag=", this.callerTag, ")");
    }
}
