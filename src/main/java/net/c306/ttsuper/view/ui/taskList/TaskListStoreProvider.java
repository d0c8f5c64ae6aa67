/*
 * Supplies the host activity's ViewModelStore for the task list ViewModel lazy, so that instance
 * is shared at activity scope; calling it while detached throws.
 */
package net.c306.ttsuper.view.ui.taskList;

import androidx.fragment.app.Fragment;


import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class TaskListStoreProvider extends Lambda implements Function0 {
    public final Fragment $this_createViewModelLazy;

    public TaskListStoreProvider(Fragment fragment) {
        super(0);
        this.$this_createViewModelLazy = fragment;
    }

    @Override
    public Object invoke() {
        return this.$this_createViewModelLazy.requireActivity().getViewModelStore();
    }
}
