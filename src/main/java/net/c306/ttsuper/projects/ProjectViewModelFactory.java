package net.c306.ttsuper.projects;

import androidx.fragment.app.Fragment;

import dialogs.ViewModelFactoryKt;

import functional.Function0;

import jvm.Lambda;

/**
 * Supplies the activity's default factory, which creates ProjectListViewModel when the activity's
 * store has none yet.
 */
public final class ProjectViewModelFactory extends Lambda implements Function0 {
    public final Fragment $$this$activityViewModels;

    @Override
    public Object invoke() {
        return ViewModelFactoryKt.fromActivity(this.$$this$activityViewModels,
                "requireActivity().defaultViewModelProviderFactory");
    }

    public ProjectViewModelFactory(Fragment fragment) {
        super(0);
        this.$$this$activityViewModels = fragment;
    }
}
