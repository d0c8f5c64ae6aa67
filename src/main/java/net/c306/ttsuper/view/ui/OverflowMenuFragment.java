/*
 * Bottom sheet that shows the app's main menu as a vertical list, keeping only the entries that
 * apply to the current state. On first access the lazy item list inflates the main menu into a
 * throwaway Menu, sets each entry's visibility from four activity-scoped view models, preferences,
 * saved sort orders and install time, then collects the visible entries. onCreateView builds the
 * binding, onViewCreated attaches a BottomMenuAdapter over that list, and onResume opens the sheet
 * fully expanded. The host context must implement Listener; it is stored on attach and cleared on
 * detach.
 */
package net.c306.ttsuper.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.a0_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.fragment.app.k0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ui.DimensionUtils;



import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;


import observers.ActionClickListener;

import net.c306.ttsuper.R;
import net.c306.ttsuper.providers.StorageProvider;
import net.c306.ttsuper.search.SearchState;

import app.store.AppPrefs;

import app.sorting.SortOrderStore;

import app.tasklist.TaskListViewModel;


import app.billing.model.BottomNavDrawerViewModel;
import app.billing.model.SearchStateViewModel;
import app.billing.model.SubscriptionViewModel;

public final class OverflowMenuFragment extends BottomSheetDialogFragment {
	/**
	 * Set in onCreateView; onViewCreated throws UninitializedPropertyAccessException if it is
	 * still null.
	 */
	public a0_2 binding;
	/**
	 * Non-null only between onAttach and onDetach.
	 */
	public Listener listener;

