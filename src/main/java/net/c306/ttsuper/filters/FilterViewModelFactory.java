package net.c306.ttsuper.filters;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * ViewModelFactory wrapper based on current activity.
 *
 * @param fragment fragment to operate with
 */
public final class FilterViewModelFactory extends Lambda implements Function0 {

    public FilterViewModelFactory(Fragment fragment) {
        super(0); this.fragment = fragment;
    }

    public final Fragment fragment;

    /**
     * Called by the view model lazy on first access. It supplies the factory looked up through the
     * held fragment.
     */
    @Override
    public Object invoke() {
        return fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
