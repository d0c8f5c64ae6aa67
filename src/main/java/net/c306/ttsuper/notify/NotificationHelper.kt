/*
 * Schedules, cancels and clears the due-tasks notifications. Both alarm paths build an explicit
 * broadcast to NotificationPublisher with the same custom action, so either alarm leads to the
 * same due-tasks check. scheduleNotification sets a one-shot alarm after a delay.
 * rescheduleDueTasksAlarm reads two preferences and either cancels or replaces a daily repeating
 * alarm. cancelNotification removes one notification and also removes its group summary once
 * nothing else is left in that group.
 */
package net.c306.ttsuper.notify

import alarms.AlarmHelper
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.core.app.NotificationManagerCompat
import net.c306.ttsuper.utility.AppPreferences
import java.util.Calendar
import java.util.Date

object NotificationHelper {

    enum class NotificationType {
        DUE_TASKS
    }

    fun cancelNotification(context: Context, notificationId: Int, tag: String?) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotifications = notificationManager.activeNotifications

        val notificationManagerCompat = NotificationManagerCompat.from(context)
        // The group key is read before cancelling, because a cancelled notification no longer
        // shows up among the active ones.
        val grpKey = activeNotifications.find { m -> m.id == notificationId }?.groupKey

        notificationManagerCompat.cancel(tag, notificationId)

        // 9341 is the due tasks notification, 3499 its group summary
        if (notificationId == 9341 && grpKey != null && grpKey.isNotBlank()) {
            // Queries the active list again instead of reusing the earlier snapshot, so the
            // notification cancelled above is left out of the count, as is the summary itself.
            val activeNotificationsCount = notificationManager.activeNotifications.count {m->
                m.groupKey == grpKey && m.id != 3499
            }
            if (activeNotificationsCount> 0) return
            notificationManager.cancel(3499)
        }
    }

    fun scheduleNotification(context: Context,
                             delay: Int,
                             notificationType: NotificationType
    ) {

        when(notificationType) {
            NotificationType.DUE_TASKS -> {
                val notificationIntent = Intent(context, NotificationPublisher::class.java)
                notificationIntent.action = "net.c306.ttsuper.intent_action_check_due_tasks"
                // Request code 3278 differs from the 1231 used by the daily alarm, so the two
                // PendingIntents are distinct and cancelling or replacing one leaves the other
                // alone.
                val pendingIntent = PendingIntent.getBroadcast(
                    context,
                    3278,
                    notificationIntent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
                val alarmManager = AlarmHelper(context).alarmManager as AlarmManager
                // The delay is in milliseconds on the elapsed-realtime clock, so wall-clock
                // changes don't shift it; for example, a delay of 60000 fires about a minute
                // later, waking the device if needed.
                val futureInMillis = SystemClock.elapsedRealtime() + delay
                alarmManager[AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis] = pendingIntent
            }
            else -> {}
        }
    }

    fun rescheduleDueTasksAlarm(context: Context) {

        // If disabled, stop recurring alarm and return
        if (!AppPreferences.getPreferences(context).getBoolean("notify_due_tasks_enabled", false)) {
            val notificationIntent = Intent(context, NotificationPublisher::class.java)
            notificationIntent.action = "net.c306.ttsuper.intent_action_check_due_tasks"
            // Request code, target and action all match the ones at the bottom of this method, so
            // this intent matches the repeating alarm and the cancel removes it.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                1231,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = AlarmHelper(context).alarmManager as AlarmManager
            alarmManager.cancel(pendingIntent)
            return
        }

        // The preference holds minutes since midnight: 510 gives hour 8 and minute 30.
        val minute = AppPreferences.getPreferences(context).getInt("notify_due_tasks_time", 510) //Default = 8:30 a.m.
        val calendar: Calendar = Calendar.getInstance()

        calendar.setTimeInMillis(System.currentTimeMillis())

        val hour = minute / 60
        val minutes = minute % 60
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minutes)
        // Only seconds are zeroed; the current milliseconds are kept.
        calendar.set(Calendar.SECOND, 0)

        // At 09:00 with a target of 08:30, today's time has already passed, so the alarm moves to
        // 08:30 tomorrow.
        if (calendar.time.before(Date())) {
            //The time set is for the past, so alarm should be set for next day.
            calendar.add(Calendar.HOUR_OF_DAY, 24)
        }
        val timeInMillis: Long = calendar.timeInMillis
        val notificationIntent = Intent(context, NotificationPublisher::class.java)
        notificationIntent.action = "net.c306.ttsuper.intent_action_check_due_tasks"
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            1231,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = AlarmHelper(context).alarmManager as AlarmManager
        // RTC doesn't wake the device, and inexact repeating lets the system shift delivery.
        // Setting an equal PendingIntent replaces any earlier alarm, so repeated calls don't
        // stack.
        alarmManager.setInexactRepeating(AlarmManager.RTC, timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
    }

}
