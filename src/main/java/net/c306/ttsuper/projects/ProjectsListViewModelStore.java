/*
 * Returns the hosting activity's ViewModelStore when invoked, so ProjectsListFragment's
 * ProjectListViewModel is kept per activity rather than per fragment; requireActivity throws
 * before attachment.
 */
package net.c306.ttsuper.projects;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ProjectsListViewModelStore extends Lambda implements Function0 {
    public final Fragment $$this$viewModels;

    @Override
    public Object invoke() {
        return this.$$this$viewModels.requireActivity().getViewModelStore();
    }

    public ProjectsListViewModelStore(Fragment fragment) {
        super(0);
        this.$$this$viewModels = fragment;
    }
}
