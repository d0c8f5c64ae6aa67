/*
 * Returns the hosting activity's default ViewModel factory when invoked, used by
 * ProjectsListFragment to create its ProjectListViewModel; requireActivity throws if the fragment
 * is not attached yet.
 */
package net.c306.ttsuper.projects;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ProjectsListViewModelFactory extends Lambda implements Function0 {
    public final Fragment $$this$viewModels;

    @Override
    public Object invoke() {
        return this.$$this$viewModels.requireActivity().getDefaultViewModelProviderFactory();
    }

    public ProjectsListViewModelFactory(Fragment fragment) {
        super(0);
        this.$$this$viewModels = fragment;
    }
}
