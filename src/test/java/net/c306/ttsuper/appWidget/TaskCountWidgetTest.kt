/*
 * Drives the task-count widget through WidgetTestSupport: tasks go into the database, the widget
 * is placed with stored settings, and its rendered views are read once its background redraw
 * lands. One test checks the count under a status and priority filter and that a click launches
 * MainActivity with the matching SearchState. The other marks a task done from the list's detail
 * card and checks that the resulting broadcast brings the count down. Each test begins and ends
 * with a fresh app process, so no singleton state carries between tests.
 */
package net.c306.ttsuper.appWidget

import android.appwidget.AppWidgetProvider
import android.os.Looper
import android.view.View
import app.store.AppPrefs
import net.c306.ttsuper.R
import net.c306.ttsuper.appWidget.WidgetPrefs.PrefType
import net.c306.ttsuper.appWidget.WidgetTestSupport.app
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.utility.Utils
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.taskDetailView.DetailViewFragment
import net.c306.ttsuper.view.ui.taskList.TaskListScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J43: the task-count widget shows the count of its filter and opens that filter. */
@RunWith(RobolectricTestRunner::class)
class TaskCountWidgetTest {
    /**
     * Reset on both sides, so neither this test nor the next sees state left in the app's
     * singletons.
     */
    @Before fun setUp() = WidgetTestSupport.reset()
    @After fun tearDown() = WidgetTestSupport.reset()

    @Test
    fun showsTheCountOfPendingTasksBelowPriorityBAndOpensThatFilter() {
        // Four of these five are pending (the x line is done); the expected count of 2 means the
        // priority filter keeps two of those four.
        WidgetTestSupport.insertTasks("(A) Call the plumber\n(B) Pay rent\n(C) Read a book\nWater the plants\nx (D) Buy milk")
        val id = WidgetTestSupport.placeWidget(TaskCountWidget::class.java, R.layout.widget_task_count, listOf(
            PrefType.IS_PENDING to Utils.TaskStatusFilter.PENDING.value,
            PrefType.PRIORITY to "b",
            PrefType.PRIORITY_MATCH_TYPE to SearchState.PriorityMatchType.LESSOR.name,
            PrefType.ICON_STYLE to WidgetPrefs.IconStyle.DARK_WITH_LABEL.name,
            PrefType.TITLE to "Urgent",
        ))

        // Polls, since the widget fills its count only after its database query finishes.
        WidgetTestSupport.awaitText(id, R.id.text_task_count, "2")
        assertEquals("Urgent", WidgetTestSupport.text(id, R.id.textview_widget_label))

        // The click fires the widget's pending intent; idle lets it run, and nextStartedActivity
        // then returns the launched intent.
        WidgetTestSupport.view(id).findViewById<android.view.View>(R.id.task_count_widget_top_level_layout)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("net.c306.ttsuper.intent_action_show_filtered", opened.action)
        // The filter travels as this extra: PENDING comes back as isComplete false, and the stored
        // lowercase "b" comes back as 'B'.
        val state = opened.getParcelableExtra<SearchState>("net.c306.ttsuper.intent_extra_search_state")!!
        assertEquals(false, state.isComplete)
        assertEquals('B', state.priority)
        assertTrue(state.toString(), state.priorityMatchType == SearchState.PriorityMatchType.LESSOR)
    }

    @Test
    fun markingATaskDoneOnItsCardUpdatesTheCount() {
        val screen = TaskListScreen("Pay rent", "Call the plumber")
        AppPrefs.factory.getInstance(app).getPrefs().edit().putBoolean("KEY_DETAIL_HELP_VIEWED", true).commit()
        val id = WidgetTestSupport.placeWidget(TaskCountWidget::class.java, R.layout.widget_task_count,
            listOf(PrefType.IS_PENDING to Utils.TaskStatusFilter.PENDING.value))
        // With only the pending filter, both listed tasks count.
        WidgetTestSupport.awaitText(id, R.id.text_task_count, "2")
        // The system delivers an update only to the widget it names (Robolectric hands it to every provider)
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<AppWidgetProvider>().forEach { app.unregisterReceiver(it) }
        // Clears the recorded broadcasts, so the wait below only sees what is sent after the task
        // is marked done.
        shadowOf(app).clearBroadcastIntents()

        // The row's card, its done button
        screen.row("Pay rent").itemView.performClick()
        // Filled inside the wait, since the card's view appears only after the click is processed.
        var button: View? = null
        assertTrue(screen.waitFor {
            // The card is a DetailViewFragment beside the list fragment; singleOrNull gives null
            // for none or several, so the wait keeps trying.
            button = screen.fragment.parentFragmentManager.fragments.filterIsInstance<DetailViewFragment>().singleOrNull()
                ?.view?.findViewById(R.id.button_toggle_task_complete)
            button != null
        })
        // Toggling the task complete is what should make the app notify the widget.
        button!!.performClick()

        // Matches on the component, as the system would deliver only to the named widget provider.
        assertTrue(screen.waitFor { shadowOf(app).broadcastIntents.any { it.component?.className == TaskCountWidget::class.java.name } })
        shadowOf(app).broadcastIntents.filter { it.component?.className == TaskCountWidget::class.java.name }
            .forEach { TaskCountWidget().onReceive(app, it) }
        // One of the two pending tasks is now done, so the count goes from 2 to 1.
        WidgetTestSupport.awaitText(id, R.id.text_task_count, "1")
        // Back closes the card: a later test's night-mode change recreates this activity with what it shows
        screen.activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
