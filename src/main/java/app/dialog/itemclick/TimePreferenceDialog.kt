package app.dialog.itemclick

import android.text.format.DateFormat
import android.view.View
import android.widget.TimePicker
import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.a_2
import java.util.Calendar
import net.c306.customcomponents.preference.TimePreference
import net.c306.ttsuper.R

class TimePreferenceDialog : a_2(), DialogPreference.TargetFragment {

    var timePicker: TimePicker? = null

    override fun h1(view: View) {
        super.h1(view)

        timePicker = (view.findViewById<View>(R.id.edit_time) as TimePicker).apply {
            // Follows the device's 12/24-hour setting.
            setIs24HourView(DateFormat.is24HourFormat(J()))
        }

        val preference = g1() as TimePreference
        timePicker?.hour = preference.calendar[Calendar.HOUR_OF_DAY]
        timePicker?.minute = preference.calendar[Calendar.MINUTE]
    }

    override fun i1(positive: Boolean) {
        // A cancelled dialog leaves the preference's calendar untouched.
        if (!positive) return

        val preference = g1() as TimePreference

        // Put the selected time into the calendar
        preference.calendar[Calendar.HOUR_OF_DAY] = timePicker!!.hour
        preference.calendar[Calendar.MINUTE] = timePicker!!.minute

        preference.F(preference.L())

        val calendar = preference.calendar
        // Minutes since midnight, e.g. 07:30 gives 7 * 60 + 30 = 450.
        val selected = calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]

        if (preference.a(selected)) {
            preference.B(selected)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Preference> findPreference(charSequence: CharSequence): T {
        // Ignores the key and always returns this dialog's preference; the unchecked cast means a
        // wrong type fails at the caller.
        return g1() as T
    }

}
