/*
 * Shows a titled list of task priorities and hands each click to ChooserClickListener. The
 * constructor only prepares two lazy values: the navigation arguments, read through
 * DateChooserDialogFragment's arguments getter, and the SelectionViewModel, found through its
 * store and factory getters. Neither is built until first use. getArgs resolves the arguments on
 * its first call.
 */
package net.c306.ttsuper.view.ui.selectorDialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavArgsLazy;

import app.billing.model.SelectionViewModel;
import app.dialogargs.ChooserClickListener;
import app.dialogargs.PriorityChooserFragmentArgs;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

import net.c306.ttsuper.R;
import net.c306.ttsuper.utility.TaskUtils;

/**
 * Priority picker opened through navigation. A click is handled by ChooserClickListener, which
 * writes the priority into the activity-scoped SelectionViewModel.
 */
public final class PriorityChooserFragment extends DialogFragment {
    public final NavArgsLazy<PriorityChooserFragmentArgs> navArgs;
    public final Lazy viewModel;

    public PriorityChooserFragment() {
        this.navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(PriorityChooserFragmentArgs.class),
                new DateChooserDialogFragment.ArgumentsGetter(this));
        // The creation extras come from the activity, not from this fragment.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(SelectionViewModel.class), new DateChooserDialogFragment.ViewModelStoreGetter(this),
                () -> requireActivity().getDefaultViewModelCreationExtras(), new DateChooserDialogFragment.ViewModelFactoryGetter(this));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The items follow TaskUtils.PRIORITIES, which ChooserClickListener indexes by position.
        String[] items = TaskUtils.PRIORITIES.clone();
        // Only the copy's first entry is replaced with the localized "none" label. Cloning keeps
        // the shared TaskUtils.PRIORITIES array unchanged for every other use.
        items[0] = getString(R.string.tv_priority_none);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.pref_swipe_action_label_change_priority)
                .setItems(items, new ChooserClickListener(this))
                .create();
    }

    public final PriorityChooserFragmentArgs getArgs() {
        // NavArgsLazy builds the arguments on the first call and returns the same object after
        // that.
        return this.navArgs.getValue();
    }
}
