/*
 * Robolectric tests of saveTaskToDatabase batches on the task DAO. The first applies a bulk
 * delete, then its undo. The second places a task that was never inserted in the middle of a
 * delete batch. Each test empties the table first so rows from other tests don't count.
 */
package app.task.dao

import net.c306.ttsuper.TestHost
import app.todo.TodoFormat
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.database.TaskAction
import net.c306.ttsuper.database.TaskDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeleteTaskTest {
    private val dao = TaskDatabase.getTaskDao(TestHost.start())

    @Test
    fun deletedTasksLeaveTheListAndUndoBringsThemBack() = runBlocking {
        dao.deleteAllTasks()
        dao.insertTasks(TodoFormat.parseTasks("Buy milk +home\nCall the plumber @phone\nRead a book", false))
        // Keeps the two tasks without "Read", so the batch removes milk and plumber.
        val selected = dao.getAllTasks().filter { "Read" !in it.description }

        // Bulk delete as the confirmed delete action sends it, then its undo
        dao.saveTaskToDatabase(selected.map { SaveTaskRequest(it, TaskAction.ACTION_DELETE_TASK) }, false)
        // Deleted rows no longer appear in getAllTasks; only the unselected task is left.
        assertEquals(listOf("Read a book"), dao.getAllTasks().map { it.originalString })

        dao.saveTaskToDatabase(selected.map { SaveTaskRequest(it, TaskAction.ACTION_UNDELETE_TASK) }, false)
        // Undelete brings both back, giving three rows, and each row ends up marked synced.
        assertEquals(3, dao.getAllTasks().size)
        assertTrue(dao.getAllTasks().all { it.synced })
    }

    @Test
    fun aRequestForATaskWithoutIdChangesNothingAfterIt() = runBlocking {
        dao.deleteAllTasks()
        dao.insertTasks(TodoFormat.parseTasks("Buy milk\nRead a book", false))
        // Destructuring takes the first two rows returned, expected in insertion order: milk, then
        // book.
        val (milk, book) = dao.getAllTasks()
        // Parsed but never inserted, so this task has no database id.
        val unsaved = TodoFormat.instance.parseTask("Never saved", false)

        val results = dao.saveTaskToDatabase(listOf(SaveTaskRequest(milk, TaskAction.ACTION_DELETE_TASK),
            SaveTaskRequest(unsaved, TaskAction.ACTION_DELETE_TASK), SaveTaskRequest(book, TaskAction.ACTION_DELETE_TASK)), false)
        // The result is empty and the book survives. Milk, before the id-less request, is deleted;
        // book, after it, is left alone.
        assertTrue(results.isEmpty())
        assertEquals(listOf("Read a book"), dao.getAllTasks().map { it.originalString })
    }
}
