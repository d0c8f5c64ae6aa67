/*
 * Returns the hosting activity's default ViewModel factory when invoked, used by
 * SaveProjectDialogFragment to obtain a ProjectListViewModel; requireActivity throws if the dialog
 * is not attached yet.
 */
package net.c306.ttsuper.projects;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ProjectViewModelFactory extends Lambda implements Function0 {
    public final Fragment $$this$activityViewModels;

    @Override
    public Object invoke() {
        return this.$$this$activityViewModels.requireActivity().getDefaultViewModelProviderFactory();
    }

    public ProjectViewModelFactory(Fragment fragment) {
        super(0);
        this.$$this$activityViewModels = fragment;
    }
}
