/*
 * Seeds tasks with a +project, @contexts and a #tag, and builds the drawer's lists from them. It
 * then taps each tag's row and expects only the tasks that carry that tag.
 */
package app.ui.navdrawer

import android.content.Context
import android.view.View
import kotlinx.coroutines.runBlocking
import app.projects.updateProjectListFromTasks
import net.c306.ttsuper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J15: a +project, @context or #tag row of the drawer filters the list to the tasks with it. */
@RunWith(RobolectricTestRunner::class)
class FilterByTagTest {
    @Test
    fun drawerListRowsShowOnlyTheTasksWithThatTag() {
        val activity = startWithTasks(
            "Buy milk +home\nCall mum +family @phone\nFix the door +home @tools\nPlan the trip #holiday"
        )
        // What MainActivity.refreshProjectsList runs (its view-model launch is not awaited here)
        runBlocking { with(activity as Context) { updateProjectListFromTasks(null) } }

        // Opens a fresh drawer and finds the row by title. If the row is hidden, it first taps its
        // section header to expand the section.
        fun pick(header: Int, title: String): Set<String> {
            val drawer = openDrawer(activity)
            val row = drawerRow(drawer, title)
            if (row.visibility != View.VISIBLE) drawerRow(drawer, drawer.getString(header)).performClick()
            // The title is the failure message, so a row that is still hidden names itself.
            assertEquals(title, View.VISIBLE, row.visibility)
            row.performClick()
            settle()
            // A set, so only which tasks appear is checked, not their order.
            return listShownFor(activity).toSet()
        }

        // Only the two +home tasks are shown; "Call mum" is +family.
        assertEquals(setOf("Buy milk", "Fix the door"), pick(R.string.bottom_nav_header_project, "+home"))
        assertEquals(setOf("Call mum"), pick(R.string.bottom_nav_header_context, "@phone"))
        assertEquals(setOf("Plan the trip"), pick(R.string.bottom_nav_header_tag, "#holiday"))

    }
}
