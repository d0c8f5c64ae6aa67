package net.c306.ttsuper.view.ui.addTask

import android.app.DatePickerDialog
import android.content.DialogInterface
import app.billing.model.SelectionViewModel.EditTarget
import app.projects.ProjectUtils
import app.todo.TodoFormat
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.selectorDialogs.DateChooserDialogFragment
import net.c306.ttsuper.view.ui.selectorDialogs.FrequentDateChooserDialogFragment
import net.c306.ttsuper.view.ui.selectorDialogs.PriorityChooserFragment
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

    // J20: Due date, "Pick a date…": the picker stays until a date is set; the choosers open after it
    @Test
    fun aDatePickedThroughPickADateIsTheTasksDueDateAndTheChoosersStillOpen() {
        val qa = QuickAddSheet()
        qa.type("Water plants")
        val frequent = qa.open<FrequentDateChooserDialogFragment>(qa.sheet.binding.quickAddTaskDueDateButton)
        val list = (frequent.dialog as androidx.appcompat.app.AlertDialog).listView
        val position = (0 until list.adapter.count).single { list.adapter.getItem(it) == "Pick a date…" }
        list.performItemClick(list.getChildAt(position) ?: list, position, position.toLong())
        qa.idle()

        val picker = qa.chooser<DateChooserDialogFragment>().dialog as DatePickerDialog
        assertTrue(picker.isShowing)
        picker.updateDate(2026, 11, 20)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        qa.idle()
        assertEquals("Water plants due:2026-12-20", qa.text().trim())

        // The next chooser opens from the sheet, and its answer reaches the sheet
        val priority = qa.open<PriorityChooserFragment>(qa.sheet.binding.quickAddTaskPriorityButton)
        val items = (priority.dialog as androidx.appcompat.app.AlertDialog).listView
        items.performItemClick(items.getChildAt(2) ?: items, 2, 2L)
        qa.idle()
        qa.sheet.binding.quickAddTaskSubmitButton.performClick()
        assertEquals("(B) $today Water plants due:2026-12-20", qa.tasksWhen { it.isNotEmpty() }.single().originalString)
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
