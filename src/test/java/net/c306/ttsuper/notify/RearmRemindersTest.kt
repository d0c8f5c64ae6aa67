/*
 * With reminders enabled, sends the boot, package-replaced and package-unsuspended broadcasts to
 * NotificationPublisher in turn. After each one it checks for a single daily RTC alarm carrying
 * the due-tasks check and for an empty job queue. The alarm is cancelled at the end of each round,
 * so that single() in the next round sees only the alarm set by that broadcast.
 */
package net.c306.ttsuper.notify

import android.app.AlarmManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import net.c306.ttsuper.notify.NotifyTestSupport.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J42: the daily reminder comes back after a reboot, an app update or an unsuspend. */
@RunWith(RobolectricTestRunner::class)
class RearmRemindersTest {
    @org.junit.Before fun setUp() = NotifyTestSupport.reset()

    @Test
    fun systemBroadcastsSetTheDailyAlarmAgain() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notify_due_tasks_enabled", true).commit()
        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        for (action in listOf(Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED, Intent.ACTION_MY_PACKAGE_UNSUSPENDED)) {
            // The intent names no component; receive calls onReceive directly, so the broadcast is
            // told apart by its action alone.
            NotifyTestSupport.receive(Intent(action))

            val alarm = shadowOf(alarmManager).scheduledAlarms.single()
            assertEquals(action, AlarmManager.RTC, alarm.type)
            assertEquals(action, AlarmManager.INTERVAL_DAY, alarm.interval)
            // The alarm carries the same check action that the check work handles when it later
            // fires.
            assertEquals("net.c306.ttsuper.intent_action_check_due_tasks", shadowOf(alarm.operation).savedIntent.action)
            // Only the alarm: no due-tasks check runs now.
            assertTrue(action, app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.isEmpty())
            alarmManager.cancel(alarm.operation!!)
        }
    }
}
