package app.task.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.calendar.SearchViewModel
import logging.AppLogger
import app.projects.TagList
import app.projects.TagListKt.fromFilteredList
import app.todo.TodoFormat
import net.c306.ttsuper.database.TaskAction.ACTION_DELETE_TASK
import net.c306.ttsuper.database.TaskAction.ACTION_MARK_COMPLETED
import net.c306.ttsuper.database.TaskAction.ACTION_MARK_INCOMPLETE
import net.c306.ttsuper.database.TaskAction.ACTION_SAVE_NEW
import net.c306.ttsuper.database.TaskAction.ACTION_UNDELETE_TASK
import net.c306.ttsuper.database.TaskAction.ACTION_UPDATE_TASK
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.task.Recurrence
import net.c306.ttsuper.task.TodoTask
import java.util.Date

@Dao
abstract class TaskDao {

    @RawQuery(observedEntities = [TodoTask::class])
    abstract fun getTasksPagedFactory(query: SupportSQLiteQuery): DataSource.Factory<Int, TodoTask>
    @RawQuery
    abstract fun queryTasks(query: SupportSQLiteQuery): List<TodoTask>
    @Query("SELECT * FROM todotasks WHERE completed = 0 AND deleted = 0")
    abstract suspend fun getActiveTasks(): List<TodoTask>
    @Query("SELECT * FROM todotasks WHERE completed = 1 AND deleted = 0")
    abstract suspend fun getCompletedTasks(): List<TodoTask>
    /**
     * deleteTask always resets completed to 0, so this counts the soft-deleted tasks.
     */
    @Query("SELECT count(id) FROM todotasks WHERE completed = 0 AND deleted = 1")
    abstract suspend fun countDeletedTasks(): Int
    @Query("SELECT count(id) FROM todotasks WHERE completed = 1 AND deleted = 0")
    abstract suspend fun countCompletedTasks(): Int
    @Query("SELECT * FROM todotasks")
    abstract suspend fun getAllTasks(): List<TodoTask>
    @Query("SELECT * FROM todotasks where id = :taskId")
    abstract suspend fun getTaskById(taskId: Int): TodoTask?

    @Query("SELECT * FROM todotasks WHERE description LIKE :pattern")
    abstract suspend fun queryTasksByPattern(pattern: String): List<TodoTask>
    @Query("SELECT count(id) FROM todotasks")
    abstract suspend fun countTasks(): Int
    /**
     * The raw query must select a single numeric column, as the count queries built with countOnly
     * = true are meant to do.
     */
    @RawQuery
    abstract suspend fun countTasksMatching(query: SupportSQLiteQuery): Int

    @RawQuery
    abstract fun countTasksLive(query: SupportSQLiteQuery): LiveData<Int>

    /**
     * Takes the text before the first comma as the project name. For "home,work" INSTR gives 5,
     * and SUBSTR from 0 with length 5 yields "home". A value with no comma gives INSTR 0 and so an
     * empty name.
     */
    @Query("SELECT SUBSTR(projects, 0, INSTR(projects, ',')) as name, count(projects) as count FROM todotasks WHERE LENGTH(projects) > 0 AND completed = 0 AND deleted = 0 GROUP BY name ORDER BY name ASC")
    abstract suspend fun getProjectSummaries(): List<TagList>
    /**
     * Flattens the summaries into names, drops blank ones such as the empty name from comma-free
     * values, and removes duplicates through a set before building one TagList.
     */
    suspend fun getActiveProjects(): TagList = fromFilteredList(getProjectSummaries().flatMap { it }.filter { !it.isBlank() }.toSet().toList())
    /**
     * The count SQL is built from the search state after it is adjusted by the completed flag,
     * with countOnly so the query returns a single number.
     */
    suspend fun countSearchResults(state: SearchState, shouldIncludeCompleted: Boolean): Int =
            state.updateThreshold(shouldIncludeCompleted).toListQuery(countOnly = true).let { query ->
                countTasksMatching(SimpleSQLiteQuery(query))
            }

