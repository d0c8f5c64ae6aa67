/*
 * Tests the mark-completed action on due-tasks notifications. Tasks are inserted and checkDueTasks
 * runs the check work, which posts the notifications. markCompleteIntent then takes the saved
 * intent from the mark-completed action of the notification matching an id and tag. That intent
 * goes through NotificationPublisher or straight to the enqueued work, and the task is read back
 * from the DAO. The grouped style posts id 5862; the individual style posts id 9341 tagged with
 * the task id, plus summary 3499.
 */
package net.c306.ttsuper.notify

import android.appwidget.AppWidgetManager
import android.app.job.JobScheduler
import android.content.Intent
import androidx.preference.PreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.appWidget.TaskCountWidget
import net.c306.ttsuper.appWidget.TaskListWidget
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.notify.NotifyTestSupport.app
import net.c306.ttsuper.notify.NotifyTestSupport.notificationManager
import net.c306.ttsuper.notify.NotifyTestSupport.today
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J40: the "mark complete" button of a due-tasks notification. */
@RunWith(RobolectricTestRunner::class)
class MarkCompleteFromNotificationTest {
    @Before fun setUp() = NotifyTestSupport.reset()
    @After fun tearDown() = NotifyTestSupport.reset()

    /**
     * Names NotificationPublisher explicitly and carries the check action that the daily alarm's
     * intent also carries.
     */
    private fun checkDueTasks() = NotifyTestSupport.runEnqueuedWork(
        Intent(app, NotificationPublisher::class.java).setAction("net.c306.ttsuper.intent_action_check_due_tasks"))

    private fun markCompleteIntent(id: Int, tag: String?): Intent {
        // single() fails when no notification, or more than one, matches both id and tag. Grouped
        // notifications have a null tag.
        val n = notificationManager.activeNotifications.single { it.id == id && it.tag == tag }.notification
        val action = n.actions.single { shadowOf(it.actionIntent).savedIntent.action == "net.c306.ttsuper.intent_action_mark_completed" }
        return shadowOf(action.actionIntent).savedIntent
    }

    /**
     * The DAO is read on Dispatchers.IO inside runBlocking; the !! fails the test if the task is
     * missing.
     */
    private fun task(id: Int) = runBlocking(Dispatchers.IO) { TaskDatabase.getTaskDao(app).getTaskById(id)!! }

    @Test
    fun markingTheOnlyDueTaskCompletesItAndRemovesTheNotification() {
        val rent = NotifyTestSupport.insertTasks("Pay rent due:$today").single()
        checkDueTasks()
        // With a single due task, the untagged grouped notification 5862 carries a mark-completed
        // action.
        val button = markCompleteIntent(5862, null)

        // Receiving shows the toast and queues job 998 at once; the completion itself happens only
        // when runEnqueuedWork runs the work.
        NotifyTestSupport.receive(button)
        assertEquals("Task marked done", ShadowToast.getTextOfLatestToast())
        assertNotNull(shadowOf(app.getSystemService(JobScheduler::class.java)).getPendingJob(998))
        NotifyTestSupport.runEnqueuedWork(button)

        val done = task(rent.id)
        assertTrue(done.completed)
        assertTrue(done.originalString, done.originalString.startsWith("x "))
        assertTrue(notificationManager.activeNotifications.isEmpty())
        // Both kinds of widget are told to redraw.
        val updates = shadowOf(app).broadcastIntents.filter { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE }
        assertEquals(setOf(TaskCountWidget::class.java.name, TaskListWidget::class.java.name),
            updates.map { it.component!!.className }.toSet())
    }

    @Test
    fun individualNotificationsKeepTheirSummaryUntilTheLastIsDone() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putStringSet("pref_notification_style", setOf("individual")).commit()
        val (rent, plumber) = NotifyTestSupport.insertTasks("Pay rent due:2020-01-05\nCall the plumber due:$today")
        checkDueTasks()

        // Completing the rent task removes only its own notification; the plumber's notification
        // and the summary stay.
        NotifyTestSupport.runEnqueuedWork(markCompleteIntent(9341, rent.id.toString()))
        assertTrue(task(rent.id).completed)
        assertEquals(setOf("9341/${plumber.id}", "3499/null"),
            notificationManager.activeNotifications.map { "${it.id}/${it.tag}" }.toSet())

        NotifyTestSupport.runEnqueuedWork(markCompleteIntent(9341, plumber.id.toString()))
        assertTrue(task(plumber.id).completed)
        // Once the last task is done the summary goes as well, leaving nothing active.
        assertTrue(notificationManager.activeNotifications.isEmpty())
    }
}
