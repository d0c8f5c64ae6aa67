package net.c306.ttsuper.view.ui.taskList

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import net.c306.ttsuper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultiSelectTest {

    @Test
    fun longPressedTasksAreCopiedAsTodoTxtLines() {
        val screen = TaskListScreen("Buy milk +home", "(A) Call the plumber @phone", "Read a book")
        screen.row("Buy milk").itemView.performLongClick()
        screen.row("Call the plumber").itemView.performLongClick()
        screen.waitFor { false }
        assertEquals(2, screen.fragment.taskListViewModel.tasks.value!!.size)

        // The selection's actions sheet, then its copy row
        NavHostFragment.findNavController(screen.fragment).navigate(R.id.taskListActionsOverflowMenu,
            Bundle().apply { putString("callerTag", "TaskListFragment") })
        screen.waitFor { false }
        val sheet = screen.fragment.parentFragmentManager.fragments.filterIsInstance<TaskListActionsOverflowMenuFragment>().single()
        val rows = sheet.requireView() as RecyclerView
        (0 until rows.childCount).map { rows.getChildAt(it) }.single { it.tag == R.id.tasks_list_action_copy_tasks }.performClick()
        screen.waitFor { false }

        val clipboard = screen.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Buy milk +home\n(A) Call the plumber @phone\n", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Copying ends the selection
        assertEquals(0, screen.fragment.taskListViewModel.tasks.value!!.size)
    }
}
