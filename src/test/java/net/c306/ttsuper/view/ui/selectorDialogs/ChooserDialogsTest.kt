/*
 * Exercises the priority, project and recurrence choosers, opened either by a swipe action on a
 * TaskListScreen row or from a QuickAddSheet button. Each test opens a chooser, makes a choice
 * through its AlertDialog or binding, and then checks the change in the stored task line from
 * dbTasks or in the sheet's text. Checks on stored lines are polled with waitFor, since the write
 * lands some time after the click.
 */
package net.c306.ttsuper.view.ui.selectorDialogs

import net.c306.ttsuper.view.ui.addTask.QuickAddSheet
import android.content.DialogInterface
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.view.ui.taskList.SwipeAction
import net.c306.ttsuper.view.ui.taskList.TaskListScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChooserDialogsTest {

    @Test
    fun aPriorityPickedAfterAChangePrioritySwipeIsSavedToTheTask() {
        val screen = TaskListScreen("Buy milk +home", "Call the plumber @phone")
        val task = screen.row("Buy milk").itemView.tag as TodoTask
        screen.fragment.performAction(task, SwipeAction.CHANGE_PRIORITY)
        // The result is ignored; the call only gives the chooser dialog time to be added before it
        // is looked up below.
        screen.waitFor { false }

        val chooser = screen.fragment.parentFragmentManager.fragments.filterIsInstance<PriorityChooserFragment>().single()
        val dialog = chooser.dialog as AlertDialog
        // Items: None, A, B, ...; pick "B"
        assertEquals("B", dialog.listView.adapter.getItem(2).toString())
        // Position 2 is "B", after None at 0 and A at 1. If that row is not laid out, the list
        // view itself is passed as the clicked view, and the position still selects the item.
        dialog.listView.performItemClick(dialog.listView.getChildAt(2) ?: dialog.listView, 2, 2L)

        assertTrue(screen.dbTasks().toString(), screen.waitFor {
            // The priority goes in front as "(B) ", while the other task's line, checked next, is
            // left as it was.
            screen.dbTasks().single { "Buy milk" in it.description }.originalString == "(B) Buy milk +home"
        })
        assertEquals("Call the plumber @phone", screen.dbTasks().single { "plumber" in it.description }.originalString)

        // Undo on the snackbar puts back the line from before
        val snackbars = screen.activity.drawerViewModel.snackbars
        assertTrue(screen.waitFor { snackbars.value?.lastOrNull()?.isShown == true })
        // The action button is taken from the last snackbar shown, the one raised by the priority
        // change.
        snackbars.value!!.last().view.findViewById<android.widget.Button>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        assertTrue(screen.waitFor { screen.dbTasks().single { "Buy milk" in it.description }.originalString == "Buy milk +home" })
    }

    @Test
    fun projectsPickedAfterAChangeProjectsSwipeRewriteTheTaskText() {
        val screen = TaskListScreen("Buy milk +home @shop", "Pay rent +bills")
        val task = screen.row("Buy milk").itemView.tag as TodoTask
        screen.fragment.performAction(task, SwipeAction.CHANGE_PROJECTS)
        screen.waitFor { false }

        val chooser = screen.fragment.parentFragmentManager.fragments.filterIsInstance<ProjectChooserDialogFragment>().single()
        val dialog = chooser.dialog as AlertDialog
        val list = dialog.findViewById<ListView>(R.id.project_list)!!
        // Untick +home, tick +quicktask, then Done
        for (name in listOf("+home", "+quicktask")) {
            // Labels are read again on each round, so a tick that changes the list is seen; a
            // missing name fails with the whole list in the message.
            val items = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
            val position = items.indexOf(name).also { assertTrue(items.toString(), it >= 0) }
            // When the row is not on screen, a fresh row view built by the adapter is passed as
            // the clicked view instead.
            list.performItemClick(list.getChildAt(position) ?: list.adapter.getView(position, null, list), position, position.toLong())
            screen.waitFor { false }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(screen.dbTasks().toString(), screen.waitFor {
            // +home is dropped, @shop keeps its place and +quicktask is added at the end.
            screen.dbTasks().single { "Buy milk" in it.description }.originalString == "Buy milk @shop +quicktask"
        })
    }

    // J20: the recurrence chooser opens from the quick add sheet; its save writes the recurrence into the task text
    @Test
    fun aRecurrenceChosenInTheChooserIsWrittenIntoTheTask() {
        val sheet = QuickAddSheet()
        sheet.type("Water plants rec:2w")
        val chooser = sheet.open<RecurrenceChooserDialogFragment>(sheet.sheet.binding.qafRecurringButton)
        // The chooser starts from the 2 of the rec:2w already typed; saving 3 keeps the w unit,
        // which gives rec:3w.
        assertEquals("2", chooser.binding.titleText)
        chooser.binding.titleInput.setText("3")
        assertEquals("Save", chooser.binding.saveButton.text.toString())
        chooser.binding.saveButton.performClick()
        sheet.idle()
        assertTrue(sheet.text(), "rec:3w" in sheet.text())
    }

    // J20: a name no project has yet: the chooser's message says how to create it, and a tap on it does
    @Test
    fun aNewProjectNamedInTheChooserIsCreatedByATapOnItsMessage() {
        val sheet = QuickAddSheet()
        sheet.type("Dig beds")
        val dialog = sheet.open<ProjectChooserDialogFragment>(sheet.sheet.binding.quickAddTaskProjectsButton).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.project_search)!!.setText("garden")
        sheet.idle()
        val message = dialog.findViewById<TextView>(R.id.project_list_empty_view)!!
        // The empty-list message repeats the search text with a + in front.
        assertEquals("No project named +garden. Tap to create it.", message.text.toString())
        message.performClick()
        // The message is tapped first and the positive button after it, before the sheet's text is
        // checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        sheet.idle()
        assertTrue(sheet.text(), "+garden" in sheet.text())
    }
}
