package app.tasklist;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.notify.SharedPrefsHelper;

import json.model.t_2;

import net.c306.ttsuper.utility.PreferenceUtils;
import net.c306.ttsuper.view.ui.taskList.ListAppearanceSettingsDialog;

/**
 * Saves the task count switch state to the default preferences on every change, whether checked or
 * unchecked.
 */
public final class TaskCountCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ListAppearanceSettingsDialog fragment;

    public TaskCountCheckListener(ListAppearanceSettingsDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        ListAppearanceSettingsDialog dialog = this.fragment;
        int flag = ListAppearanceSettingsDialog.DEFAULT_FLAG;
        w3.e_2.e(dialog, "this$0");
        Context context = dialog.M0();
        w3.e_2.e(context, "context");
        // The storage type is fixed at DEFAULT, so only the first case runs here. The other cases
        // open named preference files.
        PreferenceUtils.StorageType storageType = PreferenceUtils.StorageType.DEFAULT;
        w3.e_2.e(context, "context");
        w3.e_2.e(storageType, "storageType");
        SharedPreferences preferences;
        switch(storageType) {
            case DEFAULT:
                preferences = SharedPrefsHelper
                        .getPreferences(context, "getDefaultSharedPreferen…ntext.applicationContext)");
                break;
            case APP_DATA:
                preferences = context.getSharedPreferences("tt-super", 0);
                w3.e_2.d(preferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                break;
            case USER_DATA:
                preferences = context.getSharedPreferences("tt-super-user", 0);
                w3.e_2.d(preferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                break;
            case FILTER_DATA:
                preferences =
                        context.getSharedPreferences("tt-super-filters", 0);
                w3.e_2.d(preferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                break;
            case WIDGET_DATA:
                preferences =
                        context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget", 0);
                w3.e_2.d(preferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                break;
            case BILLING_DATA:
                preferences = context.getSharedPreferences("billing_shared_prefs", 0);
                w3.e_2.d(preferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                break;
            // Reached only for a StorageType value that has no case above.
            default:
                throw new t_2();
        }

        SharedPreferences.Editor editor = preferences.edit();
        w3.e_2.d(editor, "editor");

        editor.putBoolean("key_show_task_count_868393483", checked);
        // apply updates the in-memory value at once and writes to disk asynchronously, without
        // reporting failure.
        editor.apply();
    }
}
