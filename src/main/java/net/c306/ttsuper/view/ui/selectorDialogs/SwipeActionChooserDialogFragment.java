package net.c306.ttsuper.view.ui.selectorDialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavArgsLazy;

import app.dialogargs.ChooserClickListener;
import app.dialogargs.SwipeActionChooserDialogFragmentArgs;

import kotlin.jvm.internal.Reflection;

import net.c306.ttsuper.R;
import net.c306.ttsuper.view.ui.taskList.SwipeAction;

/**
 * Chooser of the action run by a left or right swipe. ChooserClickListener matches the clicked
 * index against each action's order and saves the choice for the swipe direction.
 */
public final class SwipeActionChooserDialogFragment extends DialogFragment {
    public final NavArgsLazy<SwipeActionChooserDialogFragmentArgs> navArgs;

    public SwipeActionChooserDialogFragment() {
        this.navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(SwipeActionChooserDialogFragmentArgs.class),
                new DateChooserDialogFragment.ArgumentsGetter(this));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SwipeAction[] actions = SwipeAction.values();
        String[] items = new String[actions.length];
        // Item positions are the actions' order values.
        for (SwipeAction action : actions) {
            items[action.getOrder()] = getString(action.getDisplayStringId());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_swipe_action_chooser)
                .setItems(items, new ChooserClickListener(this))
                .create();
    }

    public final SwipeActionChooserDialogFragmentArgs getArgs() {
        return this.navArgs.getValue();
    }
}
