package net.c306.ttsuper.view.ui

import androidx.core.content.edit
import app.task.dao.TaskDao
import net.c306.ttsuper.appWidget.WidgetPrefs

/**
 * Deletes every task and forgets the stored version and checksum, then notifies widgets before
 * calling onDone.
 */
suspend fun clearDatabase(taskDao: TaskDao, activity: MainActivity, onDone: Function0<Unit>) {
    taskDao.deleteAllTasks()

    // Reset the stored todo file version and checksum
    activity.getPreferenceStore().getSharedPreferences().edit {
        remove("current_todo_file_version")
        remove("current_todo_file_checksum")
    }

    val prefs = activity.getWidgetPrefs()
    val companion = WidgetPrefs.Companion
    prefs.notifyAllWidgets()
    onDone()
}
