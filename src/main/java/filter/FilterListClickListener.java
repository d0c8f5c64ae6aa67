package filter;

import android.view.View;

import net.c306.ttsuper.filters.FiltersListFragment;

/**
 * One listener class for the two views of the filter list that create a filter: action 0 is the
 * add button and action 1 the empty-list placeholder. Both open the edit screen without a filter.
 */
public final class FilterListClickListener implements View.OnClickListener {
    public final FiltersListFragment fragment;
    public final int action;

    public FilterListClickListener(FiltersListFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Both actions do the same: no filter in the arguments means a new filter.
        fragment.navigateToEditFilter(null);
    }
}
