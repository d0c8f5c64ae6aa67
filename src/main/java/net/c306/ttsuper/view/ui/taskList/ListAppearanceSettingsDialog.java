/*
 * Bottom sheet where the user sets task list density, theme, floating button appearance, task
 * count visibility, sort order and swipe actions. onCreateView inflates the layout and builds the
 * binding by hand, failing fast on the first missing view. onViewCreated then seeds each control
 * from stored preferences or from two activity-scoped ViewModels, and attaches listeners for user
 * changes and LiveData observers. The binding field is the state shared between the two lifecycle
 * calls, so onCreateView must run first.
 */
package net.c306.ttsuper.view.ui.taskList;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentViewModelLazyKt;

import app.tasklist.DensityToggleListener;
import app.tasklist.SettingsClickListener;
import app.tasklist.SettingsObserver;
import app.tasklist.TaskCountCheckListener;
import app.tasklist.ThemeToggleListener;

import com.google.android.material.button.MaterialButtonToggleGroup;

import app.auth.DialogListAppearanceSettingsBinding;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Reflection;

import kotlin.Lazy;

import net.c306.ttsuper.R;
import net.c306.ttsuper.sorting.SortOrder;
import net.c306.ttsuper.utility.AppPreferences;
import net.c306.ttsuper.view.customViews.BaseBottomSheetDialogFragment;

import androidx.viewbinding.ViewBindings;

import app.billing.model.BottomNavDrawerViewModel;

