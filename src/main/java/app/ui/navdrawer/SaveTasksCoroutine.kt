package app.ui.navdrawer

import app.task.dao.TaskDao
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.view.ui.MainActivity

/**
 * Replaces the tasks in the database with the given ones, then rebuilds the project list and
 * notifies the widgets.
 */
suspend fun saveTasksToDatabase(dao: TaskDao, tasks: List<TodoTask>, activity: MainActivity) {
    dao.saveTasks(tasks)
    MainActivity.refreshProjectsList(activity)
    activity.widgetPrefs.notifyAllWidgets()
}
