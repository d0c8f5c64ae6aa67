/*
 * Taps each fixed drawer row in turn, reopening the drawer for each, and checks the rows the list
 * shows. Due dates are relative to today, so the overdue and future cases hold whenever the test
 * runs.
 */
package app.ui.navdrawer

import android.view.View
import net.c306.ttsuper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** J14: the drawer's fixed rows All / Incomplete / Due / Completed pick what the task list shows. */
@RunWith(RobolectricTestRunner::class)
class BrowseByViewTest {
    @Test
    fun drawerRowsSwitchTheListBetweenAllIncompleteDueAndCompleted() {
        val yesterday = LocalDate.now().minusDays(1)
        val later = LocalDate.now().plusDays(30)
        val activity = startWithTasks(
            "Buy milk\n(A) Call the plumber due:$yesterday\nx 2026-01-05 Pay the rent\nWater the plants due:$later"
        )

        fun pick(row: Int): List<String> {
            val drawer = openDrawer(activity)
            drawer.requireView().findViewById<View>(row)!!.performClick()
            settle()
            return listShownFor(activity)
        }

        // Only the overdue task counts as due; the one due in 30 days does not.
        assertEquals(listOf("Call the plumber"), pick(R.id.nav_drawer_due_tasks))
        // Incomplete tasks are expected as: the priority A task, then the dated one, then the
        // plain one.
        assertEquals(listOf("Call the plumber", "Water the plants", "Buy milk"), pick(R.id.nav_drawer_incomplete_tasks))
        assertEquals(listOf("Pay the rent"), pick(R.id.nav_drawer_completed_tasks))
        // All has the incomplete order followed by the completed task.
        assertEquals(listOf("Call the plumber", "Water the plants", "Buy milk", "Pay the rent"), pick(R.id.nav_drawer_all_tasks))
    }
}
