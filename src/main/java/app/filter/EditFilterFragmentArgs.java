/*
 * Wraps the optional filter passed to the edit filter screen: fromBundle rebuilds it from a
 * navigation Bundle, and equals, hashCode and toString all work on that single value. A missing
 * "filter" key and a key mapped to null both give args whose searchState is null.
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
 * Navigation arguments of the edit filter screen. The filter travels under the key "filter" and
 * may be absent or null, which means a new filter.
 */
public final class EditFilterFragmentArgs implements NavArgs {
    public final SearchState searchState;

    public EditFilterFragmentArgs(SearchState searchState) {
        this.searchState = searchState;
    }

    public static final EditFilterFragmentArgs fromBundle(Bundle bundle) {
        SearchState searchState = null;
        // hasArgument null-checks the bundle and sets this class's loader on it before
        // containsKey, so the stored SearchState can be read back from the bundle.
        if (NavArgsHelper.hasArgument(bundle, "bundle", EditFilterFragmentArgs.class, "filter")) {
            // This depends only on SearchState's declared interfaces, so within one build it takes
            // the same branch on every call.
            if (Parcelable.class.isAssignableFrom(SearchState.class) || Serializable.class.isAssignableFrom(SearchState.class)) {
                searchState = (SearchState) bundle.get("filter");
            } else {
                throw new UnsupportedOperationException(ListJoiner.concat(SearchState.class.getName(), " must implement Parcelable or Serializable or must be an Enum."));
            }
        }
        return new EditFilterFragmentArgs(searchState);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof EditFilterFragmentArgs)) {
            return false;
        }
        return Intrinsics.areEqual(this.searchState, ((EditFilterFragmentArgs) object).searchState);
    }

    @Override
    public int hashCode() {
        // A null filter hashes to 0, which keeps hashCode consistent with equals, where two null
        // filters compare equal.
        return this.searchState == null ? 0 : this.searchState.hashCode();
    }

    @Override
    public String toString() {
        return "EditFilterFragmentArgs(searchState=" + this.searchState + ")";
    }
}
