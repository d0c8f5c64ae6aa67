package net.c306.ttsuper.view.ui

import android.widget.TextView
import net.c306.ttsuper.R
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.view.ui.taskList.TaskListScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArchiveCompletedTest {
    @Test
    fun archiveInTheMainMenuMovesTheDoneTasksOutOfTheList() {
        val screen = TaskListScreen("x 2026-01-02 2026-01-01 Pay rent due:2026-01-05", "Call mum +family")
        // The done row gives its done and due dates, saying "Done" once
        val dates = screen.rows().single { (it.tag as TodoTask).completed }.findViewById<TextView>(R.id.task_dates)!!.text.toString()
        assertTrue(dates, dates.startsWith("Done ") && ", due " in dates && dates.lastIndexOf("Done") == 0)
        val (done, open) = screen.dbTasks().partition { it.completed }.let { it.first.single().id to it.second.single().id }
        val menu = MainMenu(screen.activity)
        assertTrue(menu.rows().keys.toString(), R.id.menu_action_archive in menu.rows())

        menu.click(R.id.menu_action_archive)

        // The done task is marked archived (out of the list and the todo file), the open one stays
        assertTrue(screen.waitFor { task(screen, done).archived })
        assertFalse(task(screen, open).archived)
        assertTrue(screen.waitFor { screen.rows().size == 1 })
        assertEquals("Call mum +family", (screen.rows().single().tag as TodoTask).originalString)
        // With nothing left to archive the menu no longer offers it
        assertFalse(R.id.menu_action_archive in MainMenu(screen.activity).rows())
    }

    private fun task(screen: TaskListScreen, id: Int) = runBlocking { screen.dao.getTaskById(id)!! }
}
