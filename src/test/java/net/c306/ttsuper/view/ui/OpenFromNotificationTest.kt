/*
 * Checks where MainActivity lands when started from the due-tasks notification's content intent.
 * notificationIntent resets notification state, seeds prefs and tasks, runs the work behind the
 * scheduled alarm so the notification is posted, and returns that notification's content intent.
 * Each test builds MainActivity with that intent and polls with waitFor until the list or the
 * detail card shows. Several due tasks open a filtered list, and a single due task opens
 * DetailViewFragment on it.
 */
package net.c306.ttsuper.view.ui

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import app.store.AppPrefs
import net.c306.ttsuper.R
import net.c306.ttsuper.notify.NotificationHelper
import net.c306.ttsuper.notify.NotifyTestSupport
import net.c306.ttsuper.notify.NotifyTestSupport.app
import net.c306.ttsuper.notify.NotifyTestSupport.notificationManager
import net.c306.ttsuper.notify.NotifyTestSupport.today
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.view.ui.taskDetailView.DetailViewFragment
import net.c306.ttsuper.view.ui.taskList.TaskListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OpenFromNotificationTest {

    // The content intent of the due-tasks notification the daily alarm posts for these lines
    private fun notificationIntent(lines: String): Intent {
        // The single() calls below need exactly one scheduled alarm and one posted notification.
        NotifyTestSupport.reset()
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.LOCAL)
        AppPrefs.factory.getInstance(app).getPrefs().edit().putBoolean("KEY_DETAIL_HELP_VIEWED", true).commit()
        // Turned on before rescheduling, so the reschedule that follows sees due-task
        // notifications enabled.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notify_due_tasks_enabled", true).commit()
        NotifyTestSupport.insertTasks(lines)
        NotificationHelper.rescheduleDueTasksAlarm(app)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // The alarm's PendingIntent holds a saved intent; running the work it enqueues posts the
        // notification.
        NotifyTestSupport.runEnqueuedWork(shadowOf(alarms.scheduledAlarms.single().operation).savedIntent)
        return shadowOf(shadowOf(notificationManager).allNotifications.single().contentIntent).savedIntent
    }

    /**
     * Up to 50 rounds of idling and 100 ms sleeps, about five seconds; it returns false rather
     * than throwing, so the caller's assert can report what was shown.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(100)
        }
        return false
    }

    private fun listFragment(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.filterIsInstance<TaskListFragment>().single()

    private fun shownTasks(fragment: TaskListFragment): List<String> {
        val list = fragment.binding.recyclerView
        return (0 until list.childCount).mapNotNull { (list.getChildAt(it).tag as? TodoTask)?.description }
    }

    @Test
    fun aNotificationOfSeveralDueTasksOpensTheListOnThem() {
        // One task is overdue, one is due today, one is due far ahead and one has no due date, so
        // only the first two should be listed.
        val intent = notificationIntent("Pay rent due:2020-01-05\n(A) Call the plumber due:$today\nBuy milk due:2099-01-01\nRead a book")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val fragment = listFragment(activity)
        assertTrue(shownTasks(fragment).toString(), waitFor { shownTasks(fragment).size == 2 })
        // The due: suffix is cut off and the names are sorted, so neither list order nor date text
        // affects the check.
        assertEquals(listOf("Call the plumber", "Pay rent"), shownTasks(fragment).map { it.substringBefore(" due:") }.sorted())
    }

    @Test
    fun aNotificationOfOneDueTaskOpensItsDetailCard() {
        val intent = notificationIntent("(A) Call the plumber due:$today\nBuy milk due:2099-01-01")
        // With a single due task, the intent carries the view-task action instead of opening the
        // list.
        assertEquals("net.c306.ttsuper.intent_action_view_task", intent.action)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val card = {
            host.childFragmentManager.fragments.filterIsInstance<DetailViewFragment>().singleOrNull()?.binding?.recyclerDetailView
                ?.let { rv -> (0 until rv.childCount).mapNotNull { rv.getChildAt(it).tag as? TodoTask } }
        }
        assertTrue(waitFor { card()?.isNotEmpty() == true })
        // The card holds the whole original line of that one task.
        assertEquals(listOf("(A) Call the plumber due:$today"), card()!!.map { it.originalString })
    }
}
