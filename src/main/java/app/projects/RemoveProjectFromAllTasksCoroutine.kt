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
 * Removes a project from all tasks that use it.
 * This function searches for all tasks containing the specified project,
 * removes the project text from those tasks, updates the tasks in the database
 * and saves the last edit time.
 *
 * @param projectName The name of the project to remove.
 */
suspend fun Context.removeProjectFromAllTasks(projectName: String) {
    val taskDao = TaskDatabase.getTaskDao(this)

    // Search for all tasks containing the project
    val tasks = taskDao.searchTasks(projectName)

    // Every occurrence of the name as a whole tag is removed from the task string. Runs of spaces left
    // behind are then collapsed to one.
    val tasksToUpdate = tasks.map { task ->
        // Remove project from original string using text replacement.
        val newString = task.originalString
            .replace(Utils.wholeTagPattern(projectName), "")
            .replace(Utils.SPACE_RUN_PATTERN, " ")

        // The text is parsed again so the derived fields match it. Copying the old id makes the
        // save update the existing task.
        val updatedTask = TodoFormat.instance.parseTask(newString, false)
            .copy(id = task.id) // Preserve the ID

        // Prepare for saving
        SaveTaskRequest(updatedTask, TaskAction.ACTION_UPDATE_TASK)
    }

    // When no task matched, nothing is written and the edit timestamp is left alone.
    if (tasksToUpdate.isNotEmpty()) {
        // Only true when premium access and the experimental recurring tasks setting are both on.
        val isPremium = SubscriptionManager.getInstance(this).hasPremiumAccess() &&
                AppPreferences.isExperimentalRecurringTasks(this)

        taskDao.saveTaskToDatabase(tasksToUpdate, isPremium)
        AppPrefs.getInstance(this).saveLastEditTimestamp(Date().time)
    }
}
