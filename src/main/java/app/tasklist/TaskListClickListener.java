/*
 * One click handler class serves several views of the task list fragment, and the id given at
 * construction picks the action each instance performs.
 */
package app.tasklist;

import android.view.View;

import app.billing.ui.TaskListBinding;
import net.c306.ttsuper.view.ui.taskList.TaskListFragment;

public final class TaskListClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final TaskListFragment fragment;

    public TaskListClickListener(TaskListFragment taskListFragment, int i) {
        this.$r8$classId = i;
        this.fragment = taskListFragment;
    }

    @Override
    public final void onClick(View view) {
        // Ids 0 and 1 both start compose from a shortcut, 2 asks the view model to refresh, and
        // any other id smooth-scrolls the list to its first row.
        int i = this.$r8$classId;
        if (i == 0) {
            TaskListFragment.startComposeFromShortcut(this.fragment, view);
        } else if (i != 1) {
            if (i != 2) {
                TaskListFragment fragment = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                TaskListBinding binding = fragment.binding;
                // A binding that has not been set throws UninitializedPropertyAccessException
                // instead of scrolling.
                if (binding != null) {
                    binding.recyclerView.smoothScrollToPosition(0);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                TaskListFragment fragment2 = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment2, "this$0");
                fragment2.getTaskListViewModel().refresh();
            }
        } else {
            TaskListFragment.startComposeFromShortcut(this.fragment, view);
        }
    }
}
