/*
 * Saves a batch of task requests, records the edit time, then either refreshes, stops quietly, or
 * shows an undo snackbar whose callback can reverse the change. The completed flag passed on falls
 * back to the view model's show-completed setting when completed is null.
 */
package net.c306.ttsuper.view.ui

import app.task.dao.SaveTaskRequest
import java.util.Date
import net.c306.ttsuper.R
import net.c306.ttsuper.database.TaskAction
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.utility.Utils

suspend fun toggleTasksCompleted(
    completed: Boolean?,
    activity: MainActivity,
    requests: List<SaveTaskRequest>,
    refreshWithoutUndo: Boolean,
    skipUndo: Boolean,
    action: TaskAction,
    undoStates: List<Utils.UndoState>
) {
    val completedInSnackbar: Boolean
    if (completed == null) {
        completedInSnackbar = activity.getStateViewModel().getShowCompleted()
    } else {
        completedInSnackbar = completed
    }

    val taskDao = TaskDatabase.getTaskDao(activity.applicationContext)
    // The second argument is true only when completedLiveData currently holds true; null and false
    // both give false.
    val saveResults = taskDao.saveTaskToDatabase(requests, activity.getStateViewModel().completedLiveData.getValue() == true, completedInSnackbar)

    // The timestamp is saved before either early return, so it is written on all three paths
    // below.
    activity.getPreferenceStore().saveLastEditTimestamp(Date().getTime())
    // Neither flag offers an undo snackbar
    if (refreshWithoutUndo) {
        MainActivity.refreshProjectsList(activity)
        return
    } else if (skipUndo) {
        // skipUndo alone returns without refreshing the projects list.
        return
    }

    val savedTasks = ArrayList<TodoTask>(saveResults.size)

    for (result in saveResults) {
        savedTasks.add(result.savedTask)
    }

    var s: String

    val snackbarMessage1 =
        if (action === TaskAction.ACTION_MARK_COMPLETED) R.string.snackbar_task_mark_completed else R.string.snackbar_text_mark_pending

    // The quantity follows the number of saved tasks, so the message uses the matching plural form.
    val plurals1 = activity.getResources().getQuantityString(R.plurals.task_capital_plural, savedTasks.size)
    s = activity.getString(snackbarMessage1, plurals1)

    // A false result from showSnackbar leads to an immediate refresh of the projects list here
    // instead.
    if (!activity.showSnackbar(s, 0, activity.getString(R.string.snackbar_action_undo), ToggleTasksCompletedSnackbarCallback(action, activity, savedTasks, undoStates, completed))) {
        MainActivity.refreshProjectsList(activity)
    }
}
