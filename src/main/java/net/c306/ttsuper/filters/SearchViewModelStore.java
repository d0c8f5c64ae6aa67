package net.c306.ttsuper.filters;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * View model store wrapper based on current fragment activity.
 *
 * @param fragment Fragment to operate with
 */
public final class SearchViewModelStore extends Lambda implements Function0 {

    public SearchViewModelStore(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    public final Fragment fragment;

    /**
     * Invoked lazily when the search view model is first read. It returns the store found through
     * the held fragment.
     */
    @Override
    public Object invoke() {
        return fragment.requireActivity().getViewModelStore();
    }
}
