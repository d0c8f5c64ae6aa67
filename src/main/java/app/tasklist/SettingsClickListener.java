/*
 * Handles clicks in the list appearance dialog, picked by the action given at construction. Action
 * 0 opens the sorting dialog; 1 and every other value open the swipe-action chooser for one swipe
 * side. Navigation goes through the dialog's NavController. The chooser opens only while the
 * settings view model reports swipes enabled.
 */
package app.tasklist;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import net.c306.ttsuper.R;
import net.c306.ttsuper.view.ui.taskList.ListAppearanceSettingsDialog;

/**
 * View click listeners for {@link ListAppearanceSettingsDialog}, chosen by {@code action}.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final ListAppearanceSettingsDialog fragment;
    /**
     * Selects the branch in onClick and stays fixed for the life of the listener. Only 0 and 1 are
     * matched exactly.
     */
    public final int action;

    public SettingsClickListener(ListAppearanceSettingsDialog fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch(this.action) {
            case 0: {
                ListAppearanceSettingsDialog dialog = this.fragment;
                int flag = ListAppearanceSettingsDialog.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");

                NavController navController = NavHostFragment.findNavController(dialog);
                int id = R.id.action_open_sortingDialog;
                // The sorting dialog gets an empty argument bundle.
                Bundle data = new Bundle();
                navController.navigate(id, data, null);
                break;
            }
            case 1: {
                ListAppearanceSettingsDialog dialog = this.fragment;
                int flag = ListAppearanceSettingsDialog.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                // With swipes disabled, the click is consumed and no navigation happens.
                if (dialog.getSettingsViewModel().isSwipeEnabled()) {
                    // Choose the action for swiping left (direction 4)
                    NavController navController = NavHostFragment.findNavController(dialog);
                    int id = R.id.action_show_swipeActionChooser;
                    Bundle data = new Bundle();
                    data.putInt("itemTouchHelperDirection", 4);
                    navController.navigate(id, data, null);
                }
                break;
            }
            // Reached by every action other than 0 and 1, so 2, -1 or any other int opens the
            // right-swipe chooser. It matches case 1 except for the direction value.
            default: {
                ListAppearanceSettingsDialog dialog = this.fragment;
                int flag = ListAppearanceSettingsDialog.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                if (dialog.getSettingsViewModel().isSwipeEnabled()) {
                    // Choose the action for swiping right (direction 8)
                    NavController navController = NavHostFragment.findNavController(dialog);
                    int id = R.id.action_show_swipeActionChooser;
                    Bundle data = new Bundle();
                    data.putInt("itemTouchHelperDirection", 8);
                    navController.navigate(id, data, null);
                }
            }
        }
    }
}
