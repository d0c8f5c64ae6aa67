/*
 * Lists saved sort orders in a RecyclerView backed by a SortOrderViewModel kept in the host
 * activity's store. onCreateView inflates the layout, then onViewCreated checks the required child
 * views, wires the adapter and a lazily built ItemTouchHelper, and observes sort orders and
 * confirmation results for the view's lifetime. Drags move rows in the adapter through onItemMove
 * and reorder the model list through reorderSortOrders. Clicks open the edit screen, and deletes
 * go through a confirmation dialog whose controller also lives in the activity's store.
 */
package net.c306.ttsuper.sorting;

import android.os.Bundle;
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

import androidx.viewbinding.ViewBindings;

import app.sorting.SavedSortClickListener;
import app.sorting.SavedSortObserver;
import app.sorting.SortOrderAdapter;
import app.sorting.SortOrderViewModel;
import app.sorting.SortSwipeCallback;

import app.billing.model.BottomNavDrawerViewModel;

import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

import kotlin.Lazy;
import kotlin.Pair;
import androidx.core.os.BundleKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Reflection;

import kotlin.jvm.functions.Function0;

import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.R;

/**
 * Shows the user's saved sort orders. Items can be reordered by dragging, opened for editing,
 * or deleted after a confirmation dialog.
 */
