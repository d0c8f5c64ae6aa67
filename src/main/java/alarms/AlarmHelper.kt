package alarms

import android.content.Context

/**
 * Gives the system alarm service of the context; callers cast it to AlarmManager.
 */
class AlarmHelper(val context: Context) {
    val alarmManager: Any?
        get() = context.getSystemService(Context.ALARM_SERVICE)
}
