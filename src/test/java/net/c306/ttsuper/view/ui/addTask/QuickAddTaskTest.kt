package net.c306.ttsuper.view.ui.addTask

import app.billing.model.SelectionViewModel.EditTarget
import app.projects.ProjectUtils
import app.todo.TodoFormat
import net.c306.ttsuper.view.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class QuickAddTaskTest {
    private val today = TodoFormat.formatDate(Date())

    @Test
    fun aTypedLineIsSubmittedAsANewTaskWithACreatedDate() {
        val qa = QuickAddSheet()
        qa.type("(B) Call mum +family due:2026-12-20")
        qa.sheet.binding.quickAddTaskSubmitButton.performClick()
        qa.idle()

        // The main activity saves it as a new task, not yet written to the todo file
        val task = qa.tasksWhen { it.isNotEmpty() }.single()
        assertEquals("(B) $today Call mum +family due:2026-12-20", task.originalString)
        assertFalse(task.synced)
        // The new project is remembered and the sheet is cleared for the next task
        assertTrue(ProjectUtils.getAvailableProjects(qa.activity, false).contains("+family"))
        assertEquals("", qa.text().trim())
    }

    @Test
    fun submitAsCompletedAddsADoneTaskAndBlankTextAddsNothing() {
        val qa = QuickAddSheet()
        qa.sheet.binding.quickAddTaskSubmitButton.performClick()
        assertEquals(emptyList<Any>(), qa.tasksWhen { it.isNotEmpty() })

        qa.type("Pay rent")
        qa.sheet.binding.quickAddTaskSubmitAsCompletedButton.performClick()
        val task = qa.tasksWhen { it.isNotEmpty() }.single()
        assertEquals("x $today $today Pay rent", task.originalString)
        assertTrue(task.completed)
        // archive_on_complete is off by default: the done task stays in todo.txt
        assertFalse(task.archived)
    }
}
