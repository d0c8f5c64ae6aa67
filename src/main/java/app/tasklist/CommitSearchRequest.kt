package app.tasklist

import net.c306.ttsuper.view.ui.taskList.TaskListFragment

/**
 * A search text waiting to be committed to the task list's search history; invoke() does the
 * debounced commit.
 */
class CommitSearchContinuation(val fragment: TaskListFragment, val query: String)
