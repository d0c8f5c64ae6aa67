package net.c306.ttsuper.filters;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * ViewModelFactory wrapper based on current activity.
 *
 * @param fragment fragment to operate with
 */
public final class SearchViewModelFactory extends Lambda implements Function0 {

    public SearchViewModelFactory(Fragment fragment) {
        super(0); this.fragment = fragment;
    }

    public final Fragment fragment;

    /**
     * Invoked lazily when the search view model is first read. It returns the factory found
     * through the held fragment.
     */
    @Override
    public Object invoke() {
        return fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
