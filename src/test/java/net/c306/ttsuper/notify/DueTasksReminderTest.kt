package net.c306.ttsuper.notify

import android.app.AlarmManager
import android.app.Notification
import android.app.job.JobScheduler
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import net.c306.ttsuper.notify.NotifyTestSupport.app
import net.c306.ttsuper.notify.NotifyTestSupport.notificationManager
import net.c306.ttsuper.notify.NotifyTestSupport.today
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** J38: the daily alarm, and what its broadcast posts. */
@RunWith(RobolectricTestRunner::class)
class DueTasksReminderTest {
    @Before fun setUp() = NotifyTestSupport.reset()
    @After fun tearDown() = NotifyTestSupport.reset()

    /**
     * A getter rather than a stored value, so it looks up the alarm service of whichever
     * application is current when it is read.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test
    fun dailyAlarmPostsOneGroupedNotificationOfTheDueTasks() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("notify_due_tasks_enabled", true).putInt("notify_due_tasks_time", 9 * 60 + 15).commit()
        NotifyTestSupport.insertTasks(
            "Pay rent due:2020-01-05\n(A) Call the plumber due:$today\nBuy milk due:2099-01-01\nRead a book"
        )

        NotificationHelper.rescheduleDueTasksAlarm(app)

        // single() also proves that the reschedule left exactly one alarm.
        val alarm = alarms.scheduledAlarms.single()
        // RTC runs on wall-clock time and does not wake the device. The repeat interval is one
        // day.
        assertEquals(AlarmManager.RTC, alarm.type)
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(15, at.get(Calendar.MINUTE))
        // The trigger must lie after now, so when 09:15 has already passed today it has to fall on
        // a later day.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())

        // The alarm fires: its broadcast goes to the receiver, which hands the check to job 998.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(NotificationPublisher::class.java.name, fired.component!!.className)
        // The receiver only queues job 998. The assert checks that the job is pending, and
        // runEnqueuedWork then runs the work for the same intent.
        NotifyTestSupport.receive(fired)
        assertNotNull(shadowOf(app.getSystemService(JobScheduler::class.java)).getPendingJob(998))
        NotifyTestSupport.runEnqueuedWork(fired)

        val posted = shadowOf(notificationManager).allNotifications
        assertEquals(1, posted.size)
        val n = posted.single()
        val extras = n.extras
        // The title carries the count of due tasks, 2 here. The first argument prints the title
        // when the check fails.
        assertTrue(extras.getCharSequence(Notification.EXTRA_TITLE).toString(), extras.getCharSequence(Notification.EXTRA_TITLE)!!.contains("2"))
        val lines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)!!.map { it.toString() }
        assertEquals(2, lines.size)
        // Only the two due tasks are listed, and the overdue one comes first.
        assertTrue(lines.toString(), lines[0].contains("Pay rent") && lines[1].contains("(A) Call the plumber"))
        // Two tasks: snooze only, no mark-complete button.
        assertEquals(1, n.actions.size)
        assertEquals("net.c306.ttsuper.intent_action_snooze_this_notification",
            shadowOf(n.actions[0].actionIntent).savedIntent.action)
        // The grouped notification stays active under id 5862.
        assertNotNull(notificationManager.activeNotifications.single { it.id == 5862 })
    }

    @Test
    fun individualStyleAndTurningRemindersOff() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("notify_due_tasks_enabled", true)
            .putStringSet("pref_notification_style", setOf("individual")).commit()
        // "<Bob>" is markup-like text. The assertions below check that it reaches the notification
        // unchanged.
        NotifyTestSupport.insertTasks("Pay rent due:2020-01-05\nCall the plumber <Bob> due:$today\nBuy milk due:2099-01-01")
        NotificationHelper.rescheduleDueTasksAlarm(app)
        NotifyTestSupport.runEnqueuedWork(shadowOf(alarms.scheduledAlarms.single().operation).savedIntent)

        // One notification per due task (id 9341, tagged with the task id) and a summary (3499).
        val active = notificationManager.activeNotifications
        // 3 = two per-task notifications plus the summary; the 2099 task is not due and gets none.
        // The message lists id/tag pairs on failure.
        assertEquals(active.map { "${it.id}/${it.tag}" }.toString(), 3, active.size)
        assertEquals(2, active.count { it.id == 9341 && it.tag != null })
        // The task's text shows as written, markup characters included
        assertTrue(active.any { it.notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString().endsWith("Call the plumber <Bob>") })
        assertTrue(active.any { it.notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString() == "Call the plumber <Bob>" })
        val summary = active.single { it.id == 3499 }.notification
        assertTrue(summary.flags and Notification.FLAG_GROUP_SUMMARY != 0)
        // Each per-task notification carries exactly one action, with a non-blank title, whose
        // intent marks the task completed.
        assertTrue(active.filter { it.id == 9341 }.all {
            it.notification.actions.single().title.toString().isNotBlank() &&
                shadowOf(it.notification.actions[0].actionIntent).savedIntent.action == "net.c306.ttsuper.intent_action_mark_completed"
        })

        // Switching reminders off cancels the daily alarm.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notify_due_tasks_enabled", false).commit()
        NotificationHelper.rescheduleDueTasksAlarm(app)
        // No alarm is left once the preference is off and the reschedule has run again.
        assertNull(alarms.nextScheduledAlarm)
    }

    // The reminder's small icon, set by its number, is the notification drawable
    @Test
    fun theReminderIconIsADrawable() {
        NotifyTestSupport.insertTasks("Pay rent due:2020-01-05")
        // No preference is set here. The check work runs straight from a bare intent carrying the
        // check action, without any alarm, and still posts one notification.
        NotifyTestSupport.runEnqueuedWork(android.content.Intent("net.c306.ttsuper.intent_action_check_due_tasks"))
        val icon = shadowOf(notificationManager).allNotifications.single().smallIcon
        // The entry name identifies which drawable the icon's resource id points to, and
        // loadDrawable shows that the drawable resolves.
        assertEquals("ic_notification_small", app.resources.getResourceEntryName(icon.resId))
        assertNotNull(icon.loadDrawable(app))
    }

    // On Android 13 and later: the permission is declared and the target lets the system ask for it
    @Test
    fun postingNotificationsIsAskedForOnAndroid13() {
        val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS)
        // GET_PERMISSIONS is needed for requestedPermissions to be filled in; POST_NOTIFICATIONS
        // must be among the manifest's requested permissions.
        assertTrue(android.Manifest.permission.POST_NOTIFICATIONS in info.requestedPermissions!!)
        assertTrue(info.applicationInfo!!.targetSdkVersion <= 32)
    }
}
