/*
 * Tests the task-list widget in three layers: the header the provider pushes (title and pending
 * count), the rows that TaskListWidgetService's factory builds from the database, and the intents
 * its title and plus button fire. Since the remote adapter is never bound here, adapterIntent
 * pulls the adapter intent out of the last RemoteViews by reflection, and the test builds the
 * service and calls its factory itself on a separate thread. The plus-button test feeds the fired
 * intent into a new MainActivity and checks that the quick-add sheet is prefilled.
 */
package net.c306.ttsuper.appWidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import app.projects.TagList
import app.store.AppPrefs
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.R
import net.c306.ttsuper.appWidget.WidgetPrefs.PrefType
import net.c306.ttsuper.appWidget.WidgetTestSupport.app
import net.c306.ttsuper.utility.Utils
import net.c306.ttsuper.view.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** J44: the task-list widget: title and count, its rows from TaskListWidgetService, its buttons. */
@RunWith(RobolectricTestRunner::class)
class TaskListWidgetTest {
    /**
     * Reset before and after, so each test and the next begin from cleared singletons.
     */
    @Before fun setUp() = WidgetTestSupport.reset()
    @After fun tearDown() = WidgetTestSupport.reset()

    /**
     * Formats today plus offset days as yyyy-MM-dd; offset -2 gives the date two days ago, so due
     * dates stay relative to the day the test runs.
     */
    private fun day(offset: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }.time)

    /** The intent of setRemoteAdapter in the RemoteViews the widget last sent (Robolectric doesn't bind it). */
    private fun adapterIntent(id: Int): Intent =
        (WidgetTestSupport.field(WidgetTestSupport.lastRemoteViews(id)!!, "mActions") as List<*>).firstNotNullOf {
            // Reads the private action list and keeps the first action of that class name;
            // firstNotNullOf throws if the widget set no adapter intent.
            if (it!!.javaClass.simpleName == "SetRemoteViewsAdapterIntent") WidgetTestSupport.field(it, "mIntent") as Intent? else null
        }

    @Test
    fun listsThePendingTasksWithTheirDatesAndOpensTheFilter() {
        // Three pending tasks (due today, overdue by two days with priority A, due in five days)
        // and one done task that the pending filter drops.
        WidgetTestSupport.insertTasks("Pay rent due:${day(0)}\n(A) Call the plumber due:${day(-2)}\nRead a book due:${day(5)}\nx Buy milk")
        val id = WidgetTestSupport.placeWidget(TaskListWidget::class.java, R.layout.widget_task_list, listOf(
            PrefType.TITLE to "Home",
            PrefType.THEME to TaskListWidget.Theme.LIGHT.name,
            PrefType.IS_PENDING to Utils.TaskStatusFilter.PENDING.value,
            PrefType.SHOW_TASK_COUNT to true,
        ))
        // The count label has a leading space and parentheses; it appears because SHOW_TASK_COUNT
        // is true.
        WidgetTestSupport.awaitText(id, R.id.count_task_list_widget, " (3)")
        assertEquals("Home", WidgetTestSupport.text(id, R.id.title_task_list_widget))

        // The launcher binds TaskListWidgetService with the widget's adapter intent and asks the
        // factory for the rows (off the main thread).
        val serviceIntent = adapterIntent(id)
        // The factory comes from the service built with the same intent the widget sent, as a
        // launcher would bind it.
        val factory = Robolectric.buildService(TaskListWidgetService::class.java, serviceIntent).create().get()
            .onGetViewFactory(serviceIntent)
        // join makes the data load finish before count and the rows are read.
        Thread { factory.onDataSetChanged() }.apply { start(); join() }

        assertEquals(3, factory.count)
        // Each row's RemoteViews is inflated into a throwaway parent so its text views can be
        // read.
        val rows = (0 until factory.count).map { factory.getViewAt(it).apply(app, FrameLayout(app)) }
        fun row(i: Int, viewId: Int) = rows[i].findViewById<TextView>(viewId)!!
        // The rows come back in this order, not in insert order: the overdue priority-A task
        // leads.
        assertEquals(listOf("Call the plumber", "Pay rent", "Read a book"), rows.indices.map { row(it, R.id.display_text).text.toString() })
        assertEquals("A", row(0, R.id.task_priority).text.toString())
        // Date colour follows the due date: two days past gives the overdue colour, today the
        // due-today colour, five days ahead the default.
        assertEquals(app.getColor(R.color.color_dates_overdue), row(0, R.id.task_dates).currentTextColor)
        assertEquals(app.getColor(R.color.color_dates_due_today), row(1, R.id.task_dates).currentTextColor)
        assertEquals(app.getColor(R.color.color_dates_default), row(2, R.id.task_dates).currentTextColor)

        WidgetTestSupport.view(id).findViewById<TextView>(R.id.title_task_list_widget)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened: Intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("net.c306.ttsuper.intent_action_show_filtered", opened.action)
        // The widget id travels in the intent; -1 is only the fallback if it is missing.
        assertEquals(id, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
    }

    @Test
    fun thePlusButtonOpensQuickAddOnTheWidgetsProjects() {
        // The LOCAL provider is stored because this test goes on to start MainActivity.
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        WidgetTestSupport.insertTasks("Buy milk +home\nCall the plumber")
        val id = WidgetTestSupport.placeWidget(TaskListWidget::class.java, R.layout.widget_task_list, listOf(
            PrefType.TITLE to "Home",
            PrefType.PROJECTS to TagList(listOf("+home")),
        ))
        // The configured title showing means the update made after the settings were stored has
        // drawn.
        WidgetTestSupport.awaitText(id, R.id.title_task_list_widget, "Home")
        WidgetTestSupport.view(id).findViewById<android.view.View>(R.id.task_list_widget_add_task)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened: Intent = shadowOf(app).nextStartedActivity

        // The launcher starts MainActivity with the widget's intent: quick add opens with the projects
        val activity = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // The quick-add sheet is a child of the nav host; single() fails if it is absent or shown
        // twice.
        val sheet = host.childFragmentManager.fragments.filterIsInstance<net.c306.ttsuper.view.ui.addTask.QuickAddTaskFragment>().single()
        // trim drops any surrounding whitespace, so only the prefilled project is compared.
        assertEquals("+home", sheet.binding.quickAddTaskEditText.text.toString().trim())
    }
}
