/*
 * Holds typed references to the views of the filter list layout so callers avoid repeated ID
 * lookups. Either inflate overload creates the view tree and hands it to bind. bind resolves five
 * required child views and fails fast with the missing ID's resource name. The binding itself only
 * stores the root and those views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.c306.ttsuper.R;

/** View binding of R.layout.fragment_filter_list. */
public final class FragmentFilterListBinding implements ViewBinding {
    /**
     * Root of the layout, kept private so the only typed access to it is through getRoot, which
     * returns it as a CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;
    public final TextView emptyViewFilterList;
    public final FloatingActionButton fabAddFilter;
    public final NestedScrollView filterListScrollView;
    public final RecyclerView filtersList;
    public final ViewSwitcher viewSwitcherFilterList;

    public FragmentFilterListBinding(CoordinatorLayout rootView, TextView emptyViewFilterList, FloatingActionButton fabAddFilter, NestedScrollView filterListScrollView, RecyclerView filtersList, ViewSwitcher viewSwitcherFilterList) {
        this.rootView = rootView;
        this.emptyViewFilterList = emptyViewFilterList;
        this.fabAddFilter = fabAddFilter;
        this.filterListScrollView = filterListScrollView;
        this.filtersList = filtersList;
        this.viewSwitcherFilterList = viewSwitcherFilterList;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is never
     * attached.
     */
    public static FragmentFilterListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always passes false for attachment and adds the root afterwards, so bind sees the
     * same tree either way; parent must be non-null when attachToParent is true, or addView fails.
     */
    public static FragmentFilterListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_filter_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFilterListBinding bind(View rootView) {
        // id always holds the last ID tried, so on failure it names the first missing view. For
        // example, if the empty text view is found but the FAB is not, the message carries the
        // resource name of R.id.fab_add_filter.
        int id;
        id = R.id.empty_view_filter_list;
        TextView emptyViewFilterList = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (emptyViewFilterList != null) {
            id = R.id.fab_add_filter;
            FloatingActionButton fabAddFilter = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (fabAddFilter != null) {
                id = R.id.filter_list_scroll_view;
                NestedScrollView filterListScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                if (filterListScrollView != null) {
                    id = R.id.filters_list;
                    RecyclerView filtersList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (filtersList != null) {
                        id = R.id.view_switcher_filter_list;
                        ViewSwitcher viewSwitcherFilterList = (ViewSwitcher) ViewBindings.findChildViewById(rootView, id);
                        if (viewSwitcherFilterList != null) {
                            // The root is cast only after every child is found, and the cast
                            // throws ClassCastException if the root is not a CoordinatorLayout.
                            return new FragmentFilterListBinding((CoordinatorLayout) rootView, emptyViewFilterList, fabAddFilter, filterListScrollView, filtersList, viewSwitcherFilterList);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
