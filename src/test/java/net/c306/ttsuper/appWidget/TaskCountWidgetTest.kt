package net.c306.ttsuper.appWidget

import android.os.Looper
import net.c306.ttsuper.R
import net.c306.ttsuper.appWidget.WidgetPrefs.PrefType
import net.c306.ttsuper.appWidget.WidgetTestSupport.app
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.utility.Utils
import net.c306.ttsuper.view.ui.MainActivity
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
    @Before fun setUp() = WidgetTestSupport.reset()
    @After fun tearDown() = WidgetTestSupport.reset()

    @Test
    fun showsTheCountOfPendingTasksBelowPriorityBAndOpensThatFilter() {
        WidgetTestSupport.insertTasks("(A) Call the plumber\n(B) Pay rent\n(C) Read a book\nWater the plants\nx (D) Buy milk")
        val id = WidgetTestSupport.placeWidget(TaskCountWidget::class.java, R.layout.widget_task_count, listOf(
            PrefType.IS_PENDING to Utils.TaskStatusFilter.PENDING.value,
            PrefType.PRIORITY to "b",
            PrefType.PRIORITY_MATCH_TYPE to SearchState.PriorityMatchType.LESSOR.name,
            PrefType.ICON_STYLE to WidgetPrefs.IconStyle.DARK_WITH_LABEL.name,
            PrefType.TITLE to "Urgent",
        ))

        WidgetTestSupport.awaitText(id, R.id.text_task_count, "2")
        assertEquals("Urgent", WidgetTestSupport.text(id, R.id.textview_widget_label))

        WidgetTestSupport.view(id).findViewById<android.view.View>(R.id.task_count_widget_top_level_layout)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("net.c306.ttsuper.intent_action_show_filtered", opened.action)
        val state = opened.getParcelableExtra<SearchState>("net.c306.ttsuper.intent_extra_search_state")!!
        assertEquals(false, state.isComplete)
        assertEquals('B', state.priority)
        assertTrue(state.toString(), state.priorityMatchType == SearchState.PriorityMatchType.LESSOR)
    }
}
