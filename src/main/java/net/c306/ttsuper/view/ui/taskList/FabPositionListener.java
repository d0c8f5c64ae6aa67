/*
 * Saves the floating action button appearance chosen in a spinner. The selected position is turned
 * into a SheetStyle, and that style's index is written as an int to the app's default shared
 * preferences. The dialog that attaches this listener reads the same setting back to preselect the
 * spinner, so the spinner's entry order must match SheetStyle indices.
 */
package net.c306.ttsuper.view.ui.taskList;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import net.c306.ttsuper.utility.PreferenceStore;

import androidx.preference.PreferenceManager;

public final class FabPositionListener implements AdapterView.OnItemSelectedListener {
    /**
     * Kept only to reach a Context when a selection arrives.
     */
    public final Spinner spinner;

    public FabPositionListener(Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = this.spinner;
        Context context = spinner.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // The raw position is not stored directly: it passes through fromIndex and then getIndex.
        // Position 1 is therefore saved as the index of whatever style fromIndex(1) returns.
        AppSettingsViewModel.SheetStyle style = AppSettingsViewModel.SheetStyle.Companion.fromIndex(position);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(style, "style");
        // Fixed to DEFAULT, so the switch below always takes its first branch and uses the
        // application-wide default preferences. Each other StorageType names its own file opened
        // with mode 0 (Context.MODE_PRIVATE), and an unlisted value throws
        // NoWhenBranchMatchedException.
        PreferenceStore.StorageType storageType = PreferenceStore.StorageType.DEFAULT;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(storageType, "storageType");
        SharedPreferences preferences;
        switch (storageType) {
            case DEFAULT:
                preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                break;
            case APP_DATA:
                preferences = context.getSharedPreferences("tt-super", 0);
                Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                break;
            case USER_DATA:
                preferences = context.getSharedPreferences("tt-super-user", 0);
                Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                break;
            case FILTER_DATA:
                preferences = context.getSharedPreferences("tt-super-filters", 0);
                Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                break;
            case WIDGET_DATA:
                preferences = context.getSharedPreferences("net.c306.ttsuper.appWidget.TaskCountWidget", 0);
                Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                break;
            case BILLING_DATA:
                preferences = context.getSharedPreferences("billing_shared_prefs", 0);
                Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("key_fab_appearance_ksfbw8g83q9hd30", style.getIndex());
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a selection does not block the UI thread on file I/O.
        editor.apply();
    }

    /**
     * Clearing the selection writes nothing, so the previously stored appearance remains.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
