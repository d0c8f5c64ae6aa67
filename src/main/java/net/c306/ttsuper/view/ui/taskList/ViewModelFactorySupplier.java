/*
 * Supplies the host activity's default ViewModelProvider factory for a fragment, so view models
 * created through it are built the same way as the activity's own; requireActivity throws if the
 * fragment is detached.
 */
package net.c306.ttsuper.view.ui.taskList;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactorySupplier extends Lambda implements Function0 {
    public final Fragment fragment;

    public ViewModelFactorySupplier(Fragment $fragment) {
        super(0);
        this.fragment = $fragment;
    }

    @Override
    public Object invoke() {
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
