/*
 * Drives the calendar screen end to end in Robolectric: tasks are written to the task database,
 * MainActivity is built, and the calendar is opened from the task list's toolbar item. Helpers
 * read the screen back by walking the view tree: every TextView's text, and the library's day
 * cells with their dates. Taps go to those cells, and the checks read the task list and
 * highlighted days. Database loads finish off the main thread, so every check polls through
 * waitFor. Saved preferences (storage provider, calendar notice version, range setting) must be
 * written before the activity is built, because they decide what the screen shows.
 */
package net.c306.ttsuper.view.ui.calendar

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.store.AppPrefs
import app.store.DateUtilsKt
import app.todo.TodoFormat
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CalendarViewTest {
    /**
     * Runs every task already queued on the paused main looper, so posted UI work such as list
     * updates takes effect before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 50 times with a 50 ms sleep, about 2.5 s in all, idling the main looper before
     * each check so results posted from other threads can land. It returns false instead of
     * throwing, so each caller's assertTrue reports the failure with its own message.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 50) {
            idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * Collects text depth-first: a TextView gives its own text, a ViewGroup gives its children's
     * texts in child order, and any other view gives nothing. The result is also used as the
     * assertion message, so a failure prints what the list really showed.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    // The library's day cells (DayView, package-private) with the day each shows
    private fun dayViews(view: View): List<Pair<View, Any?>> = when {
        // The class can't be named from here, so cells are matched by simple name and getDate is
        // called through reflection after setAccessible; each pair holds the cell to click and its
        // CalendarDay, to compare with toCivilDate.
        view.javaClass.simpleName == "DayView" ->
            listOf(view to view.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(view))
        view is ViewGroup -> (0 until view.childCount).flatMap { dayViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The calendar, with [tasks] in the database, opened by the task list's toolbar item (the setting is on by default). */
    private fun openCalendar(app: android.app.Application, tasks: String): Pair<NavHostFragment, CalendarFragment> {
        // Tasks are inserted before the activity is built, so the calendar's first load already
        // includes them; parseTasks is called with false, the same flag used everywhere in these
        // tests.
        runBlocking { TaskDatabase.getTaskDao(app).insertTasks(TodoFormat.parseTasks(tasks, false)) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idle()
        // The test needs toolbarItem to return true for the calendar item; the idle that follows
        // lets the navigation to the calendar finish.
        assertTrue(net.c306.ttsuper.view.ui.MainMenu.toolbarItem(activity, R.id.menu_action_calendar))
        idle()
        // Exactly one CalendarFragment must sit among the nav host's child fragments, or single()
        // throws.
        return host to host.childFragmentManager.fragments.filterIsInstance<CalendarFragment>().single()
    }

    @Test
    fun tasksDueOnTheChosenDayAreListedAndDaysWithTasksMarked() {
        val app = TestHost.start()
        // A LOCAL provider lets MainActivity open on the task list without starting sign-in, as
        // LocalStorageLoginTest also checks.
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        val today = Date()
        // Another day of this month (so it is on the page shown)
        val other = Calendar.getInstance().apply {
            // Moving 3 days back from days after the 15th and 3 days forward otherwise keeps the
            // day in this month: the 20th gives the 17th, the 10th gives the 13th. The result is
            // always between the 4th and the 28th.
            add(Calendar.DAY_OF_MONTH, if (get(Calendar.DAY_OF_MONTH) > 15) -3 else 3)
        }.time
        // A deleted task done today is not listed
        val done = TodoFormat.formatDate(today)
        // This row is done today but flagged deleted through copy, and it has no due date; the
        // list check below requires it never to appear.
        runBlocking { TaskDatabase.getTaskDao(app).insertTasks(TodoFormat.parseTasks("x $done $done Old chore", false).map { it.copy(deleted = true) }) }
        val (host, fragment) = openCalendar(app, "Pay rent due:${TodoFormat.formatDate(today)}\nDentist due:${TodoFormat.formatDate(other)}")

        // First visit: the notice is shown once and remembered
        assertTrue(host.childFragmentManager.fragments.any { it is CalendarViewNotice })
        // After the first visit the stored notice version must be 20527; the other two tests write
        // this same value first, so their calendars open with no notice.
        assertEquals(20527, AppPrefs.factory.getInstance(app).getPrefs().getInt("KEY_CALENDAR_NOTICE_VERSION", -1))

        // Today's tasks are listed, both days are highlighted
        val list = fragment.binding.recyclerView
        // Waits until today's task is listed and the other day's task and the deleted chore are
        // not.
        assertTrue(texts(list).toString(), waitFor { texts(list).any { "Pay rent" in it } && texts(list).none { "Dentist" in it || "Old chore" in it } })
        val otherDay: CalendarDay = DateUtilsKt.toCivilDate(other)
        // Both due days must be in the highlight decorator's set. Dates are compared as
        // CalendarDay values made by toCivilDate, not as Date objects.
        assertTrue(waitFor { fragment.highlightDecorator.highlightedDates.containsAll(listOf(DateUtilsKt.toCivilDate(today), otherDay)) })

        // Tapping the other day lists its task instead
        dayViews(fragment.binding.calendarView).first { it.second == otherDay }.first.performClick()
        // After the tap the list must switch: only the other day's task, with today's gone.
        assertTrue(texts(list).toString(), waitFor { texts(list).any { "Dentist" in it } && texts(list).none { "Pay rent" in it } })
    }

    // J26 range: the range runs from the first tapped day to the last, whichever is tapped first
    @Test
    fun aRangeListsTheTasksOfItsLastDay() {
        val app = TestHost.start()
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        // The range setting is read from the default shared preferences under
        // enable_calendar_range_selection, unlike the notice version, which lives in AppPrefs.
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_calendar_range_selection", true).commit()
        // The calendar notice was seen before
        AppPrefs.factory.getInstance(app).getPrefs().edit().putInt("KEY_CALENDAR_NOTICE_VERSION", 20527).commit()
        // Days 12 and 17 of this month
        fun day(d: Int) = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, d) }.time
        // If today is the 31st, the set calls in day(d) still keep this month's 12th and 17th,
        // because only the day of the month changes.
        val (_, fragment) = openCalendar(app, "Pay rent due:${TodoFormat.formatDate(day(12))}\nDentist due:${TodoFormat.formatDate(day(17))}")

        // Taps the 12th and then the 17th, idling after each so the first tap is handled before
        // the second. The days are looked up again each time, because the cells are read fresh
        // from the view tree.
        for (d in listOf(12, 17)) {
            val civil: CalendarDay = DateUtilsKt.toCivilDate(day(d))
            dayViews(fragment.binding.calendarView).first { it.second == civil }.first.performClick()
            idle()
        }
        val list = fragment.binding.recyclerView
        // After both ends are tapped the list must hold the 12th's task and the 17th's task
        // together.
        assertTrue(texts(list).toString(), waitFor { texts(list).any { "Pay rent" in it } && texts(list).any { "Dentist" in it } })
    }

    // J26 range setting: switched while the calendar's view model lives (a garbage collection between), the reopened calendar selects ranges
    @Test
    fun theRangeSettingReachesTheCalendarAfterAGarbageCollection() {
        val app = TestHost.start()
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        AppPrefs.factory.getInstance(app).getPrefs().edit().putInt("KEY_CALENDAR_NOTICE_VERSION", 20527).commit()
        val (host, fragment) = openCalendar(app, "Pay rent")
        // With the range setting unset, the calendar opens in single-day selection.
        assertEquals(MaterialCalendarView.SELECTION_MODE_SINGLE, fragment.binding.calendarView.selectionMode)
        // Back leaves the calendar. Its fragment is gone, but the test name has its view model
        // still alive.
        fragment.requireActivity().onBackPressed()
        idle()

        // The collection runs between leaving and writing the setting, so the change below must
        // still reach the calendar opened next.
        System.gc()
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_calendar_range_selection", true).commit()
        assertTrue(net.c306.ttsuper.view.ui.MainMenu.toolbarItem(host.requireActivity() as MainActivity, R.id.menu_action_calendar))
        idle()
        val reopened = host.childFragmentManager.fragments.filterIsInstance<CalendarFragment>().single()
        // The newly opened fragment must pick up the setting written while it was closed and
        // select ranges.
        assertEquals(MaterialCalendarView.SELECTION_MODE_RANGE, reopened.binding.calendarView.selectionMode)
    }
}
