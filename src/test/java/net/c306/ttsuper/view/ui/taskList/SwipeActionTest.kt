/*
 * Robolectric tests of swiping task rows. They take the SwipeActionCallback that the list attached
 * through an ItemTouchHelper and call its onSwiped directly, skipping the touch gesture. With the
 * default settings, a right swipe completes a task and a left swipe opens it for editing. While a
 * selection exists, a swipe changes nothing.
 */
package net.c306.ttsuper.view.ui.taskList

import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import app.tasklist.SwipeActionCallback
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.addTask.QuickAddTaskFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwipeActionTest {

    // The swipe handler the list attached to its RecyclerView for the current swipe settings
    private fun swipeCallback(screen: TaskListScreen): SwipeActionCallback {
        val list = screen.fragment.binding.recyclerView
        // ItemTouchHelper is itself an ItemDecoration, so it is found among the list's
        // decorations. single() needs exactly one.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }
            .filterIsInstance<ItemTouchHelper>().single()
        // The callback is only held in ItemTouchHelper's private mCallback field. getDeclaredField
        // throws if that field is absent.
        val field = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
        return field.get(helper) as SwipeActionCallback
    }

    @Test
    fun defaultSwipesCompleteToTheRightAndEditToTheLeft() {
        val screen = TaskListScreen("Buy milk +home", "Call the plumber @phone")
        val callback = swipeCallback(screen)

        // A right swipe marks the task completed and prefixes its stored line with "x ".
        callback.onSwiped(screen.row("Buy milk"), ItemTouchHelper.RIGHT)
        assertTrue(screen.dbTasks().toString(), screen.waitFor {
            screen.dbTasks().single { "Buy milk" in it.description }.let { it.completed && it.originalString.startsWith("x ") }
        })

        // A left swipe navigates to quickAddTaskFragment rather than changing the task.
        callback.onSwiped(screen.row("Call the plumber"), ItemTouchHelper.LEFT)
        screen.waitFor { false }
        val nav = NavHostFragment.findNavController(screen.fragment)
        assertEquals(R.id.quickAddTaskFragment, nav.currentDestination?.id)
        val sheet = screen.fragment.parentFragmentManager.fragments.filterIsInstance<QuickAddTaskFragment>().single()
        // The edit sheet opens holding the task's full line, with its tag.
        assertEquals("Call the plumber @phone", sheet.binding.quickAddTaskEditText.text.toString())
    }

    @Test
    fun aSwipeDoesNothingWhileTasksAreSelected() {
        val screen = TaskListScreen("Buy milk +home", "Call the plumber @phone")
        // Long-pressing one row starts a selection. The swipe then goes to another row.
        screen.row("Call the plumber").itemView.performLongClick()
        swipeCallback(screen).onSwiped(screen.row("Buy milk"), ItemTouchHelper.RIGHT)
        screen.waitFor { false }
        // With a selection active, no task becomes completed after the looper has idled.
        assertFalse(screen.dbTasks().any { it.completed })
    }
}
