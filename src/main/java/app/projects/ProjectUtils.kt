package app.projects

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.utility.AppPreferences
import net.c306.ttsuper.utility.PreferenceStore
import java.util.Locale

/**
 * Keeps the project list as a string set under "projectList" and up to three recent projects as
 * one comma-joined string, both in the APP_DATA preferences.
 */
object ProjectUtils : PreferenceStore() {
    val DEFAULT_TAGS = setOf(
        "@home",
        "@work",
        "@school",
        "#plan",
        "#design",
        "#schedule",
        "#diy",
        "+quicktask"
    )

    data class ProjectUpdateResult(
        val taskListUpdated: Boolean, val updatedProjectList: TagList
    )


    fun getPreferences(context: Context): SharedPreferences {
        return getPreferences(context, StorageType.APP_DATA)
    }

    /**
     * Adds a project to the available projects list, unless it is blank or already present.
     *
     * @param context required context
     * @param projectName the name of the project tag (e.g. '@work', '#partyplan') to be added to the project list
     * @param updateRecentList whether the new project is also added to the recent projects
     * @return the sorted project list, or all projects including the recent ones if the recent list was updated
     */
    fun addProject(
        context: Context,
        projectName: String,
        updateRecentList: Boolean
    ): TagList {
        val prefs = getPreferences(context)

        // SharedPreferences does not allow changes to the set it returns, so edits are made on a
        // copied list.
        val projectList = (prefs!!.getStringSet("projectList", mutableSetOf<String>())
            ?: mutableSetOf<String>()).toMutableList()

        // Blank names and names already listed are not saved; the current list is returned sorted
        // instead.
        if (!projectName.isBlank()) {
            if (!projectList.contains(projectName)) {
                projectList += projectName
                val editor = prefs.edit()
                editor!!.putStringSet(
                    "projectList", projectList.toSet()
                )
                // The new list is written synchronously before the recent list is updated and read
                // back.
                editor.commit()
                if (updateRecentList) {
                    addRecentProject(prefs, projectName)
                    return getAllProjects(prefs)
                } else {
                    // Sorting uses lowercased names, so "@Work" and "@work" sort next to each
                    // other.
                    return (projectList.sortedBy { it.lowercase(Locale.getDefault()) })
                        .fromFilteredList()
                }
            }
        }

        return (projectList.sortedBy { it.lowercase(Locale.getDefault()) }).fromFilteredList()
    }

    /**
     * Updates an existing project or adds a new project. If an existing project is updated, the todo list is updated.
     *
     * @param context required context
     * @param oldProjectName the name of the current project
     * @param newProjectName the new name of the project
     */
    internal suspend fun updateProject(
        context: Context, oldProjectName: String, newProjectName: String
    ): ProjectUpdateResult {
        val prefs = getPreferences(context)

        val projectList = (prefs!!.getStringSet("projectList", mutableSetOf<String>())
            ?: mutableSetOf<String>()).toMutableList()

        val oldProjectIndex = projectList.indexOf(oldProjectName)

        // A found name is renamed in place, so the list keeps its order and tasks are rewritten;
        // an unknown old name only appends the new one.
        if (oldProjectIndex > -1) {
            //update list of tags
            projectList[oldProjectIndex] = newProjectName
            //update all tasks
            withContext(Dispatchers.IO) {
                context.updateProjectInAllTasks(oldProjectName, newProjectName)
            }
        } else {
            projectList += newProjectName
        }

        val editor = prefs.edit()
        editor!!.putStringSet(
            "projectList", projectList.toSet()
        )
        editor.apply()

        //project default contexts to be updated
        if (!oldProjectName.isBlank()) {
            val defaultContext =
                AppPreferences.getDefaultProjectContext(context)
            if (defaultContext.contains(oldProjectName)) {
                defaultContext.remove(oldProjectName)
                defaultContext.add(newProjectName)
                AppPreferences.setDefaultProjectContext(
                    context, defaultContext
                )
            }
        }

        //updated the recent project list
        if (!oldProjectName.isBlank()) {
            val pref = ProjectUtils.getPreferences(context)
            val recentProjects = loadRecentProjects(pref)
            if (recentProjects.contains(oldProjectName)) {
                recentProjects.remove(oldProjectName)
                // The renamed project is appended, so it moves to the end of the recent list.
                recentProjects += newProjectName
                saveRecentProjects(pref, recentProjects, false)
            }
        }

        // taskListUpdated is true only when an existing project was renamed.
        return ProjectUpdateResult(
            oldProjectIndex > -1,
            projectList.sortedBy { it.lowercase(Locale.getDefault()) }.fromFilteredList()
        )
    }

    /**
     * Deletes an existing project and updates the list of todo tasks
     *
     * @param context required context
     * @param projectName the name of the current project
     * @return ProjectUpdateResult containing a boolean indicator of whether the project was found and removed,
     * and the updated project list
     */
    internal suspend fun deleteProject(
        context: Context, projectName: String
    ): ProjectUpdateResult {
        val prefs = getPreferences(context)

        val projectList = (prefs!!.getStringSet("projectList", mutableSetOf<String>())
            ?: mutableSetOf<String>()).toMutableList()

        val oldProjectIndex = projectList.indexOf(projectName)

        // An unknown name changes nothing: tasks and preferences are untouched and the result is
        // false.
        if (oldProjectIndex == -1) {
            return ProjectUpdateResult(
                false,
                projectList.sortedBy { it.lowercase(Locale.getDefault()) }.fromFilteredList()
            )
        }

        //remove from list of projects and update all tasks
        projectList.removeAt(oldProjectIndex)
        withContext(Dispatchers.IO) {
            context.removeProjectFromAllTasks(projectName)
        }

        //update project list
        val editor = prefs.edit()
        editor!!.putStringSet(
            "projectList", projectList.toSet()
        )
        editor.apply()

        //updated the recent project list
        val removedProjects = TagList(projectName)
        removeRecentProjects(context, removedProjects)

        //update default tags
        // if projectName to be deleted is in the default tags
        // use removeAll() to make sure all instances are removed.
        if (removedProjects.isNotEmpty()) {
            val defaultProjects =
                AppPreferences.getDefaultProjectContext(context)
            // removeAll drops every copy of the name, not just the first.
            defaultProjects.removeAll(removedProjects)
            AppPreferences.setDefaultProjectContext(
                context, defaultProjects
            )
        }

        return ProjectUpdateResult(
            true,
            projectList.sortedBy { it.lowercase(Locale.getDefault()) }.fromFilteredList()
        )

    }