public final class ListAppearanceSettingsDialog extends BaseBottomSheetDialogFragment {
    /**
     * Null until onCreateView has found every view; onViewCreated throws an uninitialized-property
     * error if it is still null.
     */
    public DialogListAppearanceSettingsBinding binding;
    /**
     * Resolved lazily on first getValue. The store and factory providers both call
     * requireActivity(), so this AppSettingsViewModel is the one held by the host activity, shared
     * with anything else scoped to it, and it outlives this sheet. Reading it before the fragment
     * is attached throws.
     */
    public final Lazy taskListViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AppSettingsViewModel.class),
                    new TaskListStoreProvider(this), this::getDefaultViewModelCreationExtras,
                    new TaskListFactoryProvider(this));
    /**
     * Same activity scoping as taskListViewModel, giving the BottomNavDrawerViewModel that other
     * activity-scoped users also see.
     */
    public final Lazy settingsViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BottomNavDrawerViewModel.class),
                    new SettingsStoreProvider(this), this::getDefaultViewModelCreationExtras,
                    new SettingsFactoryProvider(this));
    /**
     * Both fields are seeded in onViewCreated from the current settings, before the toggle
     * listeners that receive this dialog are attached.
     */
    public AppSettingsViewModel.ThemeMode selectedTheme;
    public boolean compactDensity;
    public final BaseBottomSheetDialogFragment.SheetState initialSheetState = BaseBottomSheetDialogFragment.SheetState.EXPANDED;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        DialogListAppearanceSettingsBinding currentBinding = this.binding;
        // Guards against use before onCreateView has built the binding; execution never continues
        // past this branch.
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        MaterialButtonToggleGroup materialButtonToggleGroup = currentBinding.radioDensity;
        AppPreferences preferences = AppPreferences.INSTANCE;
        Context context = materialButtonToggleGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // compactDensity is stored and used in one step: true checks the compact button, false the
        // comfortable one. The check happens before the listener is added, so this preselection
        // does not reach DensityToggleListener.
        materialButtonToggleGroup.check((this.compactDensity = preferences.isCompactList(context)) ? R.id.density_compact : R.id.density_comfortable);
        materialButtonToggleGroup.addOnButtonCheckedListener(new DensityToggleListener(this, materialButtonToggleGroup));
        MaterialButtonToggleGroup materialButtonToggleGroup2 = currentBinding.radioTheme;
        // selectedTheme is read from the ViewModel's LiveData and mapped to a button. DARK picks
        // theme_dark, SYSTEM picks theme_system, and null or any other value picks theme_light. As
        // with density, the listener is attached only after this preselection.
        materialButtonToggleGroup2.check(((this.selectedTheme = this.getTaskListViewModel().themeModeLive.getValue()) == null) ? R.id.theme_light : this.selectedTheme == AppSettingsViewModel.ThemeMode.DARK ? R.id.theme_dark : this.selectedTheme == AppSettingsViewModel.ThemeMode.SYSTEM ? R.id.theme_system : R.id.theme_light);
        // Below API 29 the system-follow button is disabled and set to View.GONE.
        if (Build.VERSION.SDK_INT < 29) {
            currentBinding.themeSystem.setEnabled(false);
            currentBinding.themeSystem.setVisibility(View.GONE);
        }
        materialButtonToggleGroup2.addOnButtonCheckedListener(new ThemeToggleListener(this, materialButtonToggleGroup2));
        Spinner fabPositionSpinner = currentBinding.fabPositionAction;
        // Entries come from the pref_entries_fab_position string array, one row each, in order.
        // FabPositionListener turns the chosen row number into a SheetStyle, so this array's order
        // must follow SheetStyle indices.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(fabPositionSpinner.getContext(),
                R.layout.item_spinner_appearance, fabPositionSpinner.getResources().getStringArray(
                                R.array.pref_entries_fab_position));
        // The adapter is set before the selection because the selection indexes the adapter's
        // rows.
        fabPositionSpinner.setAdapter(arrayAdapter);
        Context context2 = fabPositionSpinner.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        // Shows the saved appearance: a stored style with index 2 selects the third entry.
        fabPositionSpinner.setSelection(preferences.getFabAppearance(context2).getIndex());
        fabPositionSpinner.setOnItemSelectedListener(new FabPositionListener(
                        fabPositionSpinner));
        // Unlike density and theme, the switch's checked state is not set here before its listener
        // is attached.
        currentBinding.showTaskCount.setOnCheckedChangeListener(new TaskCountCheckListener(
                        this));
        // All three buttons get the same listener class with a different code (0 sort order, 1
        // left swipe, 2 right swipe), so the code is the only thing telling them apart.
        currentBinding.currentSortOrder.setOnClickListener(new SettingsClickListener(
                        this, 0));
        currentBinding.leftSwipeAction.setOnClickListener(new SettingsClickListener(
                        this, 1));
        currentBinding.rightSwipeAction.setOnClickListener(new SettingsClickListener(
                        this, 2));
        // Every observer is bound to the view lifecycle, so it stops when the sheet's view is
        // destroyed. hasPremiumAccess gets two observers, with codes 2 and 1.
        this.getSettingsViewModel().hasPremiumAccess.observe(getViewLifecycleOwner(),
                new SettingsObserver(this, 2));
        // sortOrder uses code 3. Together with codes 4, 0 and 5 below, each observer instance
        // differs only by its code, so each code must stay paired with the LiveData it is attached
        // to.
        this.getSettingsViewModel().sortOrder.observe(getViewLifecycleOwner(), new SettingsObserver(this,
                        3));
        if (this.getSettingsViewModel().sortOrder.getValue() == null) {
            // The default order is read here but not applied.
            SortOrder defaultOrder = SortOrder.DEFAULT_SORT_ORDER;
        }
        this.getTaskListViewModel().taskCountVisibleLive.observe(getViewLifecycleOwner(), new SettingsObserver(
                        this, 4));
        this.getTaskListViewModel().leftSwipeLive.observe(getViewLifecycleOwner(), new SettingsObserver(
                        this, 0));
        this.getTaskListViewModel().rightSwipeLive.observe(getViewLifecycleOwner(), new SettingsObserver(
                        this, 5));
        this.getSettingsViewModel().hasPremiumAccess.observe(getViewLifecycleOwner(), new SettingsObserver(
                        this, 1));
    }

    @Override
    public BaseBottomSheetDialogFragment.SheetState getInitialState() {
        return this.initialSheetState;
    }

    /**
     * Each call goes through the Lazy: the first call creates or fetches the activity-scoped
     * instance, and later calls return that same instance. The cast relies on the lazy having been
     * built for AppSettingsViewModel.
     */
    public final AppSettingsViewModel getTaskListViewModel() {
        return (AppSettingsViewModel)this.taskListViewModel.getValue();
    }

    /**
     * Same lazy resolution as getTaskListViewModel, cast to BottomNavDrawerViewModel.
     */
    public final BottomNavDrawerViewModel getSettingsViewModel() {
        return (BottomNavDrawerViewModel)this.settingsViewModel.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = getLayoutInflater().inflate(R.layout.dialog_list_appearance_settings, container, false);
        // Holds the id of the lookup in progress, so when a check breaks out of the block, the
        // error after it names that exact view. For example, if density_compact is absent, the
        // message ends with that id's resource name in package:id/density_compact form.
        int missingId;
        // Looks up every view of the layout and stops at the first one that is missing.
        lookup:
        {
            missingId = R.id.current_sort_order;
            Button currentSortOrder = (Button) ViewBindings.findChildViewById(view, missingId);
            if (currentSortOrder == null) {
                break lookup;
            }
            missingId = R.id.density_barrier;
            Barrier densityBarrier = (Barrier) ViewBindings.findChildViewById(view, missingId);
            if (densityBarrier == null) {
                break lookup;
            }
            missingId = R.id.density_comfortable;
            Button densityComfortable = (Button) ViewBindings.findChildViewById(view, missingId);
            if (densityComfortable == null) {
                break lookup;
            }
            missingId = R.id.density_compact;
            Button densityCompact = (Button) ViewBindings.findChildViewById(view, missingId);
            if (densityCompact == null) {
                break lookup;
            }
            missingId = R.id.fab_position_action;
            Spinner fabPositionAction = (Spinner) ViewBindings.findChildViewById(view, missingId);
            if (fabPositionAction == null) {
                break lookup;
            }
            missingId = R.id.fab_position_barrier;
            Barrier fabPositionBarrier = (Barrier) ViewBindings.findChildViewById(view, missingId);
            if (fabPositionBarrier == null) {
                break lookup;
            }
            missingId = R.id.group_swipe_actions;
            Group groupSwipeActions = (Group) ViewBindings.findChildViewById(view, missingId);
            if (groupSwipeActions == null) {
                break lookup;
            }
            missingId = R.id.label_density;
            TextView labelDensity = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (labelDensity == null) {
                break lookup;
            }
            missingId = R.id.label_fab_position;
            TextView labelFabPosition = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (labelFabPosition == null) {
                break lookup;
            }
            missingId = R.id.label_left_swipe;
            TextView labelLeftSwipe = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (labelLeftSwipe == null) {
                break lookup;
            }
            missingId = R.id.label_right_swipe;
            TextView labelRightSwipe = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (labelRightSwipe == null) {
                break lookup;
            }
            missingId = R.id.label_sort_order;
            TextView labelSortOrder = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (labelSortOrder == null) {
                break lookup;
            }
            missingId = R.id.label_task_count;
            TextView labelTaskCount = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (labelTaskCount == null) {
                break lookup;
            }
            missingId = R.id.label_theme;
            TextView labelTheme = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (labelTheme == null) {
                break lookup;
            }
            missingId = R.id.left_swipe_action;
            Button leftSwipeAction = (Button) ViewBindings.findChildViewById(view, missingId);
            if (leftSwipeAction == null) {
                break lookup;
            }
            missingId = R.id.left_swipe_barrier;
            Barrier leftSwipeBarrier = (Barrier) ViewBindings.findChildViewById(view, missingId);
            if (leftSwipeBarrier == null) {
                break lookup;
            }
            // The inflated root must itself be a ConstraintLayout; any other root type throws
            // ClassCastException here rather than a missing-view error.
            ConstraintLayout layout = (ConstraintLayout) view;
            missingId = R.id.radio_density;
            MaterialButtonToggleGroup radioDensity = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(view, missingId);
            if (radioDensity == null) {
                break lookup;
            }
            missingId = R.id.radio_theme;
            MaterialButtonToggleGroup radioTheme = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(view, missingId);
            if (radioTheme == null) {
                break lookup;
            }
            missingId = R.id.right_swipe_action;
            Button rightSwipeAction = (Button) ViewBindings.findChildViewById(view, missingId);
            if (rightSwipeAction == null) {
                break lookup;
            }
            missingId = R.id.right_swipe_barrier;
            Barrier rightSwipeBarrier = (Barrier) ViewBindings.findChildViewById(view, missingId);
            if (rightSwipeBarrier == null) {
                break lookup;
            }
            missingId = R.id.show_task_count;
            Switch showTaskCount = (Switch) ViewBindings.findChildViewById(view, missingId);
            if (showTaskCount == null) {
                break lookup;
            }
            missingId = R.id.sort_order_barrier;
            Barrier sortOrderBarrier = (Barrier) ViewBindings.findChildViewById(view, missingId);
            if (sortOrderBarrier == null) {
                break lookup;
            }
            missingId = R.id.task_count_barrier;
            Barrier taskCountBarrier = (Barrier) ViewBindings.findChildViewById(view, missingId);
            if (taskCountBarrier == null) {
                break lookup;
            }
            missingId = R.id.theme_barrier;
            Barrier themeBarrier = (Barrier) ViewBindings.findChildViewById(view, missingId);
            if (themeBarrier == null) {
                break lookup;
            }
            missingId = R.id.theme_dark;
            Button themeDark = (Button) ViewBindings.findChildViewById(view, missingId);
            if (themeDark == null) {
                break lookup;
            }
            missingId = R.id.theme_light;
            Button themeLight = (Button) ViewBindings.findChildViewById(view, missingId);
            if (themeLight == null) {
                break lookup;
            }
            missingId = R.id.theme_system;
            Button themeSystem = (Button) ViewBindings.findChildViewById(view, missingId);
            if (themeSystem == null) {
                break lookup;
            }
            missingId = R.id.vertical_label_barrier;
            Barrier verticalLabelBarrier = (Barrier) ViewBindings.findChildViewById(view, missingId);
            if (verticalLabelBarrier == null) {
                break lookup;
            }
            // Arguments follow the binding's constructor order: the root first, then the found
            // views by id name. The root is passed a second time in the slot after
            // leftSwipeBarrier.
            this.binding = new DialogListAppearanceSettingsBinding(layout, currentSortOrder, densityBarrier,
                    densityComfortable, densityCompact, fabPositionAction, fabPositionBarrier, groupSwipeActions,
                    labelDensity, labelFabPosition, labelLeftSwipe, labelRightSwipe, labelSortOrder,
                    labelTaskCount, labelTheme, leftSwipeAction, leftSwipeBarrier, layout,
                    radioDensity, radioTheme, rightSwipeAction, rightSwipeBarrier, showTaskCount,
                    sortOrderBarrier, taskCountBarrier, themeBarrier, themeDark,
                    themeLight, themeSystem, verticalLabelBarrier);
            ConstraintLayout constraintLayout = layout;
            // The binding's root is the same object that was inflated, and it becomes the
            // fragment's view.
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.root");
            return constraintLayout;
        }
        // Reached only through a break. getResourceName turns the numeric id into its readable
        // resource name for the message, and the NullPointerException stops view creation.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
