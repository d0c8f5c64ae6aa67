/*
 * Returns the hosting activity's view-model store on each invoke. A view model requested through
 * it is shared with the activity.
 */
package net.c306.ttsuper.view.ui.taskFileLocation;


import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda
        implements Function0 {
    public final Fragment fragment;

    @Override
    public Object invoke() {
        return this.fragment.requireActivity().getViewModelStore();
    }

    public ViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
