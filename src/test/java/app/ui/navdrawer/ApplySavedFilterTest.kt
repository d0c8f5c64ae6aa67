/*
 * Seeds four tasks and saves a filter for incomplete +home tasks. It opens the drawer, taps the
 * filters header to show its rows, taps the filter's row, and expects the two open +home tasks.
 */
package app.ui.navdrawer

import app.filter.SavedFilterRepository
import app.projects.TagList
import net.c306.ttsuper.R
import net.c306.ttsuper.search.SearchState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J16: a saved filter's row in the drawer applies that filter to the list. */
@RunWith(RobolectricTestRunner::class)
class ApplySavedFilterTest {
    @Test
    fun tappingASavedFilterShowsTheTasksItSelects() {
        // The completed lawn task and the +family task must be left out by the filter.
        val activity = startWithTasks(
            "Buy milk +home\nx 2026-01-02 Mow the lawn +home\nCall mum +family\n(B) Fix the door +home"
        )
        SavedFilterRepository.getInstance(activity)
            .addFilter(SearchState(name = "Open at home", isComplete = false, projects = TagList("+home")))

        val drawer = openDrawer(activity)
        drawerRow(drawer, drawer.getString(R.string.bottom_nav_header_filters)).performClick()
        drawerRow(drawer, "Open at home").performClick()
        settle()

        // The expected order puts the task with priority B before the unprioritized one.
        assertEquals(listOf("Fix the door", "Buy milk"), listShownFor(activity))
    }
}
