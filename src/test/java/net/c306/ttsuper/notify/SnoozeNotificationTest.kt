/*
 * Tests the snooze action. postDueTasksNotification inserts two due tasks and runs the check work
 * so the grouped notification 5862 is posted, then returns that notification's only action intent.
 * Receiving that intent cancels the notification and sets a one-shot elapsed-realtime alarm for
 * the check. It also shows a toast whose text depends on notify_snooze_duration, which is read as
 * minutes.
 */
package net.c306.ttsuper.notify

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.preference.PreferenceManager
import net.c306.ttsuper.notify.NotifyTestSupport.app
import net.c306.ttsuper.notify.NotifyTestSupport.notificationManager
import net.c306.ttsuper.notify.NotifyTestSupport.today
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J39: the snooze button of the due-tasks notification. */
@RunWith(RobolectricTestRunner::class)
class SnoozeNotificationTest {
    @Before fun setUp() = NotifyTestSupport.reset()
    @After fun tearDown() = NotifyTestSupport.reset()

    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    private fun postDueTasksNotification(): Intent {
        NotifyTestSupport.insertTasks("Pay rent due:2020-01-05\nCall the plumber due:$today")
        NotifyTestSupport.runEnqueuedWork(Intent(app, NotificationPublisher::class.java)
            .setAction("net.c306.ttsuper.intent_action_check_due_tasks"))
        val n = notificationManager.activeNotifications.single { it.id == 5862 }.notification
        // With two due tasks the grouped notification has one action only, so single() yields the
        // snooze intent.
        return shadowOf(n.actions.single().actionIntent).savedIntent
    }

    @Test
    fun snoozeHidesTheNotificationAndChecksAgainAfterTheChosenDelay() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putStringSet("notify_snooze_duration", setOf("60")).commit()
        val snooze = postDueTasksNotification()

        // Read before the receive. The exact equality below holds only if the clock does not move
        // between this read and the one the snooze makes.
        val before = SystemClock.elapsedRealtime()
        NotifyTestSupport.receive(snooze)

        assertTrue(notificationManager.activeNotifications.isEmpty())
        val alarm = alarms.scheduledAlarms.single()
        // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type)
        // 60 minutes = 60 * 60 * 1000 = 3,600,000 ms after the clock reading.
        assertEquals(before + 60 * 60 * 1000L, alarm.triggerAtTime)
        // An interval of 0 makes the alarm one-shot rather than repeating.
        assertEquals(0L, alarm.interval)
        assertEquals("net.c306.ttsuper.intent_action_check_due_tasks", shadowOf(alarm.operation).savedIntent.action)
        assertEquals("Snoozed for 1 hour", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun durationStoredAsPlainStringOrOffTheListStillSnoozes() {
        // A value kept from before the String -> StringSet migration
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notify_snooze_duration", "15").commit()
        val snooze = postDueTasksNotification()
        val before = SystemClock.elapsedRealtime()
        NotifyTestSupport.receive(snooze)
        // "15" gives 15 * 60 * 1000 = 900,000 ms and the toast text "Snoozed for 15 minutes".
        assertEquals(before + 15 * 60 * 1000L, alarms.scheduledAlarms.single().triggerAtTime)
        assertEquals("Snoozed for 15 minutes", ShadowToast.getTextOfLatestToast())

        // A duration the list doesn't offer: the toast goes without one
        PreferenceManager.getDefaultSharedPreferences(app).edit().putStringSet("notify_snooze_duration", setOf("45")).commit()
        // The same intent is reused after the notification has gone. "45" still snoozes, but the
        // toast names no duration.
        NotifyTestSupport.receive(snooze)
        assertEquals("Snoozed", ShadowToast.getTextOfLatestToast())
    }
}
