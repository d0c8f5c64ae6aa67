/*
 * Keeps the list appearance dialog's views in step with observed settings values. Each instance
 * serves one LiveData source, chosen by type at construction. onChanged casts the incoming value
 * to that source's type and updates one view: a swipe button label, the task-count group or
 * switch, the system theme button, or the sort order label. Every branch reads the dialog's
 * binding at the moment of the change and throws if it is still null, so values must only arrive
 * while the binding is set.
 */
package app.tasklist;

import android.os.Build;
import android.widget.Button;
import android.widget.Switch;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButtonToggleGroup;

import app.auth.DialogListAppearanceSettingsBinding;

import java.util.Objects;

import net.c306.ttsuper.R;
import net.c306.ttsuper.sorting.SortOrder;
import net.c306.ttsuper.view.ui.taskList.AppSettingsViewModel;
import net.c306.ttsuper.view.ui.taskList.ListAppearanceSettingsDialog;
import net.c306.ttsuper.view.ui.taskList.SwipeAction;

/**
 * Observers for live data objects used in the list appearance settings dialog, chosen by {@code type}.
 */
public final class SettingsObserver implements Observer {
    public final ListAppearanceSettingsDialog dialog;
    /**
     * Picks the branch in onChanged: 0 left swipe label, 1 task-count group visibility, 2 system
     * theme button, 3 sort order label, 4 task-count switch, anything else right swipe label. The
     * cast in each branch throws ClassCastException if the observer is attached to data of another
     * type.
     */
    public final int type;

    public SettingsObserver(ListAppearanceSettingsDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Object value) {
        switch(this.type) {
            case 0: {
                ListAppearanceSettingsDialog settingsDialog = this.dialog;
                SwipeAction swipeActionValue = (SwipeAction) value;
                int flag = ListAppearanceSettingsDialog.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsDialog, "this$0");
                DialogListAppearanceSettingsBinding binding = settingsDialog.binding;
                // A null binding ends in an UninitializedPropertyAccessException that names
                // "binding"; the same check repeats before every later read of the field.
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                ((Button) binding.leftSwipeButton).setText(settingsDialog.getString(swipeActionValue.getDisplayStringId()));
                break;
            }
            case 1: {
                ListAppearanceSettingsDialog settingsDialog = this.dialog;
                Boolean showTaskCountValue = (Boolean) value;
                int flag = ListAppearanceSettingsDialog.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsDialog, "this$0");
                DialogListAppearanceSettingsBinding binding = settingsDialog.binding;
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                Group taskCountGroup = (Group) binding.taskCountGroup;
                // A null Boolean here throws a NullPointerException, unlike type 4, which skips
                // null values.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(showTaskCountValue, "it");
                // 8 is View.GONE and 0 is View.VISIBLE, so false removes the group from the layout
                // instead of leaving blank space.
                taskCountGroup.setVisibility(!showTaskCountValue.booleanValue() ? 8 : 0);
                break;
            }
            case 2: {
                ListAppearanceSettingsDialog settingsDialog = this.dialog;
                Boolean visible = (Boolean) value;
                int flag = ListAppearanceSettingsDialog.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsDialog, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(visible, "it");
                boolean enabled = visible;
                // The observed Boolean only matters on API 29 and later. Older devices always get
                // the button disabled and gone, whatever the value.
                if (Build.VERSION.SDK_INT < 29) {
                    // Below API 29 the system theme button is disabled and hidden
                    DialogListAppearanceSettingsBinding binding = settingsDialog.binding;
                    if (binding == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    ((Button) binding.systemThemeButton).setEnabled(false);
                    binding = settingsDialog.binding;
                    if (binding == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    ((Button) binding.systemThemeButton).setVisibility(8);
                } else {
                    DialogListAppearanceSettingsBinding binding = settingsDialog.binding;
                    if (binding == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    ((Button) binding.systemThemeButton).setEnabled(enabled);
                    // Example: the value is false while the theme mode is SYSTEM, so the button is
                    // disabled and the toggle group moves to theme_light, and the selection never
                    // rests on a disabled button. If the mode is anything else, the selection is
                    // left alone.
                    if (!enabled && settingsDialog.getTaskListViewModel()
                            .themeModeLive.getValue() == AppSettingsViewModel.ThemeMode.SYSTEM) {
                        binding = settingsDialog.binding;
                        if (binding == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }

                        ((MaterialButtonToggleGroup) binding.themeToggleGroup).check(R.id.theme_light);
                    }
                }
                break;
            }
            case 3: {
                ListAppearanceSettingsDialog settingsDialog = this.dialog;
                SortOrder sortOrderValue = (SortOrder) value;
                int flag = ListAppearanceSettingsDialog.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsDialog, "this$0");
                DialogListAppearanceSettingsBinding binding = settingsDialog.binding;
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                Button sortOrderButton = (Button) binding.sortOrderButton;
                String name;
                // A non-blank name is shown as it is. A blank one is labelled by comparing the
                // whole SortOrder with DEFAULT_SORT_ORDER through equals.
                if (!kotlin.text.StringsKt.isBlank(sortOrderValue.getName())) {
                    name = sortOrderValue.getName();
                } else {
                    Objects.requireNonNull(SortOrder.Companion);
                    // Example: an unnamed order equal to DEFAULT_SORT_ORDER shows "Default", and
                    // any other unnamed order shows "Custom". Both labels are fixed literals, not
                    // string resources.
                    name = kotlin.jvm.internal.Intrinsics.areEqual(sortOrderValue, SortOrder.DEFAULT_SORT_ORDER) ? "Default" : "Custom";
                }

                sortOrderButton.setText(name);
                break;
            }
            case 4: {
                ListAppearanceSettingsDialog settingsDialog = this.dialog;
                Boolean showTaskCountValue = (Boolean) value;
                int flag = ListAppearanceSettingsDialog.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsDialog, "this$0");
                // Null values are ignored and the switch keeps its state. Calling setChecked with
                // an unchanged state does not notify checked-change listeners.
                if (showTaskCountValue != null) {
                    DialogListAppearanceSettingsBinding binding = settingsDialog.binding;
                    if (binding == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    ((Switch) binding.taskCountSwitch).setChecked(showTaskCountValue);
                }
                break;
            }
            // Every type outside 0 to 4 lands here, so an out-of-range type behaves like the
            // right-swipe observer.
            default: {
                ListAppearanceSettingsDialog settingsDialog = this.dialog;
                SwipeAction swipeActionValue = (SwipeAction) value;
                int flag = ListAppearanceSettingsDialog.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsDialog, "this$0");
                DialogListAppearanceSettingsBinding binding = settingsDialog.binding;
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                Button rightSwipeButton = (Button) binding.rightSwipeButton;
                int stringId = swipeActionValue.getDisplayStringId();
                rightSwipeButton.setText(settingsDialog.getString(stringId));
            }
        }

    }
}
