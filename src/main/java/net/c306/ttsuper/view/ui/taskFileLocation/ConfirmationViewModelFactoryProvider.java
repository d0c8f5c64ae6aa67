/*
 * Returns the default view-model factory of the activity hosting the given fragment. It does this
 * on each invoke, as a zero-argument Kotlin function, so it can be passed where a factory producer
 * is expected.
 */
package net.c306.ttsuper.view.ui.taskFileLocation;


import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ConfirmationViewModelFactoryProvider extends Lambda
        implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }

    public ConfirmationViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
