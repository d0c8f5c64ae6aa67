/*
 * Checks task completion. Completing a task through MainActivity writes the done line, and the
 * snackbar's undo restores the old line. Saving a recurring task as completed with recurrence on
 * adds its next instance. start empties the database, inserts one parsed line and builds
 * MainActivity. tasks reads the database directly, and waitFor polls while idling the main looper,
 * so the asynchronous saves can be awaited.
 */
package net.c306.ttsuper.view.ui

import net.c306.ttsuper.TestHost
import android.os.Looper
import android.widget.Button
import app.store.AppPrefs
import app.task.dao.SaveTaskRequest
import app.todo.TodoFormat
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.database.TaskAction
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.task.TodoTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ToggleCompletedTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its app and DAO from here.
     */
    private val app = TestHost.start()
    private val dao = TaskDatabase.getTaskDao(app)

    private fun start(line: String): MainActivity {
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        // Emptying first means single() below sees only this line.
        runBlocking { dao.deleteAllTasks(); dao.insertTasks(TodoFormat.parseTasks(line, false)) }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun tasks(): List<TodoTask> = runBlocking { dao.getAllTasks() }

    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(100)
        }
        return false
    }

    @Test
    fun completingATaskWritesTheDoneLineAndUndoPutsBackTheOldOne() {
        val activity = start("(A) Buy milk +home")
        val today = TodoFormat.formatDate(Date())

        // As the list's swipe does: the task as shown, the action, archiving as set, undo on
        activity.toggleTasksCompleted(tasks(), TaskAction.ACTION_MARK_COMPLETED, false, null, null, false)
        // The completion is saved asynchronously, so the database is polled until the row is done.
        assertTrue(tasks().toString(), waitFor { tasks().single().completed })
        val done = tasks().single()
        // A done line starts with x and the completion date, so the priority moves from the front
        // into a pri:A tag.
        assertEquals("x $today Buy milk +home pri:A", done.originalString)
        assertEquals(today, TodoFormat.formatDate(done.completedDate!!))

        // Undo on the snackbar
        assertTrue(waitFor { activity.drawerViewModel.snackbars.value?.lastOrNull()?.isShown == true })
        val snackbar = activity.drawerViewModel.snackbars.value!!.last()
        snackbar.view.findViewById<Button>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        assertTrue(tasks().toString(), waitFor { !tasks().single().completed })
        // Undo brings back the original line, with the priority in front again.
        assertEquals("(A) Buy milk +home", tasks().single().originalString)
    }

    @Test
    fun completingARecurringTaskWithRecurrenceOnAddsTheNextOne() {
        // Recurrence on (premium with the recurring setting): the in-app path passes true here
        val task = TodoFormat.instance.parseTask("Water plants due:2026-01-05 rec:+1w", false)
        runBlocking {
            dao.deleteAllTasks()
            dao.insertTask(task)
            val saved = dao.getAllTasks().single()
            // The copy keeps the saved row's id and fields and marks it completed as of now.
            val done = saved.copy(completed = true, completedDate = Date())
            dao.saveTaskToDatabase(listOf(SaveTaskRequest(done, TaskAction.ACTION_MARK_COMPLETED)), true, false)
        }
        val lines = tasks().map { it.originalString }
        assertEquals(lines.toString(), 2, lines.size)
        assertTrue(lines.toString(), lines.any { it.startsWith("x ") })
        // The new task is due seven days after the original and keeps rec:+1w, while the completed
        // one stays as an x line.
        assertTrue(lines.toString(), lines.any { !it.startsWith("x ") && "due:2026-01-12" in it && "rec:+1w" in it })
    }
}
