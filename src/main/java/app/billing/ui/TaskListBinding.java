/*
 * Gives the task list screen typed access to its views. inflate builds R.layout.fragment_task_list
 * and passes the root to bind. bind looks up each required child by id in a nested chain and
 * throws, naming the first one missing. The constructor runs only when all are found. The root
 * CoordinatorLayout is exposed twice, through getRoot and as coordinator.
 */
package app.billing.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import net.c306.ttsuper.R;
import net.c306.ttsuper.view.customViews.SearchTextView;
import net.c306.ttsuper.view.customViews.SwipeConsciousSwipeRefreshLayout;

/** View binding of R.layout.fragment_task_list (TaskListFragment). */
public final class TaskListBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final AppBarLayout appBar;
    /**
     * Same object as rootView: bind passes the root for both arguments and looks up no separate
     * child.
     */
    public final CoordinatorLayout coordinator;
    /**
     * Kept as a plain View, as is viewFlat. bind does no cast for either, so any view type with
     * that id is accepted.
     */
    public final View cornerRoundedView;
    public final TextView emptyView;
    public final RecyclerView recyclerView;
    public final LinearLayout searchBar;
    public final SearchTextView searchView;
    public final SwipeConsciousSwipeRefreshLayout swipeRefresh;
    public final Toolbar toolbar;
    public final View viewFlat;

    /**
     * Private; instances come only from bind, which passes only non-null views.
     */
    private TaskListBinding(CoordinatorLayout rootView, AppBarLayout appBar, CoordinatorLayout coordinator, View cornerRoundedView,
                            TextView emptyView, RecyclerView recyclerView, LinearLayout searchBar, SearchTextView searchView,
                            SwipeConsciousSwipeRefreshLayout swipeRefresh, Toolbar toolbar, View viewFlat) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.cornerRoundedView = cornerRoundedView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.searchBar = searchBar;
        this.searchView = searchView;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.viewFlat = viewFlat;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static TaskListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and attaches by hand, so the binding's root is the inflated
     * layout, not parent. parent must be non-null when attachToParent is true.
     */
    public static TaskListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_task_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TaskListBinding bind(View rootView) {
        // Lookups run in alphabetical order of id names, from app_bar to view_flat. id tracks the
        // current lookup, so the error names the first gap in that order.
        int id = R.id.app_bar;
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBar != null) {
            // The root is cast after app_bar is found. If the root is not a CoordinatorLayout,
            // this throws ClassCastException rather than the missing-view exception.
            CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
            id = R.id.corner_rounded_view;
            View cornerRoundedView = ViewBindings.findChildViewById(rootView, id);
            if (cornerRoundedView != null) {
                id = R.id.empty_view;
                TextView emptyView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (emptyView != null) {
                    id = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = R.id.search_bar;
                        LinearLayout searchBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (searchBar != null) {
                            id = R.id.search_view;
                            SearchTextView searchView = (SearchTextView) ViewBindings.findChildViewById(rootView, id);
                            if (searchView != null) {
                                id = R.id.swipe_refresh;
                                SwipeConsciousSwipeRefreshLayout swipeRefresh = (SwipeConsciousSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                if (swipeRefresh != null) {
                                    id = R.id.toolbar;
                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                    if (toolbar != null) {
                                        id = R.id.view_flat;
                                        View viewFlat = ViewBindings.findChildViewById(rootView, id);
                                        if (viewFlat != null) {
                                            // coordinator appears twice because the root fills
                                            // both the rootView and coordinator parameters.
                                            return new TaskListBinding(coordinator, appBar, coordinator, cornerRoundedView, emptyView,
                                                    recyclerView, searchBar, searchView, swipeRefresh, toolbar, viewFlat);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: a layout without swipe_refresh stops right after search_view is found. id is
        // then R.id.swipe_refresh, and the message ends with id/swipe_refresh.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
