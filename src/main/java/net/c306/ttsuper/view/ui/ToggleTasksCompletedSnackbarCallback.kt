/*
 * Handles dismissal of the undo snackbar shown after tasks are marked completed or pending: the
 * undo action re-toggles the same tasks with the opposite action, and any other dismissal
 * refreshes the projects list.
 */
package net.c306.ttsuper.view.ui

import com.google.android.material.snackbar.Snackbar
import net.c306.ttsuper.database.TaskAction
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.utility.Utils

class ToggleTasksCompletedSnackbarCallback(val action: TaskAction, val activity: MainActivity, val tasks: List<TodoTask>, val undoStates: List<Utils.UndoState>, val completed: Boolean?) : Snackbar.Callback() {
    override fun onDismissed(snackbar: Snackbar?, event: Int) {
        // Event 1: the undo action was pressed, so apply the opposite action
        if (event == 1) {
            // ACTION_MARK_COMPLETED becomes ACTION_MARK_INCOMPLETE, and any other action becomes
            // ACTION_MARK_COMPLETED.
            val newAction = if (action == TaskAction.ACTION_MARK_COMPLETED) TaskAction.ACTION_MARK_INCOMPLETE else TaskAction.ACTION_MARK_COMPLETED
            val showCompleted: Boolean
            val completedLive = completed
            // A null completed is resolved from the view model at dismissal time, not when the
            // snackbar was built.
            if (completedLive == null) {
                showCompleted = activity.getStateViewModel().getShowCompleted()
            } else {
                showCompleted = completedLive
            }
            activity.toggleTasksCompleted(tasks, newAction, true, undoStates, showCompleted, false)
            return
        }
        MainActivity.refreshProjectsList(activity)
    }
}
