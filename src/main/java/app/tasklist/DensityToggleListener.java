/*
 * Saves the list-density choice from a MaterialButtonToggleGroup in the list appearance dialog.
 * onButtonChecked keeps one button checked at all times. On a real check it compares the new
 * choice with the dialog's compactDensity field, updates that field first, and then writes the
 * boolean to the default SharedPreferences. The field also acts as a cache, so checking the
 * density already in effect causes no write.
 */
package app.tasklist;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import app.notify.SharedPrefsHelper;

import com.google.android.material.button.MaterialButtonToggleGroup;

import kotlin.NoWhenBranchMatchedException;

import net.c306.ttsuper.R;
import net.c306.ttsuper.utility.PreferenceStore;
import net.c306.ttsuper.view.ui.taskList.ListAppearanceSettingsDialog;

public final class DensityToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

    /**
     * Owner of compactDensity, which this listener both reads and writes.
     */
    public final ListAppearanceSettingsDialog dialog;
    /**
     * Used only for its context when the preferences are opened.
     */
    public final MaterialButtonToggleGroup toggleGroup;

    public DensityToggleListener(ListAppearanceSettingsDialog dialog,
            MaterialButtonToggleGroup toggleGroup) {
        this.dialog = dialog;
        this.toggleGroup = toggleGroup;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        ListAppearanceSettingsDialog settingsDialog = this.dialog;
        LinearLayout toggleGroup = this.toggleGroup;
        int flag = ListAppearanceSettingsDialog.DEFAULT_FLAG;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsDialog, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toggleGroup, "$this_with");
        // A checked id of -1 means the event left no button checked. Re-checking checkedId
        // restores it, so the group behaves as a required single choice.
        if (group.getCheckedButtonId() == -1) {
            group.check(checkedId);
        } else if (isChecked) {
            // Any checked id other than density_compact counts as normal density, so a third
            // button would also map to false.
            boolean compactDensitySelected = checkedId == R.id.density_compact;
            // Example: compactDensity is false and density_compact gets checked, so true != false.
            // The field becomes true and true is stored; checking it again writes nothing.
            if (compactDensitySelected != settingsDialog.compactDensity) {
                settingsDialog.compactDensity = compactDensitySelected;

                Context context = toggleGroup.getContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
                PreferenceStore.StorageType storageType = PreferenceStore.StorageType.DEFAULT;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(storageType, "storageType");
                SharedPreferences preferences;
                // storageType is fixed to DEFAULT just above, so only the first branch runs. The
                // other branches name separate preference files for other StorageType values, and
                // a value not listed throws NoWhenBranchMatchedException.
                switch(storageType) {
                    case DEFAULT:
                        preferences = SharedPrefsHelper
                                .getPreferences(context, "getDefaultSharedPreferen…ntext.applicationContext)");
                        break;
                    case APP_DATA:
                        preferences = context.getSharedPreferences("tt-super", 0);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                        break;
                    case USER_DATA:
                        preferences = context.getSharedPreferences("tt-super-user", 0);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                        break;
                    case FILTER_DATA:
                        preferences =
                                context.getSharedPreferences("tt-super-filters", 0);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                        break;
                    case WIDGET_DATA:
                        preferences =
                                context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget", 0);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                        break;
                    case BILLING_DATA:
                        preferences = context.getSharedPreferences("billing_shared_prefs", 0);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                SharedPreferences.Editor editor = preferences.edit();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editor, "editor");

                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so readers of the same SharedPreferences see the value immediately.
                // Readers must use this exact key string.
                editor.putBoolean("key_compact_list_868393483", compactDensitySelected);
                editor.apply();
            }
        }

    }
}
