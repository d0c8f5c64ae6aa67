/*
 * Navigation directions for the save-current-filter action, carrying a SearchState to the
 * destination under the key "searchState". Equality compares the held states with Objects.equals,
 * and hashCode delegates to the state's own hash.
 */
package app.ui.navdrawer;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

import net.c306.ttsuper.R;
import net.c306.ttsuper.search.SearchState;

public final class ActionSaveCurrentFilter implements androidx.navigation.NavDirections {
    public final SearchState searchState;
    
    public ActionSaveCurrentFilter(final SearchState searchState) {
        super();
        this.searchState = searchState;
    }
    
    @Override
    public String toString() {
        return "ActionSaveCurrentFilter(searchState=" + this.searchState + ")";
    }
    
    @Override
    public int hashCode() {
        return this.searchState.hashCode();
    }
    
    @Override
    public boolean equals(final Object o) {
        return this == o || (o instanceof ActionSaveCurrentFilter && Objects.equals(this.searchState, ((ActionSaveCurrentFilter)o).searchState));
    }
    
    @Override
    public int getActionId() {
        return R.id.action_saveCurrentFilter;
    }
    
    @Override
    public Bundle getArguments() {
        final Bundle bundle = new Bundle();
        // Parcelable is tried first, so a class that implements both interfaces is written with
        // putParcelable.
        if (Parcelable.class.isAssignableFrom(SearchState.class)) {
            bundle.putParcelable("searchState", (Parcelable)this.searchState);
        }
        else {
            // A SearchState type that fits neither interface makes getArguments throw
            // UnsupportedOperationException here. The edit action returns an empty Bundle in that
            // case instead.
            if (!Serializable.class.isAssignableFrom(SearchState.class)) {
                throw new UnsupportedOperationException(SearchState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            bundle.putSerializable("searchState", (Serializable) (Object) this.searchState);
        }
        return bundle;
    }
}
