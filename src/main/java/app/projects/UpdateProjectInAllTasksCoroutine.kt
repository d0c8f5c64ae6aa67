package app.projects

import android.content.Context
import app.store.AppPrefs
import app.task.dao.SaveTaskRequest
import app.todo.TodoFormat
import net.c306.ttsuper.database.TaskAction
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.subscriptions.SubscriptionManager
import net.c306.ttsuper.utility.AppPreferences
import net.c306.ttsuper.utility.Utils
import java.util.Date

/**
 * Updates a project name in all tasks that use it.
 * This function searches for all tasks containing the old project name,
 * replaces it with the new project name in the task string,
 * updates the tasks in the database and saves the last edit time.
 *
 * @param oldName The current name of the project to be replaced.
 * @param newName The new name for the project.
 */
suspend fun Context.updateProjectInAllTasks(
    oldName: String,
    newName: String,
) {
    val taskDao = TaskDatabase.getTaskDao(this)
    val tasks = taskDao.searchTasks(oldName)

    // Every tag with the old name is replaced, and runs of spaces are collapsed to one.
    val oldTagPattern = Utils.wholeTagPattern(oldName)
    val tasksToUpdate = tasks.map { task ->
        val newString = task.originalString
            .replace(oldTagPattern, Regex.escapeReplacement(newName))
            .replace(Utils.SPACE_RUN_PATTERN, " ")

        // The edited text is parsed again so the derived fields follow the new name. The old id is
        // kept so the row is updated.
        val updatedTask = TodoFormat.instance.parseTask(newString, false)
            .copy(id = task.id) // Preserve ID

        SaveTaskRequest(updatedTask, TaskAction.ACTION_UPDATE_TASK)
    }

    // When no task matched, nothing is saved and the edit timestamp stays unchanged.
    if (tasksToUpdate.isNotEmpty()) {
        val isPremium = SubscriptionManager.getInstance(this).hasPremiumAccess() &&
                AppPreferences.isExperimentalRecurringTasks(this)

        taskDao.saveTaskToDatabase(tasksToUpdate, isPremium)
        AppPrefs.getInstance(this).saveLastEditTimestamp(Date().time)
    }
}
