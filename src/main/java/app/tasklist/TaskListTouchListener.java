package app.tasklist;

import android.view.MotionEvent;
import android.view.View;

import net.c306.ttsuper.view.ui.taskList.TaskListFragment;

/**
 * Touch listener whose every id forwards the event to the fragment's gesture detector.
 */
public final class TaskListTouchListener implements View.OnTouchListener {
    public final int $r8$classId;
    public final TaskListFragment fragment;

    public TaskListTouchListener(TaskListFragment taskListFragment, int i) {
        this.$r8$classId = i;
        this.fragment = taskListFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // All three branches run the same code. The returned value tells the view whether the
        // event was consumed.
        int i = this.$r8$classId;
        if (i == 0) {
            TaskListFragment fragment = this.fragment;
            int i2 = TaskListFragment.FLAG_COMPLETED;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
            return fragment.getGestureDetector().onTouchEvent(motionEvent);
        } else if (i == 1) {
            TaskListFragment fragment2 = this.fragment;
            int i3 = TaskListFragment.FLAG_COMPLETED;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment2, "this$0");
            return fragment2.getGestureDetector().onTouchEvent(motionEvent);
        } else {
            TaskListFragment fragment3 = this.fragment;
            int i4 = TaskListFragment.FLAG_COMPLETED;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment3, "this$0");
            return fragment3.getGestureDetector().onTouchEvent(motionEvent);
        }
    }
}
