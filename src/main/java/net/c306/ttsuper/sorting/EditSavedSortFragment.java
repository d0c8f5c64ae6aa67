/*
 * Shows a saved sort order for editing: its name goes into a text field and its columns into a
 * list the user can reorder by dragging. The order arrives as a stored string in the navigation
 * arguments and is parsed on first use. The list adapter and the ItemTouchHelper are also built
 * lazily, once per fragment instance, so a recreated view reuses them. Both view models come from
 * the hosting activity's store. The adapter and the touch callback report back through this
 * fragment's listener methods, which start drags and move rows in the adapter.
 */
package net.c306.ttsuper.sorting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavArgsLazy;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import app.billing.ui.ImportTasksBinding;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.billing.model.BottomNavDrawerViewModel;

import net.c306.ttsuper.R;

import app.sorting.EditSavedSortFragmentArgs;
import app.sorting.EditSortClickListener;
import app.sorting.SortOrderAdapter2;
import app.sorting.SortOrderSwipeCallback;
import app.sorting.SortOrderViewModel;

/**
 * Fragment to display and edit a [SortOrder]'s sorting columns.  Shows the order's name,
 * and features drag-n-drop capability where the user can drag the rows to reorder them.
 */
public final class EditSavedSortFragment extends Fragment implements SortOrderAdapter2.SortOrderListener, SortOrderSwipeCallback.MoveListener {

    public static final int UNUSED_CODE = 0;

    /**
     * Reads EditSavedSortFragmentArgs from the fragment's arguments on the first getValue call; if
     * the Bundle is missing, EditSavedSortFragment$ArgumentsProvider throws.
     */
    public final NavArgsLazy args = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(
            EditSavedSortFragmentArgs.class),
            new EditSavedSortFragment$ArgumentsProvider(this));

    /**
     * Parsed a single time for the fragment's lifetime, so the name field and the adapter both
     * receive the object from that one parse.
     */
    public final Lazy sortOrder = LazyKt.lazy(new SortOrderInitializer());

    final class SortOrderInitializer extends Lambda implements Function0 {
        public SortOrderInitializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            return SortOrder.Companion.parse(((EditSavedSortFragmentArgs) args.getValue()).sortOrderStoredString);
        }
    }

    public final Lazy adapter = LazyKt.lazy(new AdapterInitializer());

    final class AdapterInitializer extends Lambda implements Function0 {
        public AdapterInitializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            // The adapter gets this fragment as its listener, so its row callbacks arrive at this
            // fragment's methods.
            SortOrderAdapter2 sortAdapter = new SortOrderAdapter2(EditSavedSortFragment.this);
            EditSavedSortFragment fragment = EditSavedSortFragment.this;
            int unusedCode = UNUSED_CODE;
            // Reading getSortOrder here forces the parse if it has not happened yet, so the first
            // getAdapter call can also trigger argument parsing.
            sortAdapter.setSortOrder(fragment.getSortOrder());
            return sortAdapter;
        }
    }

    public final Lazy itemTouchHelper = LazyKt.lazy(new TouchHelperInitializer());

    final class TouchHelperInitializer extends Lambda implements Function0 {
        public TouchHelperInitializer() {
            super(0);
        }

        @Override
        public Object invoke() {
            // The callback gets this fragment as its MoveListener, so the move and drag events it
            // reports reach this fragment.
            return new ItemTouchHelper(new SortOrderSwipeCallback(EditSavedSortFragment.this));
        }
    }

    /**
     * Assigned only in onViewCreated, after all four views have been found, so it stays null until
     * the first onViewCreated completes.
     */
    public ImportTasksBinding binding;
    public final Lazy sortViewModel;
    public final Lazy billingViewModel;

    /**
     * Checked by startDrag; while it is false, drag requests from rows are dropped.
     */
    public boolean dragEnabled = true;

    public EditSavedSortFragment() {
        super(R.layout.fragment_edit_saved_sort);

        // Both view-model lazies take store and factory from the activity, so other fragments of
        // that activity asking for the same class share the instance; nothing is created until
        // getValue is first called.
        sortViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(SortOrderViewModel.class),
                new EditSavedSortFragment$ViewModelStoreProvider(this),
                this::getDefaultViewModelCreationExtras, new EditSavedSortFragment$ViewModelFactoryProvider(this));

        billingViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(BottomNavDrawerViewModel.class),
                new EditSavedSortFragment$ViewModelStoreProvider2(this),
                this::getDefaultViewModelCreationExtras, new EditSavedSortFragment$ViewModelFactoryProvider2(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each required view is looked up in turn, and the first one missing aborts with a
        // NullPointerException naming its resource, so the binding is built only when all four
        // exist.
        Button saveButton = (Button) ViewBindings.findChildViewById(view, R.id.button_save_edits);
        if(saveButton == null) {
            String resourceName = view.getResources().getResourceName(R.id.button_save_edits);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            TextInputEditText nameText = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.edittext_sort_name);
            if(nameText == null) {
                String resourceName = view.getResources().getResourceName(R.id.edittext_sort_name);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            } else {
                RecyclerView sortItems = (RecyclerView) ViewBindings.findChildViewById(view, R.id.list_sort_items);
                if(sortItems == null) {
                    String resourceName = view.getResources().getResourceName(R.id.list_sort_items);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                } else {
                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                    if(toolbar == null) {
                        String resourceName = view.getResources().getResourceName(R.id.toolbar);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    } else {
                        // The root view must be a LinearLayout, otherwise the cast throws
                        // ClassCastException.
                        this.binding = new ImportTasksBinding((LinearLayout) view, saveButton, nameText, sortItems, toolbar);
                        // Fills the name field from the parsed sort order, which parses the
                        // navigation argument on first access.
                        nameText.setText(this.getSortOrder().getName());
                        RecyclerView list = (RecyclerView) this.binding.sortItemsList;
                        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
                        // The adapter is built on the first view creation, and a recreated view
                        // gets the same adapter instance.
                        list.setAdapter(this.getAdapter());
                        ((ItemTouchHelper)this.itemTouchHelper.getValue()).attachToRecyclerView(list);
                        ((Button) this.binding.saveButton).setOnClickListener(new EditSortClickListener(this, 0));
                        ((Toolbar) this.binding.toolbar).setNavigationOnClickListener(new EditSortClickListener(this, 1));
                    }
                }
            }
        }
    }

    /**
     * The first call parses the navigation argument and throws if the fragment has no arguments.
     */
    public final SortOrder getSortOrder() {
        return (SortOrder)this.sortOrder.getValue();
    }

    public final SortOrderAdapter2 getAdapter() {
        return (SortOrderAdapter2)this.adapter.getValue();
    }

    @Override
    public void onSpinnerChanged() {
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        this.getAdapter().notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void startDrag(SortOrderAdapter2.SortOrderViewHolder viewHolder) {
        // A drag begins only while dragEnabled is true; otherwise the request is ignored and the
        // row stays where it is.
        if (this.dragEnabled) {
            ((ItemTouchHelper)this.itemTouchHelper.getValue()).startDrag(viewHolder);
        }
    }

    @Override
    public void onDragFinished() {
    }
}
