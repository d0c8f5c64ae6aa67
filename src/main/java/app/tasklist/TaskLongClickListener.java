/*
 * Forwards a long click from the view it is attached to as a long click on binding.a's view, sent
 * to the shared task listener. The listener's return value decides whether the event is consumed.
 */
package app.tasklist;

import android.view.View;
import android.widget.LinearLayout;

public final class TaskLongClickListener implements View.OnLongClickListener {
    public final TaskListAdapter.TaskClickListener taskClickEventsListener;
    public final com.google.android.material.datepicker.c_2 binding;

    @Override
    public final boolean onLongClick(View view) {
        View.OnLongClickListener listener = this.taskClickEventsListener;
        return listener.onLongClick((LinearLayout) this.binding.a);
    }

    public TaskLongClickListener(TaskListAdapter.TaskClickListener taskClickEventsListener, com.google.android.material.datepicker.c_2 binding) {
        this.taskClickEventsListener = taskClickEventsListener;
        this.binding = binding;
    }
}
