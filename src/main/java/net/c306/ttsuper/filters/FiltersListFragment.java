/*
 * Shows the saved search filters in a list where the user can drag rows to reorder them, open a
 * row for editing, or ask to delete it through a confirmation dialog. The filter, search and
 * confirmation view models are all taken from the host activity's ViewModelStore through the store
 * and factory wrappers, so this fragment shares those instances with the activity's other
 * fragments. An ItemTouchHelper whose SearchSwipeCallback gets the adapter and this fragment
 * drives the drag callbacks here. onViewCreated wires the list and the buttons, then observes the
 * filter list and the dialog results for the lifetime of the view.
 */
package net.c306.ttsuper.filters;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kotlin.collections.CollectionsKt;

import databinding.FragmentFilterListBinding;

import kotlin.LazyKt;

import androidx.viewbinding.ViewBindings;

import filter.FilterAdapter;
import filter.FilterListClickListener;
import app.filter.FilterViewModel;
import app.filter.SavedFilterRepository;
import app.filter.SearchSwipeCallback;

import kotlin.jvm.internal.Reflection;

import kotlin.Lazy;
import kotlin.Pair;
import androidx.core.os.BundleKt;

import observers.ConfigObserver;
import observers.StateObserver;

import app.billing.model.SearchStateViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.c306.customcomponents.confirmation.ConfirmationDialog.ConfirmationDialogArgs;
import net.c306.customcomponents.confirmation.ConfirmationDialog.ConfirmationDialogController;
import net.c306.ttsuper.R;
import net.c306.ttsuper.search.SearchState;

/**
 * Acts as the listener for both the swipe callback and the adapter, so every row gesture comes
 * back to the methods below.
 */
