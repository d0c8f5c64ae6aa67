package app.detail;

import net.c306.ttsuper.task.TodoTask;

/**
 * User actions on a task card. onShowHelp carries no task.
 */
public interface TaskActionListener {
	void onComplete(TodoTask todoTask);
	void onEdit(TodoTask todoTask);
	void onShare(TodoTask todoTask);
	void onShowHelp();
}
