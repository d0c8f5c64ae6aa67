/*
 * Returns the saved projects that no active task uses, by filtering the stored list against the
 * task DAO's active projects on the IO dispatcher.
 */
package app.projects

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.c306.ttsuper.database.TaskDatabase

suspend fun getUnusedProjects(context: Context): TagList = withContext(Dispatchers.IO) {
    val taskDao = TaskDatabase.getTaskDao(context)
    val projectsInTasks = taskDao.getActiveProjects()
    val projectList = ProjectUtils.getAvailableProjects(context, false)

    projectList.filterNot { projectsInTasks.contains(it) }.fromFilteredList()
}
