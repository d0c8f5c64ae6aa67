/*
 * Click listener for a task card's complete button: it hands the card's task to the
 * TaskActionListener's onComplete. Both the task and the listener are fixed when the listener is
 * built.
 */
package app.list;

import android.view.View;

import app.detail.TaskActionListener;

import net.c306.ttsuper.task.TodoTask;

/**
 * Toggles completion of the card's task from its complete button.
 */
public final class ToggleCompleteClickListener implements View.OnClickListener {
    public final TaskActionListener listener;
    public final TodoTask task;

    public ToggleCompleteClickListener(TaskActionListener listener, TodoTask task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        listener.onComplete(task);
    }
}
