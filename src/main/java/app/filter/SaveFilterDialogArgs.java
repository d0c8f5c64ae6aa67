/*
 * Rebuilds the save filter dialog's arguments from a navigation Bundle, where "searchState" must
 * be present and non-null, and compares, hashes and prints them by that value. Instead of
 * returning args without a filter, fromBundle throws IllegalArgumentException for a missing key or
 * a null value.
 */
package app.filter;

import android.os.Bundle;
import android.os.Parcelable;
import java.io.Serializable;
import androidx.navigation.NavArgs;
import kotlin.jvm.internal.Intrinsics;
import net.c306.ttsuper.search.SearchState;
import strings.ListJoiner;

/**
 * Navigation arguments of the save filter dialog. searchState is required and must not be null.
 */
public final class SaveFilterDialogArgs implements NavArgs {
    public final SearchState searchState;

    public SaveFilterDialogArgs(SearchState searchState) {
        this.searchState = searchState;
    }

    public static final SaveFilterDialogArgs fromBundle(Bundle bundle) {
        if (NavArgsHelper.hasArgument(bundle, "bundle", SaveFilterDialogArgs.class, "searchState")) {
            // The interface check comes before the value is read, so a SearchState that is neither
            // Parcelable nor Serializable fails with UnsupportedOperationException even when the
            // key exists.
            if (!Parcelable.class.isAssignableFrom(SearchState.class) && !Serializable.class.isAssignableFrom(SearchState.class)) {
                throw new UnsupportedOperationException(ListJoiner.concat(SearchState.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
            }
            SearchState searchState = (SearchState) bundle.get("searchState");
            if (searchState != null) {
                return new SaveFilterDialogArgs(searchState);
            }
            // Reached only when the key is present but maps to null; a missing key fails the outer
            // check and ends at the throw below instead.
            throw new IllegalArgumentException("Argument \"searchState\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"searchState\" is missing and does not have an android:defaultValue");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SaveFilterDialogArgs)) {
            return false;
        }
        return Intrinsics.areEqual(this.searchState, ((SaveFilterDialogArgs) object).searchState);
    }

    @Override
    public int hashCode() {
        // Relies on searchState being non-null, which fromBundle ensures; args built through the
        // public constructor with null would throw here.
        return this.searchState.hashCode();
    }

    @Override
    public String toString() {
        return "SaveFilterDialogArgs(searchState=" + this.searchState + ")";
    }
}
