/*
 * Robolectric tests of the task list's multi-select mode, each on a fresh TaskListScreen whose
 * database holds only the given lines. Rows are long-pressed to build a selection, and then the
 * tests act through the activity's bottom bar: its actions sheet, its priority button, or the back
 * dispatcher. They check the clipboard, the rows, the stored task lines and the toolbar title. The
 * snackbar Undo is checked as well. They read taskListViewModel.tasks as the current selection:
 * its size follows the long-presses and drops to 0 once an action finishes.
 */
package net.c306.ttsuper.view.ui.taskList

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.selectorDialogs.PriorityChooserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J23/J25: long-pressed tasks, their actions from the bottom bar; back clears the selection. */
@RunWith(RobolectricTestRunner::class)
class MultiSelectTest {

    /** Long-presses the rows of the tasks described by [descriptions]. */
    private fun select(screen: TaskListScreen, vararg descriptions: String) {
        // Each long-press adds that row to the selection. waitFor { false } never succeeds, so it
        // idles the main looper for all 50 rounds, about 5 s of sleeps, to let the bar and toolbar
        // update.
        descriptions.forEach { screen.row(it).itemView.performLongClick() }
        screen.waitFor { false }
    }

    /** The bottom bar's button, then a row of the selected tasks' actions sheet. */
    private fun action(screen: TaskListScreen, id: Int) {
        // The `!!` fails the test when the activity has no such button, and isShown fails it when
        // the bar is hidden, for example with nothing selected.
        val button = screen.activity.findViewById<View>(R.id.button_selection_actions)!!
        assertTrue(button.isShown)
        button.performClick()
        screen.waitFor { false }
        // single() fails when the actions sheet did not open, or opened twice, on the fragment's
        // parent manager.
        val sheet = screen.fragment.parentFragmentManager.fragments.filterIsInstance<TaskListActionsOverflowMenuFragment>().single()
        // The sheet's root view is the RecyclerView of action rows. Each row's tag holds its
        // action id, which the next line matches against [id].
        val rows = sheet.requireView() as RecyclerView
        (0 until rows.childCount).map { rows.getChildAt(it) }.single { it.tag == id }.performClick()
        // Idles again so that the chosen action and the sheet's dismissal run before the caller
        // asserts.
        screen.waitFor { false }
    }

    @Test
    fun longPressedTasksAreCopiedAsTodoTxtLines() {
        // Three tasks, of which two get selected. The third must stay out of the copied text.
        val screen = TaskListScreen("Buy milk +home", "(A) Call the plumber @phone", "Read a book")
        select(screen, "Buy milk", "Call the plumber")
        // Two long-presses give a selection of 2, and the toolbar title counts it.
        assertEquals(2, screen.fragment.taskListViewModel.tasks.value!!.size)
        assertEquals("2 selected", screen.fragment.binding.toolbar.title.toString())

        action(screen, R.id.tasks_list_action_copy_tasks)

        val clipboard = screen.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Buy milk +home\n(A) Call the plumber @phone\n", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Copying ends the selection
        assertEquals(0, screen.fragment.taskListViewModel.tasks.value!!.size)
    }

    @Test
    fun confirmedDeleteDeletesTheSelectedTasksAndUndoBringsThemBack() {
        val screen = TaskListScreen("Buy milk", "Call the plumber")
        select(screen, "Buy milk")

        // Deleting asks first: the action only opens a ConfirmationDialog, and nothing changes
        // until its positive button is clicked.
        action(screen, R.id.tasks_list_action_delete_tasks)
        // ConfirmationDialog's dialog is the framework AlertDialog, which getButton reads.
        val confirmation = screen.fragment.parentFragmentManager.fragments.filterIsInstance<ConfirmationDialog>().single().dialog as AlertDialog
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // One row is left on screen once the delete has run.
        assertTrue(screen.waitFor { screen.rows().size == 1 })
        // The message argument dumps the stored tasks on failure. The check passes whether the
        // task is gone or kept with deleted set.
        assertTrue(screen.dbTasks().toString(), screen.dbTasks().none { "Buy milk" in it.description && !it.deleted })

        // Undo on the snackbar
        val snackbars = screen.activity.drawerViewModel.snackbars
        // snackbars holds the activity's snackbars; the newest one must be on screen before its
        // action can be clicked.
        assertTrue(screen.waitFor { snackbars.value?.lastOrNull()?.isShown == true })
        // snackbar_action is the snackbar's action button, here Undo.
        snackbars.value!!.last().view.findViewById<Button>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        assertTrue(screen.dbTasks().toString(), screen.waitFor { screen.rows().size == 2 })
        // After Undo the task is stored again with deleted false, and both rows show.
        assertTrue(screen.dbTasks().toString(), screen.dbTasks().any { "Buy milk" in it.description && !it.deleted })
    }

    // J23: the bottom bar's priority button; the chosen priority goes to every selected task
    @Test
    fun aPriorityChosenFromTheBottomBarIsGivenToEverySelectedTaskAndUndoBringsBackTheOldLines() {
        val screen = TaskListScreen("Buy milk +home", "(A) Call the plumber @phone", "Read a book")
        select(screen, "Buy milk", "Call the plumber")
        // The priority button sits on the bottom bar itself, not in the actions sheet, and opens a
        // PriorityChooserFragment.
        screen.activity.findViewById<View>(R.id.button_selection_priority)!!.performClick()
        screen.waitFor { false }

        val chooser = screen.fragment.parentFragmentManager.fragments.filterIsInstance<PriorityChooserFragment>().single()
        // Unlike the delete confirmation, this chooser's dialog is an appcompat AlertDialog, whose
        // listView gives the items.
        val list = (chooser.dialog as androidx.appcompat.app.AlertDialog).listView
        // Items: None, A, B, ...; pick "B"
        list.performItemClick(list.getChildAt(2) ?: list, 2, 2L)
        // Sorted, so the check does not depend on storage order.
        val lines = { screen.dbTasks().map { it.originalString }.sorted() }
        // Only the two selected lines gain "(B) ". The old "(A)" of the plumber task is replaced,
        // and "Read a book" is untouched.
        assertTrue(lines().toString(), screen.waitFor { lines() == listOf("(B) Buy milk +home", "(B) Call the plumber @phone", "Read a book") })
        // Choosing a priority also ends the selection.
        assertEquals(0, screen.fragment.taskListViewModel.tasks.value!!.size)

        // Undo on the snackbar puts back the old lines
        val snackbars = screen.activity.drawerViewModel.snackbars
        assertTrue(screen.waitFor { snackbars.value?.lastOrNull()?.isShown == true })
        snackbars.value!!.last().view.findViewById<Button>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        // In this sorted list "(A) Call..." comes first because '(' (0x28) sorts before 'B'
        // (0x42). Undo restores both old lines, the plumber's priority A included.
        assertTrue(lines().toString(), screen.waitFor { lines() == listOf("(A) Call the plumber @phone", "Buy milk +home", "Read a book") })
    }

    @Test
    fun backClearsTheSelectionBeforeItClosesTheApp() {
        val screen = TaskListScreen("Buy milk")
        select(screen, "Buy milk")

        // The first back only clears the selection. The activity keeps running.
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.waitFor { false }
        assertEquals(0, screen.fragment.taskListViewModel.tasks.value!!.size)
        assertFalse(screen.activity.isFinishing)

        // With nothing selected, back goes on to finish the activity, seen at once without idling.
        screen.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.activity.isFinishing)
    }
}