    /**
     * Finds tasks whose description contains the given text
     */
    suspend fun searchTasks(text: String): List<TodoTask> = queryTasksByPattern("%$text%")

    @Query("SELECT dueDate, thresholdDate, createdDate FROM todotasks")
    abstract fun getProjectsLive(): LiveData<List<SearchViewModel.TaskDates>>

    /**
     * Runs the same count query as countSearchResults but returns it as LiveData. JvmOverloads
     * lets Java callers use the default arguments.
     */
    @JvmOverloads
    fun searchLiveData(state: SearchState = SearchState(), shouldIncludeCompleted: Boolean = false): LiveData<Int> =
            state.updateThreshold(shouldIncludeCompleted).toListQuery(countOnly = true).let { query ->
                countTasksLive(SimpleSQLiteQuery(query))
            }

    /**
     * Insert a task into the database
     */
    @Insert
    abstract suspend fun insertTask(task: TodoTask)
    @Insert
    abstract suspend fun insertTasks(task: List<TodoTask>)

    @Query("UPDATE todotasks SET completed = :completed, originalString = :originalString, completedDate = :completedDate WHERE id = :id")
    abstract suspend fun updateCompletion(
            id: Int,
            completed: Boolean,
            completedDate: Date?,
            originalString: String,
            recreate: Boolean
    ): Int

    /**
     * The row stays in the table, and undeleteTask clears both flags, so a restored task comes
     * back incomplete.
     */
    @Query("UPDATE todotasks SET completed = 0, deleted = 1 WHERE id = :taskId")
    abstract suspend fun deleteTask(taskId: Int): Int

    @Query("UPDATE todotasks SET completed = 0, deleted = 0 WHERE id = :taskId")
    abstract suspend fun undeleteTask(taskId: Int): Int

    @Query("DELETE FROM todotasks")
    abstract suspend fun deleteAllTasks()

    /**
     * Only marks completed rows. Calling deleteArchived afterwards removes them, so running the
     * two in that order purges completed tasks.
     */
    @Query("UPDATE todotasks SET archived = 1 WHERE completed = 1")
    abstract suspend fun archiveCompleted(): Int

    @Query("DELETE FROM todotasks WHERE archived = 1")
    abstract suspend fun deleteArchived()

    /**
     * projects is stored as one string, which saveTaskToDatabase builds with
     * toCommaSpaceSeparatedString.
     */
    @Query("UPDATE todotasks SET completed = :completed, completedDate = :completedDate, createdDate = :createdDate, description = :description, dueDate = :dueDate, " +
            "thresholdDate = :thresholdDate, priority = :priority, projects = :projects, originalString = :originalString, recurrance = :recurrance WHERE id = :id")
    abstract suspend fun updateTask(
            id: Int, completed: Boolean, completedDate: Date?, createdDate: Date?, description: String,
            dueDate: Date?, thresholdDate: Date?, originalString: String, priority: Char?, projects: String, recurrance: Recurrence?
    ): Int

    @Query("DELETE FROM todotasks")
    abstract suspend fun resetDatabase()

