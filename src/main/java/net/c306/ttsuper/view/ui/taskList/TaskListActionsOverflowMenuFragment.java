/*
 * Shows the task list's overflow actions as a bottom sheet list instead of a popup menu. The menu
 * resource is inflated into a PopupMenu's Menu, its visible items are copied into BottomMenuItem
 * records, and a RecyclerView adapter renders one row per record with a click listener built from
 * the fragment. The view model comes from the host activity's store and factory, so it is the same
 * instance the activity obtains that way, and the sheet is forced fully expanded each time it
 * resumes.
 */
package net.c306.ttsuper.view.ui.taskList;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.fragment.app.k0_2;
import androidx.navigation.NavArgsLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.LazyKt;

import net.c306.ttsuper.R;

import observers.ActionClickListener;

import app.tasklist.OverflowMenuArgs;
import app.tasklist.TaskListViewModel;

public final class TaskListActionsOverflowMenuFragment extends BottomSheetDialogFragment {
    /**
     * Resolved on the first getViewModel call; the fragment must be attached to an activity by
     * then, since requireActivity throws otherwise.
     */
    public final Lazy viewModel;
    /**
     * Built once on first access in onViewCreated and reused for later views of the same fragment
     * instance.
     */
    public final Lazy menuItems;
    /**
     * Navigation arguments parsed lazily from the fragment's argument bundle on first access.
     */
    public final NavArgsLazy args;
    public static final int DEFAULT_POSITION = 0;

    public TaskListActionsOverflowMenuFragment() {
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TaskListViewModel.class), new ViewModelStoreSupplier(this), this::getDefaultViewModelCreationExtras, new ViewModelFactorySupplier(this));
        this.menuItems = LazyKt.lazy(new MenuItemsSupplier());
        this.args = new NavArgsLazy<OverflowMenuArgs>(Reflection.getOrCreateKotlinClass(OverflowMenuArgs.class), new net.c306.ttsuper.projects.ArgumentsBundleGetter(this));
    }

    // Builds the sheet entries from the visible items of the overflow menu resource
    private final class MenuItemsSupplier extends Lambda implements Function0 {
        MenuItemsSupplier() {
            super(0);
        }

        @Override
        public Object invoke() {
            // The PopupMenu serves only as a source of an empty Menu to inflate into; it is never
            // shown, so no anchor view is needed.
            Menu menu = new PopupMenu(requireContext(), null).getMenu();
            Activity activity = getActivity();
            // Without an activity nothing is inflated and the sheet lists no items.
            if (activity != null) {
                MenuInflater menuInflater = activity.getMenuInflater();
                if (menuInflater != null) {
                    menuInflater.inflate(R.menu.menu_task_list_actions_overflow, menu);
                }
            }
            ArrayList<BottomMenuItem> items = new ArrayList<>();
            int size = menu.size();
            for (int index = 0; index < size; index++) {
                MenuItem menuItem = menu.getItem(index);
                // Hidden items are skipped; each kept item's id, icon and title text are copied
                // into a BottomMenuItem. getTitle must be non-null here or the toString call
                // throws.
                if (menuItem.isVisible()) {
                    items.add(new BottomMenuItem(menuItem.getItemId(), menuItem.getIcon(), menuItem.getTitle().toString()));
                }
            }
            return items;
        }
    }

    public final TaskListViewModel getViewModel() {
        return (TaskListViewModel) viewModel.getValue();
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme_BaseBottomSheetDialog_OverflowMenu;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Adjust the bottom sheet behaviour of the dialog
            FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
            // The dialog's sheet container uses the Material id design_bottom_sheet; if it is
            // missing the sheet keeps its default behaviour.
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setSkipCollapsed(true);
                // 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully; skipCollapsed
                // makes a downward drag hide it instead of stopping at the collapsed height.
                behavior.setState(3);
                behavior.setFitToContents(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overflow_menu, container, false /* attachToRoot */);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView, otherwise this cast throws ClassCastException.
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new OverflowMenuAdapter((List) menuItems.getValue()));
    }

    public final class OverflowMenuAdapter extends RecyclerView.Adapter {
        public final List<BottomMenuItem> items;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Bridges the framework's raw-typed callback to the typed overload below; the cast
            // holds because onCreateViewHolder only creates OverflowMenuViewHolder.
            onBindViewHolder((TaskListActionsOverflowMenuFragment.OverflowMenuAdapter.OverflowMenuViewHolder)holder, position);
        }

        public void onBindViewHolder(TaskListActionsOverflowMenuFragment.OverflowMenuAdapter.OverflowMenuViewHolder holder, int position) {
            BottomMenuItem item = items.get(position);
            k0_2 binding = k0_2.d(holder.itemView);
            // The row's tag carries the menu item id for the click listener, and a new listener is
            // made on each bind.
            TaskListActionsOverflowMenuFragment fragment = TaskListActionsOverflowMenuFragment.this;
            ((ConstraintLayout) binding.j).setTag(item.itemId);
            ((ConstraintLayout) binding.j).setOnClickListener(new ActionClickListener(fragment));
            ((AppCompatTextView) binding.l).setText(item.title);
            if (item.icon != null) {
                ((AppCompatImageView) binding.k).setImageDrawable(item.icon);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new OverflowMenuViewHolder(inflater, parent);
        }

        public OverflowMenuAdapter(List<BottomMenuItem> itemList) {
            super();
            this.items = itemList;
        }

        public final class OverflowMenuViewHolder extends RecyclerView.ViewHolder {
            public static final int VIEW_TYPE = 0;

            public OverflowMenuViewHolder(LayoutInflater li, ViewGroup parent) {
                super(li.inflate(R.layout.item_overflow_menu, parent, false /* attachToRoot */));
            }
        }
    }

    /**
     * Value record for one sheet row: menu item id, optional icon and title.
     */
    public static final class BottomMenuItem {
        public final int itemId;
        public final Drawable icon;
        public final String title;

        public BottomMenuItem(int itemId, Drawable icon, String title) {
            super();
            this.itemId = itemId;
            this.icon = icon;
            this.title = title;
        }

        @Override
        public String toString() {
            return "BottomMenuItem(id=" + this.itemId + ", icon=" + this.icon + ", title=" + this.title + ")";
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier hash: for id 5, no icon and title "A" the result is (5 × 31 +
            // 0) × 31 + 65 = 4870. The title must be non-null or this throws, while equals
            // tolerates null via Objects.equals.
            int result = Integer.hashCode(this.itemId);
            result = result * 31 + (this.icon == null ? 0 : this.icon.hashCode());
            result = result * 31 + this.title.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object other) {
            // Two items are equal only when id, icon (by the icon's own equals) and title all
            // match.
            if (this == other) {
                return true;
            } else if (!(other instanceof TaskListActionsOverflowMenuFragment.BottomMenuItem)) {
                return false;
            } else {
                TaskListActionsOverflowMenuFragment.BottomMenuItem otherItem = (TaskListActionsOverflowMenuFragment.BottomMenuItem)other;
                if (this.itemId != otherItem.itemId) {
                    return false;
                } else if (!Objects.equals(this.icon, otherItem.icon)) {
                    return false;
                } else if (!Objects.equals(this.title, otherItem.title)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }
}
