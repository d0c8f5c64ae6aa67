/*
 * Holds the navigation argument for the sort-order naming dialog: one sort order in its
 * stored-string form. fromBundle requires the key and a non-null value and throws
 * IllegalArgumentException otherwise. equals, hashCode and toString are all based on that one
 * string.
 */
package app.sorting;

import android.os.Bundle;
import androidx.navigation.NavArgs;
import kotlin.jvm.internal.Intrinsics;
import app.filter.NavArgsHelper;
import strings.StringTemplateHelper;

public final class SortOrderNameDialogFragmentArgs implements NavArgs {
    public final String sortOrderStoredString;

    public SortOrderNameDialogFragmentArgs(String str) {
        this.sortOrderStoredString = str;
    }

    public static final SortOrderNameDialogFragmentArgs fromBundle(Bundle bundle) {
        // A missing key is told apart from a key that is present but null, and each gets its own
        // message.
        if (NavArgsHelper.containsArgument(bundle, "bundle", SortOrderNameDialogFragmentArgs.class, "sortOrderStoredString")) {
            String string = bundle.getString("sortOrderStoredString");
            if (string != null) {
                return new SortOrderNameDialogFragmentArgs(string);
            }
            throw new IllegalArgumentException("Argument \"sortOrderStoredString\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"sortOrderStoredString\" is missing and does not have an android:defaultValue");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SortOrderNameDialogFragmentArgs)) {
            return false;
        }
        return Intrinsics.areEqual(this.sortOrderStoredString, ((SortOrderNameDialogFragmentArgs) object).sortOrderStoredString);
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only this string, so equal instances hash alike.
        return this.sortOrderStoredString.hashCode();
    }

    @Override
    public String toString() {
        return StringTemplateHelper.buildString("SortOrderNameDialogFragmentArgs(sortOrderStoredString=", this.sortOrderStoredString, ")");
    }
}
