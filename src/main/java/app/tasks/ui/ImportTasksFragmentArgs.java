/*
 * Holds the one required navigation argument, tasksString, for the import screen. fromBundle
 * rebuilds it from a Bundle and throws IllegalArgumentException when the key is absent or its
 * value is null. Equality, hash and text form all depend only on that string, so two instances
 * with the same text are interchangeable.
 */
package app.tasks.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import app.filter.NavArgsHelper;
import kotlin.jvm.internal.Intrinsics;
import strings.StringTemplateHelper;

public final class ImportTasksFragmentArgs implements NavArgs {

    public final String tasksString;

    public ImportTasksFragmentArgs(String string) {
        this.tasksString = string;
    }

    public static final ImportTasksFragmentArgs fromBundle(Bundle bundle) {
        String value;
        // Presence is checked apart from the value because Bundle.getString returns null both for
        // a missing key and for a stored null. Checking separately lets each case report its own
        // error.
        if (!NavArgsHelper.hasArgument(bundle, "bundle",
                ImportTasksFragmentArgs.class, "tasksString")) {
            throw new IllegalArgumentException("Required argument \"tasksString\" is missing and does not have an android:defaultValue");
        }
        if ((value = bundle.getString("tasksString")) == null) {
            throw new IllegalArgumentException("Argument \"tasksString\" is marked as non-null but was passed a null value.");
        }
        return new ImportTasksFragmentArgs(value);
    }

    @Override
    public boolean equals(Object param) {
        if (this == param) {
            return true;
        } else if (!(param instanceof ImportTasksFragmentArgs)) {
            return false;
        } else {
            // Intrinsics.areEqual treats two nulls as equal, so equality does not depend on
            // fromBundle having been used.
            if (Intrinsics.areEqual(this.tasksString, ((ImportTasksFragmentArgs) param).tasksString))
                return true;
            else
                return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses only tasksString, which keeps hashCode consistent with equals.
        return this.tasksString.hashCode();
    }

    @Override
    public String toString() {
        return StringTemplateHelper.buildString("ImportTasksFragmentArgs(tasksString=",
                this.tasksString, ")");
    }
    
}
