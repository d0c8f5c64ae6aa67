/*
 * Returns the default view-model factory of the hosting activity on each invoke. Paired with an
 * activity store, it lets view models be created in the activity's scope.
 */
package net.c306.ttsuper.view.ui.taskFileLocation;


import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda
        implements Function0 {
    public final Fragment fragment;


    @Override
    public Object invoke() {
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }

    public ViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
