package net.c306.ttsuper.view.ui.selectorDialogs

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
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
        screen.waitFor { false }

        val chooser = screen.fragment.parentFragmentManager.fragments.filterIsInstance<PriorityChooserFragment>().single()
        val dialog = chooser.dialog as AlertDialog
        // Items: None, A, B, ...; pick "B"
        assertEquals("B", dialog.listView.adapter.getItem(2).toString())
        dialog.listView.performItemClick(dialog.listView.getChildAt(2) ?: dialog.listView, 2, 2L)

        assertTrue(screen.dbTasks().toString(), screen.waitFor {
            screen.dbTasks().single { "Buy milk" in it.description }.originalString == "(B) Buy milk +home"
        })
        assertEquals("Call the plumber @phone", screen.dbTasks().single { "plumber" in it.description }.originalString)
    }
}