	/**
	 * All four view models come from the activity's ViewModelStore through the provider classes,
	 * so they are the activity-scoped instances, created on the first getValue.
	 */
	public final Lazy menuViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
			Reflection.getOrCreateKotlinClass(BottomNavDrawerViewModel.class),
			new MenuViewModelStoreProvider(this), this::getDefaultViewModelCreationExtras,
			new MenuViewModelFactoryProvider(this));

	public final Lazy archiveViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
			Reflection.getOrCreateKotlinClass(TaskListViewModel.class),
			new ArchiveViewModelStoreProvider(this), this::getDefaultViewModelCreationExtras,
			new ArchiveViewModelFactoryProvider(this));

	public final Lazy searchViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
			Reflection.getOrCreateKotlinClass(SearchStateViewModel.class),
			new SearchViewModelStoreProvider(this), this::getDefaultViewModelCreationExtras,
			new SearchViewModelFactoryProvider(this));

	public final Lazy filterViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
			Reflection.getOrCreateKotlinClass(SubscriptionViewModel.class),
			new FilterViewModelStoreProvider(this), this::getDefaultViewModelCreationExtras,
			new FilterViewModelFactoryProvider(this));

	/**
	 * Kotlin's lazy caches the first result, so visibility reflects the state when the list is
	 * first read and is not recomputed for later views of this instance.
	 */
	public final Lazy menuItems = LazyKt.lazy(new BottomMenuItemLoader());

	@Override
	public void onResume() {
		super.onResume();
		// getDialog is null when no dialog has been created, and the sheet container may be
		// absent, so both are checked before touching the behavior.
		Dialog d = getDialog();
		if (d != null) {
			FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
			if (bottomSheet != null) {
				BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
				// Skipping the collapsed state makes a downward drag hide the sheet instead of
				// stopping at a partial height, and fit-to-contents sizes the expanded sheet to
				// the list.
				behavior.setSkipCollapsed(true);
				behavior.setFitToContents(true);
				behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		a0_2 binding1 = binding;
		if (binding1 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}

		RecyclerView recyclerView = (RecyclerView) binding1.k;
		// The list is laid out vertically, one row per visible menu entry.
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// The field is read and checked again, mirroring the first check, before the adapter is
		// set.
		a0_2 binding2 = binding;
		if (binding2 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("binding");
			throw null;
		}
		((RecyclerView) binding2.k).setAdapter(new BottomMenuAdapter((List) menuItems.getValue()));
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement Listener fails fast with RuntimeException at attach time.
		if (context instanceof Listener) {
			listener = (Listener) context;
		} else {
			throw new RuntimeException(context + " must implement OverflowMenuFragment.Listener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with the fragment's own getLayoutInflater, not the inflater parameter; the
		// layout root must be a RecyclerView.
		View view = getLayoutInflater().inflate(R.layout.fragment_overflow_menu, container, false);
		if (view == null) {
			throw new NullPointerException("rootView");
		} else {
			// The root and the list are the same RecyclerView, so the view is passed for both.
			binding = new a0_2(
					(RecyclerView) view,
					(RecyclerView) view
			);
			RecyclerView root = (RecyclerView) view;
			Intrinsics.checkNotNullExpressionValue(root, "binding.root");
			return root;
		}
	}

	@Override
	public void onDetach() {
		// Dropped so the fragment holds no reference to the host after it detaches.
		listener = null;
		super.onDetach();
	}

	@Override
	public int getTheme() {
		// Supplies the bottom sheet dialog style used for this menu.
		return R.style.AppTheme_BaseBottomSheetDialog_OverflowMenu;
	}

	/**
	 * Immutable row data; equality and hash cover id, icon, title and highlight, with a null icon
	 * allowed and a non-null title required.
	 */
	public static final class BottomMenuItem {
		public final Drawable icon;
		public final int id;
		public final boolean highlight;
		public final String title;

		public BottomMenuItem(int id, Drawable icon, String title, boolean highlight) {
			Intrinsics.checkNotNullParameter(title, "title");
			this.id = id;
			this.icon = icon;
			this.title = title;
			this.highlight = highlight;
		}

		@Override
		public boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (!(other instanceof BottomMenuItem)) {
				return false;
			}
			BottomMenuItem otherMenu = (BottomMenuItem) other;
			if (this.id != otherMenu.id) {
				return false;
			}
			if (!Intrinsics.areEqual(this.icon, otherMenu.icon)) {
				return false;
			}
			if (!Intrinsics.areEqual(this.title, otherMenu.title)) {
				return false;
			}
			return this.highlight == otherMenu.highlight;
		}

		@Override
		public String toString() {
			return "BottomMenuItem(id=" + this.id + ", icon=" + this.icon + ", title=" + this.title + ", highlight=" + this.highlight + ')';
		}

		@Override
		public int hashCode() {
			// Example: id 3 gives 93; a null icon adds 0, giving 2883; the title hash is added and
			// multiplied by 31; highlight true adds 1.
			int result = Integer.hashCode(this.id) * 31;
			Drawable drawable = this.icon;
			int result2 = (result + (drawable == null ? 0 : drawable.hashCode())) * 31;
			int result3 = (this.title.hashCode() + result2) * 31;
			boolean z = this.highlight;
			return result3 + (z ? 1 : z ? 1 : 0);
		}
	}

	/*
	    Builds the visible entries of the main menu, with their icons.
	 */
	private final class BottomMenuItemLoader extends Lambda implements Function0 {

		BottomMenuItemLoader() {
			super(0);
		}

		@Override
		public Object invoke() {
			// requireContext throws if the fragment is not attached; the PopupMenu serves only as
			// a source of an empty Menu to inflate into.
			Context context = requireContext();
			Menu menu = new PopupMenu(context, null).getMenu();

			Activity currentActivity = getActivity();
			if (currentActivity != null) {
				MenuInflater menuInflater = currentActivity.getMenuInflater();
				if (menuInflater != null) {
					// Without an activity nothing is inflated; the findItem calls below use their
					// results without null checks, so every id they name must exist in menu_main.
					menuInflater.inflate(R.menu.menu_main, menu);
				}
			}

			ArrayList<BottomMenuItem> menuItems = new ArrayList<>();

			// These three entries never appear in this sheet; removing an id that is not present
			// does nothing.
			menu.removeItem(R.id.menu_action_log_db);
			menu.removeItem(R.id.menu_action_print_projects);
			menu.removeItem(R.id.menu_action_multiedit);

			// Shown only when busy holds true; a null or false value hides it.
			menu.findItem(R.id.menu_action_see_new).setVisible(
					Intrinsics.areEqual(getMenuViewModel(OverflowMenuFragment.this).busy.getValue(), true)
			);

			MenuItem saveFilterItem = menu.findItem(R.id.menu_action_save_filter);
			SearchState searchState = ((SearchStateViewModel) searchViewModel.getValue()).peekState();

			// Save-filter appears only for a custom search state, and is retitled as edit when
			// that state already has a non-blank name.
			boolean customState = searchState.isCustomState();
			saveFilterItem.setVisible(customState);
			if (customState && !kotlin.text.StringsKt.isBlank(searchState.getName())) {
				saveFilterItem.setTitle(context.getString(R.string.menu_action_label_edit_filter));
			}

			// Requires premium and at least one saved sort order.
			menu.findItem(R.id.menu_action_manage_sort_orders).setVisible(getMenuViewModel(OverflowMenuFragment.this).isPremium()
					&&
					!SortOrderStore.Companion.getInstance(context).getSortOrders().isEmpty());

			AppPrefs prefs = AppPrefs.factory.getInstance(context);
			// Stays visible until the key_about_app_viewed preference becomes true.
			menu.findItem(R.id.menu_action_about_app).setVisible(
					!prefs.getPrefs().getBoolean("key_about_app_viewed", false));

			// A null count is treated as 0, so archive shows only when there is at least one
			// completed task.
			Integer completedTaskEntryCnt = (Integer) ((TaskListViewModel) archiveViewModel.getValue()).completedTaskCount.getValue();
			menu.findItem(R.id.menu_action_archive)
					.setVisible((completedTaskEntryCnt == null ? Integer.valueOf(0) : completedTaskEntryCnt).intValue() > 0);

			boolean localProvider = getMenuViewModel(OverflowMenuFragment.this).providerType.getValue()
					== StorageProvider.ProviderType.LOCAL;

			// Exactly one of sign-in and refresh is visible: sign-in for the local provider,
			// refresh otherwise.
			menu.findItem(R.id.menu_action_sign_in).setVisible(localProvider);
			menu.findItem(R.id.menu_action_refresh).setVisible(!localProvider);

			long now = new Date().getTime();
			// Defaults to now, so if package info cannot be read the elapsed time is 0 and the
			// support entry stays hidden.
			long installTime = now;

			Activity activity = getActivity();
			if (activity != null) {
				PackageManager packageManager = activity.getPackageManager();
				if (packageManager != null) {
					PackageInfo packageInfo;
					try {
						packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						// NameNotFoundException is checked; rethrow lets it escape invoke
						// unwrapped.
						throw rethrow(e);
					}
					if (packageInfo != null) {
						installTime = packageInfo.firstInstallTime;
					}
				}
			}

			// 432000000 ms is 5 × 86,400,000 ms per day; it is also hidden for the local provider
			// and for premium users.
			MenuItem supportMenuItem = menu.findItem(R.id.menu_action_support_tts);
			// Offered only once more than five days have passed since installation.
			supportMenuItem.setVisible(!localProvider && !getMenuViewModel(OverflowMenuFragment.this).isPremium()
					&& now - installTime > 432000000L);

			// Entries with these ids are marked highlight and drawn in the secondary colour.
			List<Integer> coloredItemIds =
					kotlin.collections.CollectionsKt.listOf(new Integer[]{R.id.menu_action_support_tts, R.id.menu_action_see_new});

			int size = menu.size();
			// Visible entries keep their menu order; hidden ones are skipped.
			for (int i2 = 0; i2 < size; i2++) {
				MenuItem item = menu.getItem(i2);
				if (item.isVisible()) {
					menuItems.add(new BottomMenuItem(
							item.getItemId(), item.getIcon(), item.getTitle().toString(), coloredItemIds.contains(
							Integer.valueOf(item.getItemId()))));
				}
			}
			// Returns a read-only copy of the collected items.
			return kotlin.collections.CollectionsKt.toList(menuItems);
		}

		// Rethrows a checked exception unchanged, without declaring or wrapping it.
		@SuppressWarnings("unchecked")
		private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// The cast to T is erased at runtime, so the original exception passes through; the
			// RuntimeException return type only lets callers write throw.
			throw (T) thrown;
		}
	}

	public final class BottomMenuAdapter extends RecyclerView.Adapter {
		/**
		 * Fixed at construction; the adapter never changes it.
		 */
		public final List<BottomMenuItem> items;

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			Intrinsics.checkNotNullParameter(holder, "holder");
			final ViewHolder viewHolder = (ViewHolder) holder;
			// Throws if position is outside the list.
			final BottomMenuItem item = items.get(position);
			Intrinsics.checkNotNullParameter(item, "item");
			final OverflowMenuFragment fragment = OverflowMenuFragment.this;

			k0_2 binding = k0_2.d(viewHolder.itemView);
			((ConstraintLayout) binding.j).setTag(item.id);
			((ConstraintLayout) binding.j).setOnClickListener(new ActionClickListener(fragment));
			((AppCompatTextView) binding.l).setText(item.title);

			// The icon is set only when the item has one.
			if (item.icon != null) {
				((AppCompatImageView) binding.k).setImageDrawable(item.icon);
			}

			// Both branches set colour, colour filter and alpha, because recycled rows would
			// otherwise keep the styling of a previously bound item.
			if (item.highlight) {
				TextView label = (AppCompatTextView) binding.l;
				label.setTextColor(
						label.getContext().getColor(R.color.text_secondary_on_surface)
				);
				((AppCompatImageView) binding.k).setColorFilter(((AppCompatTextView) binding.l).getContext().
						getColor(R.color.text_secondary_on_surface)
				);
				ImageView imageView = (AppCompatImageView) binding.k;
				Context context = imageView.getContext();
				Intrinsics.checkNotNullExpressionValue(context, "imageView.context");
				imageView.setAlpha(DimensionUtils.getDimensionFloat(context,
						R.dimen.icon_alpha_coloured));
			} else {
				TextView label2 = (AppCompatTextView) binding.l;
				label2.setTextColor(label2.getContext().getColor(R.color.textcolor_nav_list_default));
				((AppCompatImageView) binding.k).clearColorFilter();
				ImageView imageView2 = (AppCompatImageView) binding.k;
				Context context2 = imageView2.getContext();
				Intrinsics.checkNotNullExpressionValue(context2, "imageView.context");
				imageView2.setAlpha(DimensionUtils.getDimensionFloat(context2, R.dimen.icon_alpha_default));
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			Intrinsics.checkNotNullParameter(parent, "parent");
			// Each holder inflates its own item_overflow_menu row, not attached to the parent.
			LayoutInflater from = LayoutInflater.from(parent.getContext());
			Intrinsics.checkNotNullExpressionValue(from, "from(parent.context)");
			return new ViewHolder(from, parent);
		}

		/**
		 * The list must be non-null; checkNotNullParameter throws otherwise.
		 */
		public BottomMenuAdapter(List<BottomMenuItem> items) {
			super();
			Intrinsics.checkNotNullParameter(items, "itemList");
			this.items = items;
		}

		public final class ViewHolder extends RecyclerView.ViewHolder {
			public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
				super(inflater.inflate(R.layout.item_overflow_menu, parent, false));
			}
		}
	}

	public interface Listener {
		/**
		 * Implemented by the host context; onAttach rejects any context that does not implement
		 * it.
		 */
		boolean onMenuItemSelected(int i);
	}

	/**
	 * Reading the lazy creates the activity-scoped BottomNavDrawerViewModel on the first call and
	 * returns the cached one after that.
	 */
	public static final BottomNavDrawerViewModel getMenuViewModel(OverflowMenuFragment fragment) {
		return (BottomNavDrawerViewModel) fragment.menuViewModel.getValue();
	}
}