public final class FiltersListFragment extends Fragment
        implements SearchSwipeCallback.SwipeListener, FilterAdapter.Listener {

    public static final int DEFAULT_VALUE;

    /**
     * Request code sent with the tag in the dialog arguments to mark this request as a filter
     * deletion.
     */
    private static final int ASK_DELETE_FILTER = 9466;

    /**
     * The fully qualified class name, sent to the confirmation dialog as the requester tag.
     */
    public final String tag = FiltersListFragment.class.getName();
    /**
     * Scoped to the activity's store and default factory, so this is the instance other fragments
     * of the activity also get; it is created on the first getValue().
     */
    public final Lazy filterViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(FilterViewModel.class), new FilterViewModelStore(this),
            this::getDefaultViewModelCreationExtras, new FilterViewModelFactory(this));

    public final Lazy searchViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(SearchStateViewModel.class), new SearchViewModelStore(this),
            this::getDefaultViewModelCreationExtras, new SearchViewModelFactory(this));

    public final Lazy confirmationViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(ConfirmationDialogController.class),
            new ConfirmationViewModelStore(this), this::getDefaultViewModelCreationExtras, new ConfirmationViewModelFactory(this));

    public final Lazy filterAdapter;

    public final Lazy itemTouchHelper;

    static {
        DEFAULT_VALUE = 0;
    }

    public FiltersListFragment() {
        filterAdapter = LazyKt.lazy(() -> new FilterAdapter(FiltersListFragment.this));

        // Must stay lazy because requireContext() throws before the fragment is attached, and the
        // constructor runs before attachment; the first access also creates the adapter.
        itemTouchHelper = LazyKt.lazy(() -> new ItemTouchHelper(new SearchSwipeCallback(
                FiltersListFragment.this.requireContext(),
                FiltersListFragment.this.getFilterAdapter(),
                FiltersListFragment.this)));
    }

    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // Moves the row only in the adapter; the view model's list stays unchanged until
        // onMoveCommitted. Returning true accepts the move.
        getFilterAdapter().moveHandler.moveItem(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onMoveCommitted(int fromPosition, int toPosition) {
        // A drop back onto the starting row changes nothing, so nothing is saved.
        if (fromPosition == toPosition) return;

        // Get the mutable list of filters
        List<SearchState> filters = getFilterViewModel().filters.getValue();
        // The LiveData may hold no value yet, and then there is nothing to reorder.
        if (filters == null) return;

        // Reorder the list to match the UI state.
        if (fromPosition < toPosition) {
            // Swapping neighbours one step at a time moves the item into place: for [A,B,C,D]
            // moved from 1 to 3, swap(1,2) gives [A,C,B,D] and swap(2,3) gives [A,C,D,B]. The list
            // held by the LiveData is changed in place, and no new value is posted.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(filters, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(filters, i, i - 1);
            }
        }

        // Persist the new order
        SavedFilterRepository repository = SavedFilterRepository.Companion.getInstance(requireContext());
        // A copy of the reordered list is what gets saved; for a List the capacity is its size,
        // and 10 is used only for a non-Collection.
        ArrayList<SearchState> orderedFilters =
                new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filters, 10));
        for (SearchState state : filters) {
            orderedFilters.add(state);
        }
        repository.saveFilters(orderedFilters);
    }

    @Override
    public void onDelete(String filterName, int position) {
        // Find filter position in list to help delete
        List<SearchState> list = getFilterViewModel().filters.getValue();

        // Found by matching the name, and the first match wins; the position parameter is not used
        // here. This is null only when the list itself is null.
        Integer currentPosition;
        if (list != null) {
            int index = -1;
            int i = 0;
            for (SearchState state : list) {
                if (Objects.equals(state.getName(), filterName)) {
                    index = i;
                    break;
                }
                i++;
            }
            currentPosition = index;
        } else {
            currentPosition = null;
        }

        if (currentPosition == null) {
            return;
        }

        List<SearchState> currentList = getFilterViewModel().filters.getValue();
        if (currentList == null) {
            return;
        }

        // The SearchState that will travel with the dialog request.
        SearchState deleteFilter = currentList.get(currentPosition);

        String title = getString(R.string.delete_filter_confirm_title);
        String message = getString(R.string.delete_filter_confirm_message);
        String positiveButtonText = getString(R.string.string_delete);
        String negativeButtonText = getString(R.string.string_cancel);

        Bundle additionalData = new Bundle();
        // Attaches the filter to the dialog's extra data under "input_search_state".
        additionalData.putParcelable("input_search_state", deleteFilter);

        // The tag and the request code identify this fragment's request among the dialog results.
        ConfirmationDialogArgs confirmationArgs = new ConfirmationDialogArgs(
                tag,
                ASK_DELETE_FILTER,
                title,
                message,
                positiveButtonText,
                negativeButtonText,
                additionalData,
                null);

        // Only opens the dialog; nothing is deleted here. The outcome arrives through the
        // dialogResult observer set up in onViewCreated.
        NavHostFragment.findNavController(this).navigate(
                R.id.confirmationDialogMain,
                BundleKt.bundleOf(
                        new Pair<>(
                                "confirmation_arguments",
                                confirmationArgs
                        )
                ),
                null);
    }

    @Override
    public void onEdit(String filterName, int position) {
        // Find the filter to edit
        List<SearchState> list = getFilterViewModel().filters.getValue();
        // With no list, or with no filter of that name, nothing happens.
        if (list == null) return;
        for (SearchState currentState : list) {
            if (Objects.equals(currentState.getName(), filterName)) {
                // Stops at the first filter whose name matches.
                navigateToEditFilter(currentState);
                return;
            }
        }
    }

    /**
     * Passes the holder to the ItemTouchHelper so a drag starts at once.
     */
    @Override
    public void onStartDrag(FilterAdapter.FilterViewHolder holder) {
        ((ItemTouchHelper) itemTouchHelper.getValue()).startDrag(holder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_filter_list, container, false);
    }

    /**
     * Binds views by hand: missingId is updated before each lookup, so if any view is absent the
     * exception names the first missing ID in this order.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Look up each bound view, remembering which one is missing
        int missingId = R.id.empty_view_filter_list;
        TextView emptyViewFilterList =
                (TextView) ViewBindings.findChildViewById(view, R.id.empty_view_filter_list);
        if (emptyViewFilterList != null) {
            missingId = R.id.fab_add_filter;
            FloatingActionButton fabAddFilter =
                    (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_add_filter);
            if (fabAddFilter != null) {
                missingId = R.id.filter_list_scroll_view;
                NestedScrollView filterListScrollView =
                        (NestedScrollView) ViewBindings.findChildViewById(view, R.id.filter_list_scroll_view);
                if (filterListScrollView != null) {
                    missingId = R.id.filters_list;
                    RecyclerView filterList =
                            (RecyclerView) ViewBindings.findChildViewById(view, R.id.filters_list);
                    if (filterList != null) {
                        missingId = R.id.view_switcher_filter_list;
                        ViewSwitcher viewSwitcherFilterList =
                                (ViewSwitcher) ViewBindings.findChildViewById(view,
                                        R.id.view_switcher_filter_list);
                        if (viewSwitcherFilterList != null) {
                            FragmentFilterListBinding binding = new FragmentFilterListBinding(
                                    (CoordinatorLayout) view, emptyViewFilterList, fabAddFilter,
                                    filterListScrollView, filterList, viewSwitcherFilterList);

                            // The list is set to a fixed size, and the vertical layout manager
                            // comes from the RecyclerView's own context.
                            filterList.setHasFixedSize(true);
                            filterList.setLayoutManager(new LinearLayoutManager(filterList.getContext()));
                            filterList.setAdapter(getFilterAdapter());

                            ((ItemTouchHelper) itemTouchHelper.getValue()).attachToRecyclerView(filterList);

                            // Observing with the view lifecycle owner removes the observer when
                            // the view is destroyed, so a recreated view never gets a second
                            // observer; StateObserver receives the binding it updates.
                            getFilterViewModel().filters.observe(getViewLifecycleOwner(),
                                    new StateObserver(this, binding));

                            // The FAB and the empty view share one listener class, told apart by
                            // the second argument (0 here, 1 below).
                            fabAddFilter.setOnClickListener(new FilterListClickListener(this, 0));

                            emptyViewFilterList.setOnClickListener(new FilterListClickListener(this, 1));

                            ((ConfirmationDialogController) confirmationViewModel.getValue()).dialogResult
                                    .observe(getViewLifecycleOwner(), new ConfigObserver(this));
                            // Reached only when all five views were found, and it skips the
                            // exception below.
                            return;
                        }
                    }
                }
            }
        }
        // The resource name, in "package:type/entry" form, makes the error easy to trace.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void navigateToEditFilter(SearchState state) {
        NavController controller = NavHostFragment.findNavController(this);
        Bundle action = new Bundle();
        // SearchState is already stored with putParcelable in onDelete, so the Parcelable branch
        // is the one taken; if neither branch matched, the bundle would carry no "filter" entry.
        if (Parcelable.class.isAssignableFrom(SearchState.class)) {
            action.putParcelable("filter", state);
        } else if (Serializable.class.isAssignableFrom(SearchState.class)) {
            action.putSerializable("filter", (Serializable) (Object) state);
        }
        controller.navigate(R.id.action_open_editFilterFragment, action, null);
    }

    /**
     * Casts the lazily created view model, which is built on the first call.
     */
    public final FilterViewModel getFilterViewModel() {
        return (FilterViewModel) filterViewModel.getValue();
    }

    /**
     * The first call creates the adapter with this fragment as its listener.
     */
    public final FilterAdapter getFilterAdapter() {
        return (FilterAdapter) filterAdapter.getValue();
    }
}