    /**
     * Clearing first and then inserting leaves the table holding exactly the given list. The
     * method is open, so subclasses can override it.
     */
    open suspend fun saveTasks(tasks: List<TodoTask>) {
        resetDatabase()
        insertTasks(tasks)
    }

/**
 * Applies each request's action to the database and returns the results.
 * Returns an empty list if a task that is not new has no ID.
 */
suspend fun saveTaskToDatabase(tasks: List<SaveTaskRequest>, shouldIncludeCompleted: Boolean, keepCompleted: Boolean = false): List<SaveResult> {
    if (tasks.isEmpty()) return listOf()
    return tasks.map { (updatedTask, taskAction) ->
        val oldTaskId = updatedTask.id
        // Every action except saving a new task needs an existing id. This return leaves
        // saveTaskToDatabase itself, so the whole call yields an empty list, while writes from
        // earlier requests stay applied.
        if (taskAction != ACTION_SAVE_NEW && oldTaskId == 0) {
            return listOf()
        }

        var savedTask = updatedTask
        when (taskAction) {
            ACTION_DELETE_TASK -> deleteTask(oldTaskId)
            ACTION_MARK_COMPLETED -> {
                // Here taskId holds updateCompletion's count of updated rows, and keepCompleted is
                // passed as recreate.
                val taskId = updateCompletion(
                        oldTaskId,
                        true,
                        updatedTask.completedDate,
                        updatedTask.originalString,
                        keepCompleted
                )
                // The next instance of a recurring task is inserted only when
                // shouldIncludeCompleted is set.
                if (shouldIncludeCompleted) {
                    createNextOccurence(updatedTask)
                }
                taskId
            }
            ACTION_MARK_INCOMPLETE -> {
                updateCompletion(
                    oldTaskId,
                    false,
                    updatedTask.completedDate,
                    updatedTask.originalString,
                    false
                )
            }
            ACTION_SAVE_NEW -> {
                insertTask(updatedTask)
                // A task saved as already completed also spawns its next occurrence, under the
                // same flag.
                if (shouldIncludeCompleted && updatedTask.completed) {
                    createNextOccurence(updatedTask)
                }
            }
            ACTION_UPDATE_TASK -> {
                updateTask(oldTaskId,
                    updatedTask.completed,
                    updatedTask.completedDate,
                    updatedTask.createdDate,
                    updatedTask.description,
                    updatedTask.dueDate,
                    updatedTask.thresholdDate,
                    updatedTask.originalString,
                    updatedTask.priority,
                    updatedTask.projects.toCommaSpaceSeparatedString(),
                    updatedTask.recurrance
                )
            }
            ACTION_UNDELETE_TASK -> {
                undeleteTask(oldTaskId)
            }
            else -> {
                AppLogger.instance.log("Haven't implemented this action yet, $taskAction")
                savedTask = TodoTask()
            }
        }
        // Every other branch reports the request's task exactly as it was passed in.
        SaveResult(savedTask, taskAction)
    }
}

/**
 * Inserts a row only when the task recurs and nextOccurance yields a task; otherwise nothing is
 * written.
 */
suspend fun createNextOccurence(task: TodoTask) {
    if (task.recurrance != null) {
        task.nextOccurance()?.let {
            insertTask(it)
        }
    }
}

/**
 * Updates a list of tasks by creating new tasks as needed
 * Most tasks will keep their ID
 */
    suspend fun saveTaskIsComplete(requests: List<SetTaskIsCompleteRequest>, shouldIncludeCompleted: Boolean, keepCompleted: Boolean = false): List<SaveResult> {
        if (requests.isEmpty()) return listOf()
        val output = mutableListOf<SaveResult>()
        requests.forEach { request ->
            if (request.taskId != 0 && request.taskId != -1) {
                getTaskById(request.taskId)?.let { task ->
                    val done = request.isComplete
                    // Completing a task stamps the current time, and reopening it clears the
                    // completion date.
                    val updatedTask = task.copy(
                            completed = done,
                            completedDate = if (done) Date() else null
                    )
                    // Reformatting from the copy keeps the stored text in line with the new
                    // completion state.
                    updatedTask.originalString = TodoFormat.formatTask(updatedTask)
                    // Here recreate receives done && shouldIncludeCompleted.
                    updateCompletion(
                            request.taskId,
                            updatedTask.completed,
                            updatedTask.completedDate,
                            updatedTask.originalString,
                            done && shouldIncludeCompleted
                    )
                    // The next occurrence here depends on keepCompleted, whereas
                    // saveTaskToDatabase gates it on shouldIncludeCompleted.
                    if (done && keepCompleted) {
                        createNextOccurence(updatedTask)
                    }
                    // The result's action follows the requested state: isComplete true gives
                    // ACTION_MARK_COMPLETED, false gives ACTION_MARK_INCOMPLETE.
                    output.add(SaveResult(updatedTask, if (done) ACTION_MARK_COMPLETED else ACTION_MARK_INCOMPLETE))
                }
            }
        }
        return output
    }
}
