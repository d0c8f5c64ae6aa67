/*
 * Holds the navigation argument for the edit-saved-sort screen: one sort order in its
 * stored-string form. fromBundle reads it from a Bundle and rejects a missing or null value with
 * an IllegalArgumentException. Equality, hash code and text form all depend on that single string.
 */
package app.sorting;

import android.os.Bundle;
import androidx.navigation.NavArgs;
import kotlin.jvm.internal.Intrinsics;
import app.filter.NavArgsHelper;
import strings.StringTemplateHelper;

public final class EditSavedSortFragmentArgs implements NavArgs {
    public final String sortOrderStoredString;

    public EditSavedSortFragmentArgs(String str) {
        this.sortOrderStoredString = str;
    }

    public static final EditSavedSortFragmentArgs fromBundle(Bundle bundle) {
        // The key is checked first, so a missing key and a key mapped to null get different
        // messages.
        if (NavArgsHelper.containsArgument(bundle, "bundle", EditSavedSortFragmentArgs.class, "sortOrderStoredString")) {
            String string = bundle.getString("sortOrderStoredString");
            if (string != null) {
                return new EditSavedSortFragmentArgs(string);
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
        if (!(object instanceof EditSavedSortFragmentArgs)) {
            return false;
        }
        return Intrinsics.areEqual(this.sortOrderStoredString, ((EditSavedSortFragmentArgs) object).sortOrderStoredString);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal instances hash alike.
        return this.sortOrderStoredString.hashCode();
    }

    @Override
    public String toString() {
        return StringTemplateHelper.buildString("EditSavedSortFragmentArgs(sortOrderStoredString=", this.sortOrderStoredString, ")");
    }
}
