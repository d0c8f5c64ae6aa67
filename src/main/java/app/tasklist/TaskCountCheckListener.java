/*
 * Saves the task-count switch state whenever it changes. onCheckedChanged gets the dialog's
 * context through requireContext and opens the default SharedPreferences through the same
 * storage-type switch used for list density. It then writes the new checked value under the
 * task-count key. Unlike the density listener, it keeps no cached copy and does no comparison, so
 * every change is written.
 */
package app.tasklist;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.notify.SharedPrefsHelper;

import kotlin.NoWhenBranchMatchedException;

import net.c306.ttsuper.utility.PreferenceStore;
import net.c306.ttsuper.view.ui.taskList.ListAppearanceSettingsDialog;

public final class TaskCountCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ListAppearanceSettingsDialog fragment;

    public TaskCountCheckListener(ListAppearanceSettingsDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        ListAppearanceSettingsDialog dialog = this.fragment;
        int flag = ListAppearanceSettingsDialog.DEFAULT_FLAG;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
        // requireContext throws IllegalStateException if the dialog has no context, so a callback
        // after detachment fails here instead of writing.
        Context context = dialog.requireContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        PreferenceStore.StorageType storageType = PreferenceStore.StorageType.DEFAULT;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(storageType, "storageType");
        SharedPreferences preferences;
        // Only the DEFAULT branch runs, because storageType is set to DEFAULT above; it resolves
        // through SharedPrefsHelper to the application's default preferences.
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

        // The stored value is exactly the state passed in. A setChecked call that changes the
        // switch also reaches here, so programmatic updates are saved too. apply() makes the value
        // visible in memory at once and saves it to disk asynchronously.
        editor.putBoolean("key_show_task_count_868393483", checked);
        editor.apply();
    }
}