public final class SavedSortListFragment extends Fragment implements
        SortOrderAdapter.SortOrderListener, SortSwipeCallback.SortSwipeListener {

  /**
   * Fully qualified class name, passed by showDeleteConfirmation as the first value of the
   * confirmation dialog arguments.
   */
  public final String tag = SavedSortListFragment.class.getName();

  /**
   * Index given to the first observer and the first click listener; the second of each is built
   * with 1.
   */
  public static final int DEFAULT_INDEX = 0;

  /**
   * Created on first access; the store provider returns the activity's ViewModelStore, so every
   * fragment of the same activity asking for SortOrderViewModel gets this instance, and its list
   * survives this fragment's view being recreated.
   */
  public final Lazy viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
      Reflection.getOrCreateKotlinClass(SortOrderViewModel.class),
      new SortViewModelStoreProvider(this),
      this::getDefaultViewModelCreationExtras, new SortViewModelFactoryProvider(this));

  /**
   * Item touch helper that lets saved sort orders be moved to a new position.
   */
  public final Lazy touchHelperHolder = LazyKt.lazy(
      new Function0() {
        @Override
        public Object invoke() {
          // Built on the first getValue, which needs an attached fragment for requireContext; it
          // gets the same adapter instance the RecyclerView uses, with this fragment as the swipe
          // listener.
          return new ItemTouchHelper(new SortSwipeCallback(SavedSortListFragment.this.requireContext(),
                  SavedSortListFragment.this.getAdapter(),
                  SavedSortListFragment.this));
        }
      }
  );


  /**
   * Activity-scoped like the sort view model, so any other fragment of the same activity that
   * requests this controller class shares this instance and its dialogResult.
   */
  public final Lazy confirmationViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
      Reflection.getOrCreateKotlinClass(ConfirmationDialog.ConfirmationDialogController.class),
      new ConfirmationViewModelStoreProvider(this),
      this::getDefaultViewModelCreationExtras, new ConfirmationViewModelFactoryProvider(this));

  public final Lazy appViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
      Reflection.getOrCreateKotlinClass(
          BottomNavDrawerViewModel.class),
          new AppViewModelStoreProvider(this),
          this::getDefaultViewModelCreationExtras, new AppViewModelFactoryProvider(this)
      );

  public final Lazy adapterHolder = LazyKt.lazy(new Function0() {
    @Override
    public Object invoke() {
      // One adapter instance, created on first use, with this fragment passed as its
      // SortOrderListener.
      return new SortOrderAdapter(SavedSortListFragment.this);
    }
  });

  /**
   * Used to enable drag and drop of saved sort combinations.
   * @param holder the ViewHolder for the item currently being touched.
   */
  @Override
  public void onDragHandleTouched(SortOrderAdapter.SortOrderViewHolder holder) {
    ((ItemTouchHelper) touchHelperHolder.getValue()).startDrag(holder);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    final SavedSortListFragment fragment = this;

    // Every view below is required; the id of the first missing one is reported.
    int missingViewId = R.id.empty_view_saved_sort_list;
    final TextView emptyViewSavedSortList = (TextView) ViewBindings.findChildViewById(view,
        R.id.empty_view_saved_sort_list);
    if (emptyViewSavedSortList != null) {
      // Each lookup first records the id it is about to check. If, say, the floating action button
      // is absent, missingViewId holds fab_create_new_sort_order, and the exception after the
      // nested checks names that resource.
      missingViewId = R.id.fab_create_new_sort_order;
      final FloatingActionButton fabCreateNewSortOrder = (FloatingActionButton)
          ViewBindings.findChildViewById(view, R.id.fab_create_new_sort_order);
      if (fabCreateNewSortOrder != null) {
        missingViewId = R.id.saved_sort_list;
        final RecyclerView savedSortList = (RecyclerView) ViewBindings.findChildViewById(view,
            R.id.saved_sort_list);
        if (savedSortList != null) {
          missingViewId = R.id.saved_sort_list_scroll_view;
          // The scroll view and the view switcher are only checked for presence; no reference to
          // either is kept.
          if ((NestedScrollView) ViewBindings.findChildViewById(view,
              R.id.saved_sort_list_scroll_view) != null) {
            missingViewId = R.id.view_switcher_saved_sort_list;
            if ((ViewSwitcher) ViewBindings.findChildViewById(view,
                R.id.view_switcher_saved_sort_list) != null) {
              // The root view must be a CoordinatorLayout.
              CoordinatorLayout rootLayout = (CoordinatorLayout) view;

              // A fixed size lets RecyclerView skip re-measuring itself when only its item
              // contents change.
              savedSortList.setHasFixedSize(true);
              savedSortList.setLayoutManager(new LinearLayoutManager(savedSortList.getContext()));
              savedSortList.setAdapter(getAdapter());
              ((ItemTouchHelper) touchHelperHolder.getValue()).attachToRecyclerView(savedSortList);

              // Observers are tied to the view lifecycle owner, so they are removed when the view
              // is destroyed and do not pile up when onViewCreated runs again.
              getViewModel().sortOrders.observe(getViewLifecycleOwner(),
                  new SavedSortObserver(this, DEFAULT_INDEX));

              ((ConfirmationDialog.ConfirmationDialogController) confirmationViewModel.getValue())
                  .dialogResult.observe(getViewLifecycleOwner(),
                  new SavedSortObserver(this, 1));

              fabCreateNewSortOrder.setOnClickListener(
                  new SavedSortClickListener(fragment, DEFAULT_INDEX));

              emptyViewSavedSortList.setOnClickListener(new SavedSortClickListener(fragment, 1));
              return;
            }
          }
        }
      }
    }
    // Reached only when a required view is absent; getResourceName turns the recorded id into its
    // full resource name for the message.
    String resourceName = view.getResources().getResourceName(missingViewId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public final SortOrderAdapter getAdapter() {
    return (SortOrderAdapter) adapterHolder.getValue();
  }

  public final SortOrderViewModel getViewModel() {
    return (SortOrderViewModel) viewModel.getValue();
  }

  /**
   * Moves one item from fromPosition to toPosition by adjacent swaps, shifting the items between
   * them by one place. For [A, B, C, D] moved from 1 to 3, swapping 1 and 2 gives [A, C, B, D],
   * then swapping 2 and 3 gives [A, C, D, B]; a move from 3 to 1 walks down the same way. Equal
   * positions return without touching the model.
   */
  @Override
  public void reorderSortOrders(int fromPosition, int toPosition) {
    if (fromPosition == toPosition) return;
    final SortOrderViewModel sortVM = getViewModel();
    List<SortOrder> currentSortOrders = sortVM.mutableSortOrders.getValue();
    // The list is copied before any swap, so the value the LiveData already holds is not mutated
    // and observers receive a new list object; a null value becomes an empty list.
    List<SortOrder> mutableSortOrders = currentSortOrders == null
        ? null : CollectionsKt.toMutableList(currentSortOrders);
    if (mutableSortOrders == null) {
      mutableSortOrders = new ArrayList<>();
    }
    if (fromPosition < toPosition) {
      for (int i = fromPosition; i < toPosition; ++i) {
        Collections.swap(mutableSortOrders, i, i + 1);
      }
    } else {
      for (int i = fromPosition; i > toPosition; --i) {
        Collections.swap(mutableSortOrders, i, i - 1);
      }
    }
    // Publishes the reordered copy to observers of mutableSortOrders; LiveData's setValue must be
    // called on the main thread.
    sortVM.mutableSortOrders.setValue(mutableSortOrders);
  }

  /**
   * Opens the edit sort screen with the clicked sort order passed as its stored string.
   * @param sortOrder The sort combination to edit.
   */
  @Override
  public void onSortOrderClicked(SortOrder sortOrder) {
    NavController navController = NavHostFragment.findNavController(this);
    String sortOrderStoredString = sortOrder.toStoredString();
    Bundle arguments = new Bundle();
    // The key must match the argument name that the edit destination reads.
    arguments.putString("sortOrderStoredString", sortOrderStoredString);
    navController.navigate(R.id.action_editSort, arguments, null);
  }

  /**
   * Only moves the row on screen; the model list changes in reorderSortOrders.
   */
  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    getAdapter().notifyItemMoved(fromPosition, toPosition);
    return true;
  }

  @Override
  public void showDeleteConfirmation(SortOrder order) {
    String myTag = this.tag;
    String title = getString(R.string.title_confirm_delete_saved_sort);
    String message = getString(R.string.message_confirm_delete_saved_sort);
    String okButtonText = getString(R.string.string_delete);
    String cancelButtonText = getString(R.string.string_cancel);
    Bundle arguments = new Bundle();
    // The sort order goes into the dialog arguments as its stored string, so it can be rebuilt
    // from the dialog result without holding the object.
    arguments.putString("arg_sort_order", order.toStoredString());
    ConfirmationDialog.ConfirmationDialogArgs confirmationDialogArgs = new ConfirmationDialog.ConfirmationDialogArgs(
        myTag,
        9469,
        title,
        message,
        okButtonText,
        cancelButtonText,
        arguments,
        null);

    NavController confirmationNavController = NavHostFragment.findNavController(this);
    // The dialog args are wrapped under confirmation_arguments for the dialog destination;
    // bundleOf accepts the object only if its type is one a Bundle can hold.
    Bundle confirmationNavBundle = BundleKt.bundleOf(
            new Pair<>("confirmation_arguments", confirmationDialogArgs)
    );
    confirmationNavController.navigate(
            R.id.confirmationDialogMain,
            confirmationNavBundle,
            null);
  }

  /**
   * Inflates without attaching, because the fragment manager adds the returned view to the
   * container itself.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_saved_sort_list, container, false);
  }
}
