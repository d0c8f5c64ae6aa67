/*
 * Turns a choice in the theme toggle group of the list appearance dialog into a stored theme
 * preference. When a button becomes checked, its view id is mapped to DARK, LIGHT or SYSTEM, the
 * dialog's selectedTheme is updated, and the theme's stored string is written under app_theme in
 * shared preferences. Unchecking the last checked button is undone so that a choice stays
 * selected, and re-selecting the current theme writes nothing.
 */
package app.tasklist;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButtonToggleGroup;

import kotlin.NoWhenBranchMatchedException;
import net.c306.ttsuper.R;
import net.c306.ttsuper.utility.PreferenceStore;
import net.c306.ttsuper.view.ui.taskList.AppSettingsViewModel;
import net.c306.ttsuper.view.ui.taskList.ListAppearanceSettingsDialog;
import app.notify.SharedPrefsHelper;

public final class ThemeToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final ListAppearanceSettingsDialog dialog;
    public final MaterialButtonToggleGroup toggleGroup;

    public ThemeToggleListener(ListAppearanceSettingsDialog listAppearanceSettingsDialog, MaterialButtonToggleGroup materialButtonToggleGroup) {
        this.dialog = listAppearanceSettingsDialog;
        this.toggleGroup = materialButtonToggleGroup;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        int i = ListAppearanceSettingsDialog.DEFAULT_FLAG;
        ListAppearanceSettingsDialog this$0 = this.dialog;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The toggle group is used only to reach a Context for the preference write.
        LinearLayout this_with = this.toggleGroup;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_with, "$this_with");
        // A result of -1 means no button in the group is checked. Returning right after the
        // re-check keeps this event from saving anything.
        if (group.getCheckedButtonId() == -1) {
            // Re-check the button so that one theme always stays selected
            group.check(checkedId);
            return;
        }
        // Events for a button being unchecked are ignored, and only a newly checked button is
        // saved.
        if (isChecked) {
            // Any id other than the three theme buttons gives null, and the method returns without
            // a change. For example, checking theme_light while selectedTheme is DARK gives LIGHT,
            // which differs, so it is saved.
            AppSettingsViewModel.ThemeMode themeMode = checkedId != R.id.theme_dark ? checkedId != R.id.theme_light ? checkedId != R.id.theme_system ? null : AppSettingsViewModel.ThemeMode.SYSTEM : AppSettingsViewModel.ThemeMode.LIGHT : AppSettingsViewModel.ThemeMode.DARK;
            if (themeMode == null || themeMode == this$0.selectedTheme) {
                return;
            }
            // selectedTheme is updated before the write, so a repeated event for the same button
            // returns at the equality check above.
            this$0.selectedTheme = themeMode;
            Context context = this_with.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(themeMode, "theme");
            // The storage type is fixed to DEFAULT here, so the switch always takes its first
            // branch. The other cases open their own named preference files with mode 0, which is
            // private mode.
            PreferenceStore.StorageType type = PreferenceStore.StorageType.DEFAULT;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "storageType");
            SharedPreferences sharedPreferences;
            switch (type) {
                case DEFAULT:
                    sharedPreferences = SharedPrefsHelper.getPreferences(context, "getDefaultSharedPreferen\u2026ntext.applicationContext)");
                    break;
                case APP_DATA:
                    sharedPreferences = context.getSharedPreferences("tt-super", 0);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                    break;
                case USER_DATA:
                    sharedPreferences = context.getSharedPreferences("tt-super-user", 0);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                    break;
                case FILTER_DATA:
                    sharedPreferences = context.getSharedPreferences("tt-super-filters", 0);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                    break;
                case WIDGET_DATA:
                    sharedPreferences = context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget", 0);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                    break;
                case BILLING_DATA:
                    sharedPreferences = context.getSharedPreferences("billing_shared_prefs", 0);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            SharedPreferences.Editor edit = sharedPreferences.edit();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(edit, "editor");
            edit.putString("app_theme", themeMode.getStoredString());
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the click handler does not block and gets no failure result.
            edit.apply();
        }
    }
}
