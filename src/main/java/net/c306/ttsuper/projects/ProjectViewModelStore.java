/*
 * Returns the hosting activity's ViewModelStore when invoked, so SaveProjectDialogFragment gets
 * the same ProjectListViewModel instance that ProjectsListFragment fills when both sit in one
 * activity.
 */
package net.c306.ttsuper.projects;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ProjectViewModelStore extends Lambda implements Function0 {
    public final Fragment $$this$activityViewModels;

    @Override
    public Object invoke() {
        return this.$$this$activityViewModels.requireActivity().getViewModelStore();
    }

    public ProjectViewModelStore(Fragment fragment) {
        super(0);
        this.$$this$activityViewModels = fragment;
    }
}
