/*
 * Gathers shared helpers: regexes for parts of a task line, path normalisation, timestamp
 * formatting, small value types and enums, and the seeding of starter tasks. insertDefaultTasks is
 * the only part that touches storage. It reads the task database and the project list in
 * preferences, and writes to both.
 */
package net.c306.ttsuper.utility

import android.content.Context
import android.os.Build
import kotlinx.coroutines.withContext
import net.c306.ttsuper.R
import net.c306.ttsuper.database.TaskDatabase
import app.projects.ProjectUtils
import app.projects.fromFilteredList
import app.todo.TodoFormat
import kotlinx.coroutines.Dispatchers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {

    /**
     * Matches each run of two or more spaces.
     */
    val SPACE_RUN_PATTERN = Regex(" {2,}")

    /** Matches [tag] only as a whole word of a task line, not inside a longer tag or word. */
    fun wholeTagPattern(tag: String) = Regex("(?<!\\S)" + Regex.escape(tag) + "(?!\\S)")

    /**
     * Normalize a file path.
     * - Always use forward slashes for separators.
     * - If [isCloud] is true, remove any leading '/'.
     * - If [isCloud] is false, ensure a leading '/' is present.
     *
     * This does not canonicalize '.' or '..' segments.
     */
    fun normalizePath(filePath: String, isCloud: Boolean = false): String {
        // Backslashes become forward slashes first, so "a\\b" with isCloud false ends as "/a/b".
        var normalized = filePath.replace('\\', '/')
        // Blank input is returned without a leading slash being added.
        if (normalized.isBlank()) return normalized
        return when {
            // removePrefix drops a single slash only, so "//a" with isCloud true becomes "/a".
            isCloud && normalized.startsWith("/") -> normalized.removePrefix("/")
            !isCloud && !normalized.startsWith("/") -> "/$normalized"
            else -> normalized
        }
    }

    fun isAndroid10OrNewer(): Boolean {
        // Q is API level 29.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    data class UndoState(val newTaskString: String, val originalTaskString: String)

    enum class FileKind {
        TaskFile, ArchiveFile
    }

    data class UserDetails(
        @JvmField val displayName: String = "",
        @JvmField val email: String = "",
        @JvmField val profilePhoto: String = ""
    ) {
        /**
         * profilePhoto is ignored, so details holding only a photo still count as empty.
         */
        fun isEmpty(): Boolean {
            return this.displayName.isBlank() && this.email.isBlank()
        }
    }

    // Enum for Action
    enum class TaskAction {
        CREATE_NEW,
        EDIT,
        CHANGE_PRIORITY,
        CHANGE_PROJECTS,
        CHANGE_DUE_DATE,
        DELETE,
        TOGGLE_COMPLETE
    }

    // Enum for FileStatus
    enum class FileStatus {
        NOT_CONNECTED,
        NO_FILE,
        READY
    }

    // Enum for TaskStatusFilter
    enum class TaskStatusFilter(val value: Int) {
        PENDING(0),
        COMPLETE(1),
        ALL(2),
        DUE(3);

        companion object {
            /**
             * fromValue returns null for any number without a constant, such as 4.
             */
            private val map = values().associateBy(TaskStatusFilter::value)
            fun fromValue(type: Int) = map[type]
        }
    }

    fun formatTimestamp(time: Date = Date()): String {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // output is an 8-digit date, an underscore, then a 6-digit 24-hour time.
        return SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(time)
    }

    /**
     * Group 2 is "pri:", group 3 is the single capital letter, and groups 1 and 4 capture empty
     * word boundaries.
     */
    val PRI_TAG_PATTERN = "(\\b)(pri:)([A-Z])(\\b)".toRegex()

    suspend fun insertDefaultTasks(context: Context) {
        withContext<Unit>(Dispatchers.IO) {
            val appContext = context.applicationContext
            val taskDB = TaskDatabase.getTaskDao(appContext)
            // Seeds only when there are no active tasks, so calling it again after tasks exist
            // changes nothing.
            if (taskDB.getActiveTasks().isNotEmpty()) return@withContext
            val defaultTasks = appContext.resources.getStringArray(R.array.default_tasks)
                .joinToString("\n")
            val tasks = TodoFormat.parseTasks(defaultTasks, true)
            val projects = TodoFormat.collectProjects(tasks)
            // Default tags join the project list even if none of the starter tasks use them.
            projects.addAll(ProjectUtils.DEFAULT_TAGS)

            taskDB.insertTasks(tasks)
            ProjectUtils.getPreferences(appContext).run {
                val oldProjects = (getStringSet("projectList", emptySet()) ?: emptySet()).toMutableList()
                val addedProjects = ArrayList<String>()

                projects.forEach {
                    // Skips blank names and names already stored; repeats within projects are
                    // collapsed when the list is saved as a set.
                    if (it.isNotBlank() && !oldProjects.contains(it)) {
                        addedProjects.add(it)
                    }
                }

                if (addedProjects.isEmpty()) {
                    oldProjects.sortedWith(String.CASE_INSENSITIVE_ORDER).fromFilteredList()
                } else {
                    oldProjects.addAll(addedProjects)
                    // Preferences are written only when a new project was found, with commit on
                    // the IO thread.
                    with(this@run.edit()) {
                        this.putStringSet("projectList", oldProjects.toSet())
                        commit()
                    }
                    oldProjects.sortedWith(String.CASE_INSENSITIVE_ORDER).fromFilteredList()
                }
            }
        }
    }

    /**
     * Matches a leading priority such as "(A) ", with the letter in group 1 and one or more spaces
     * after it.
     */
    val PRIORITY_PREFIX_PATTERN = "^\\(([A-Z])\\) +".toRegex()
    /**
     * Index 0 is "None" and indexes 1 to 26 map to A to Z, so index 3 gives 'A'.code + 2, which is
     * "C".
     */
    val PRIORITY_LABELS = Array(27) { if (it == 0) "None" else ('A'.code + it - 1).toChar().toString() }


}
