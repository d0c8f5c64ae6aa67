/*
 * Merges projects from active tasks into the saved project list, or rebuilds the list from tasks
 * alone when replaceExisting is true. It then drops recent projects no longer in that list and
 * returns the list sorted case-insensitively, all on the IO dispatcher.
 */
package app.projects

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.c306.ttsuper.database.TaskDatabase
import java.util.Locale

suspend fun Context.updateProjectListFromTasks(
    replaceExisting: Boolean?,
): TagList = withContext(Dispatchers.IO) {
    val existingProjects: TagList
    // A null value counts as false, so the existing projects are kept.
    val replaceExistingBool = replaceExisting ?: false
    val taskDao = TaskDatabase.getTaskDao(this@updateProjectListFromTasks)
    val activeProjects = taskDao.getActiveProjects()

    existingProjects =
        if (replaceExistingBool) TagList(emptyList()) // Create empty list.
        else ProjectUtils.getAvailableProjects(this@updateProjectListFromTasks, false)


    val newProjects = activeProjects.filter { it.isNotBlank() && !existingProjects.contains(it) }
    if (newProjects.isNotEmpty() && newProjects.any { !existingProjects.contains(it) }) {
        existingProjects.addAll(newProjects)
        ProjectUtils.saveProjects(this@updateProjectListFromTasks, existingProjects)
    }

    // Remove unused projects from recent project list.
    val recentProjects = ProjectUtils.loadRecentProjects(
        ProjectUtils.getPreferences(this@updateProjectListFromTasks)
    )
    if (recentProjects.any { !existingProjects.contains(it) }) {
        recentProjects.removeAll { !existingProjects.contains(it) }

        // Update list of recent projects
        if (recentProjects.isNotEmpty()) {
            // The recents are reversed, and only the last three of that reversed order are kept.
            // For example, [a,b,c,d,e] becomes [e,d,c,b,a] and then [c,b,a].
            var updatedRecentProjects = ArrayList(recentProjects.reversed())
            if (updatedRecentProjects.size > 3) {
                updatedRecentProjects = ArrayList(updatedRecentProjects.takeLast(3))
            }
            // Store recents list back into preferences
            val editor = ProjectUtils.getPreferences(this@updateProjectListFromTasks).edit()
            editor.putString("key_recent_projects", updatedRecentProjects.fromFilteredList().joinToString(","))
            editor.apply()
        }
    }

    // Sorting compares lowercase forms in the default locale, so [beta, Alpha] returns [Alpha,
    // beta].
    existingProjects.sortedBy { it.lowercase(Locale.getDefault()) }.fromFilteredList()
}
