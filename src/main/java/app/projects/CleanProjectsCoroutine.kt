package app.projects

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.c306.ttsuper.R
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.utility.AppPreferences
import java.util.Locale

/**
 * Removes projects that are not used in any active task and returns the projects used in active tasks.
 */
suspend fun cleanProjects(context: Context): TagList = withContext(Dispatchers.IO) {
    val taskDao = TaskDatabase.getTaskDao(context)
    // Sorted case-insensitively under the default locale, and saved below in this order.
    val projectsFromTaskList = taskDao.getActiveProjects()
        .sortedBy { it.lowercase(Locale.getDefault()) }
        .fromFilteredList()

    // Saved projects that no active task uses. These are the ones cleaned out below.
    val projectListWithUnused = ProjectUtils.getAvailableProjects(context, false)
        .filterNot(projectsFromTaskList::contains)
        .fromFilteredList()
    // When every saved project is still in use, nothing is saved, removed or shown.
    if (projectListWithUnused.isEmpty()) return@withContext projectsFromTaskList

    // Only the projects used in active tasks are kept in the project list
    ProjectUtils.saveProjects(context, projectsFromTaskList)

    // Remove the unused projects from recent list
    ProjectUtils.removeRecentProjects(context, projectListWithUnused)


    // Remove unused projects from the default project context
    if (projectListWithUnused.isNotEmpty()) {
        val defaultProjectContext = AppPreferences.getDefaultProjectContext(context)
        defaultProjectContext.removeAll(projectListWithUnused)
        AppPreferences.setDefaultProjectContext(context, defaultProjectContext)
    }


    // The toast must be shown on the main thread, so only this step leaves the IO dispatcher.
    withContext(Dispatchers.Main) {
        Toast.makeText(context,
            context.getString(R.string.toast_cleaned_projects, projectListWithUnused.size),
            Toast.LENGTH_LONG).show()
    }

    projectsFromTaskList
}