    fun saveProjects(context: Context, projectList: TagList) {
        val prefs = getPreferences(context)
        val editor = prefs!!.edit()
        editor!!.putStringSet(
            "projectList", projectList.toSet()
        )
        editor.apply()
    }

    private fun saveRecentProjects(prefs: SharedPreferences, projectList: TagList, sync: Boolean) {
        val editor = prefs.edit()

        editor.putString(
            "key_recent_projects", projectList.joinToString(",")
        )
        if (sync) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    internal fun getAllProjects(prefs: SharedPreferences): TagList {
        // Defaults are returned only while the stored list is missing or empty; once any project
        // is stored they no longer appear.
        var projectList =
            DEFAULT_TAGS.sortedBy { it.lowercase(Locale.getDefault()) }.fromFilteredList()

        val projectsFromPrefs = (prefs!!.getStringSet("projectList", null)
            ?: mutableSetOf<String>())
            .sortedBy { it.lowercase(Locale.getDefault()) }
            .toMutableList()

        if (projectsFromPrefs.isNotEmpty()) {

            val recentProjects = loadRecentProjects(prefs)
            // distinct keeps the first copy, so recent projects lead: recent [#b] with stored [#a,
            // #b] gives [#b, #a].
            projectsFromPrefs.addAll(0, recentProjects)
            return projectsFromPrefs.filter { it.isNotBlank() }.distinct().fromFilteredList()
        }

        return projectList
    }

    fun getAvailableProjects(context: Context, defaultProjectContext: Boolean): TagList {
        var projectList: TagList =
            if (defaultProjectContext) DEFAULT_TAGS.filter { it.isNotBlank() }
                .sortedBy { it.lowercase(Locale.getDefault()) }.fromFilteredList()
            else TagList(emptyList())

        val projectsFromPrefs = (getPreferences(context)!!.getStringSet("projectList", null))

        // Any stored set, even an empty one, replaces the defaults.
        if (projectsFromPrefs != null) {
            projectList = projectsFromPrefs.filter { it.isNotBlank() }
                .sortedBy { it.lowercase(Locale.getDefault()) }.fromFilteredList()
        }

        return projectList
    }

    fun loadRecentProjects(prefs: SharedPreferences?): TagList {
        return prefs!!.getString("key_recent_projects", "")?.toEmptyMutableStringList()
            ?.fromFilteredList() ?: TagList(emptyList())
    }

    @SuppressLint("ApplySharedPref")
    fun addRecentProject(prefs: SharedPreferences, project: String) {

        var recentProjects = loadRecentProjects(prefs)

        if (recentProjects.isNotEmpty()) {
            // If the project is already first, nothing is written.
            if (project == recentProjects.get(0)) return
        }

        recentProjects.add(0, project)
        // The older copy is dropped: [#a, #b, #c] plus #c gives [#c, #a, #b].
        recentProjects = recentProjects.distinct().fromFilteredList()
        // keep at most 3 recent projects
        if (recentProjects.size > 3) {
            recentProjects.removeAt(recentProjects.size - 1)
        }

        // Written with commit so getAllProjects in addProject reads the new order.
        saveRecentProjects(prefs, recentProjects, true)
    }

    fun prependRecentProjects(context: Context, ps: TagList) {
        if (ps.isEmpty()) return
        val prefs = getPreferences(context)

        val recentProjects = loadRecentProjects(prefs)
        // The new projects go to the front in their given order: recent [#a, #b, #c] with [#d, #a]
        // gives [#d, #a, #b].
        recentProjects.addAll(0, ps)

        var uniqueProjects = recentProjects.distinct().fromFilteredList()

        // keep at most 3 recent projects
        if (uniqueProjects.size > 3) {
            uniqueProjects = uniqueProjects.take(3).fromFilteredList()
        }

        saveRecentProjects(prefs, uniqueProjects, false)
    }

    fun removeRecentProjects(context: Context, tagsToRemove: TagList) {
        if (tagsToRemove.isEmpty()) return
        val prefs = getPreferences(context)
        val recentProjects = loadRecentProjects(prefs)

        recentProjects.removeAll(tagsToRemove)

        saveRecentProjects(prefs, recentProjects, false)
    }


    /**
     * Returns only projects present in every task: {+a, +b} and {+a} give [+a]; an empty task list
     * gives an empty result.
     */
    fun getProjectsFromTasks(todoTasks: List<TodoTask>?): TagList {
        val projects: MutableList<String?> = ArrayList<String?>()
        for (todoTask in todoTasks!!) {
            projects.addAll(todoTask.projects)
        }

        // projects shared by all tasks
        val commonProjects: MutableList<String?> = ArrayList<String?>()
        for (project in projects.distinct()) {
            if (todoTasks.all { it.projects.contains(project) }) {
                commonProjects.add(project)
            }
        }

        return commonProjects.fromFilteredList()
    }
}
