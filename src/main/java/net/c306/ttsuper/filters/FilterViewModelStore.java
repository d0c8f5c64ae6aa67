package net.c306.ttsuper.filters;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * View model store wrapper based on current fragment activity.
 *
 * @param fragment Fragment to operate with
 */
public final class FilterViewModelStore extends Lambda implements Function0 {

    public FilterViewModelStore(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    public final Fragment fragment;

    /**
     * Called by the view model lazy on first access. It returns the store looked up through the
     * held fragment.
     */
    @Override
    public Object invoke() {
        return fragment.requireActivity().getViewModelStore();
    }
}
