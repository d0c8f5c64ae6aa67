/*
 * Navigation directions for the edit-current-filter action. getActionId names the navigation
 * action, and getArguments packs the optional filter into a Bundle under the key "filter".
 * Equality and the hash depend only on the filter, so two instances holding equal filters compare
 * equal.
 */
package app.ui.navdrawer;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

import net.c306.ttsuper.R;
import net.c306.ttsuper.search.SearchState;

public final class ActionEditCurrentFilter implements androidx.navigation.NavDirections {
    public final SearchState filter;
    
    /**
     * The no-argument form passes a null filter. hashCode then returns 0, and getArguments puts a
     * null value under "filter" in whichever branch applies.
     */
    public ActionEditCurrentFilter() {
        this(null);
    }
    
    public ActionEditCurrentFilter(SearchState filter) {
        this.filter = filter;
    }
    
    @Override
    public String toString() {
        return "ActionEditCurrentFilter(filter=" + (Object)this.filter + ")";
    }
    
    @Override
    public int hashCode() {
        final SearchState filter = this.filter;
        int n;
        if (filter != null) {
            n = filter.hashCode();
        }
        else {
            n = 0;
        }
        return n;
    }
    
    @Override
    public boolean equals(final Object o) {
        return this == o || (o instanceof ActionEditCurrentFilter && Objects.equals(this.filter, ((ActionEditCurrentFilter)o).filter));
    }
    
    @Override
    public int getActionId()
    {
        return R.id.action_editCurrentFilter;
    }
    
    @Override
    public Bundle getArguments()
    {
        final Bundle bundle = new Bundle();
        // The check runs against the SearchState class, not the value, so every instance takes the
        // same branch. If SearchState is neither Parcelable nor Serializable, the returned Bundle
        // is empty.
        if (Parcelable.class.isAssignableFrom(SearchState.class)) {
            bundle.putParcelable("filter", (Parcelable) this.filter);
        }
        else if (Serializable.class.isAssignableFrom(SearchState.class)) {
            bundle.putSerializable("filter", (Serializable) (Object) this.filter);
        }
        return bundle;
    }
}
