package net.c306.ttsuper.view.ui.addTask

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import net.c306.ttsuper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditTaskTest {
    // The arguments the detail card's edit button and the list's EDIT swipe pass
    private fun args(id: Int, line: String) = Bundle().apply { putInt("task_id", id); putString("original_string", line) }

    @Test
    fun anEditedLineKeepsTheTaskIdAndCreatedDate() {
        val qa = QuickAddSheet(args(7, "(A) 2026-01-02 Buy milk +home"))
        qa.addTask(7, "(A) 2026-01-02 Buy milk +home")
        assertEquals("(A) Buy milk +home", qa.text())
        // The app has no full editor: its button (which fell through to clearing the task) isn't offered
        assertFalse(qa.sheet.binding.quickAddTaskOpenInActivityButton.isShown)

        qa.type("(C) Buy oat milk +home due:2026-02-01")
        qa.sheet.binding.quickAddTaskSubmitButton.performClick()
        qa.idle()

        // The row is changed in place, not added; the sheet closes
        val task = qa.tasksWhen { it.single().originalString.contains("oat") }.single()
        assertEquals(7, task.id)
        assertEquals("(C) 2026-01-02 Buy oat milk +home due:2026-02-01", task.originalString)
        val nav = NavHostFragment.findNavController(qa.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!)
        assertEquals(R.id.taskListFragment, nav.currentDestination?.id)
    }

    @Test
    fun anUnchangedLineIsNotSaved() {
        val qa = QuickAddSheet(args(7, "(A) 2026-01-02 Buy milk +home"))
        qa.addTask(7, "(A) 2026-01-02 Buy milk +home")
        qa.sheet.binding.quickAddTaskSubmitButton.performClick()
        assertNull(qa.selection.editingTask.value)
        assertEquals(listOf("(A) 2026-01-02 Buy milk +home"), qa.tasksWhen { false }.map { it.originalString })
    }
}
