package app.ui.navdrawer

import app.task.dao.TaskDao
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.view.ui.MainActivity

/**
 * Adds the given tasks (the ones picked for import) to the database, then rebuilds the project
 * list and notifies the widgets.
 */
suspend fun saveTasksToDatabase(dao: TaskDao, tasks: List<TodoTask>, activity: MainActivity) {
    dao.insertTasks(tasks)
    MainActivity.refreshProjectsList(activity)
    activity.widgetPrefs.notifyAllWidgets()
}
