/*
 * Shows a time picker for a TimePreference and writes the chosen time back. onBindDialogView loads
 * the preference's calendar hour and minute into the picker. On confirm, onDialogClosed copies
 * them back and persists them as minutes since midnight.
 */
package app.dialog.itemclick

import android.text.format.DateFormat
import android.view.View
import android.widget.TimePicker
import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat
import java.util.Calendar
import net.c306.customcomponents.preference.TimePreference
import net.c306.ttsuper.R

class TimePreferenceDialog : PreferenceDialogFragmentCompat(), DialogPreference.TargetFragment {

    /**
     * Set in onBindDialogView and read with !! in onDialogClosed, so the view must be bound before
     * the dialog closes.
     */
    var timePicker: TimePicker? = null

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        timePicker = (view.findViewById<View>(R.id.edit_time) as TimePicker).apply {
            setIs24HourView(DateFormat.is24HourFormat(context))
        }

        val preference = getPreference() as TimePreference
        timePicker?.hour = preference.calendar[Calendar.HOUR_OF_DAY]
        timePicker?.minute = preference.calendar[Calendar.MINUTE]
    }

    override fun onDialogClosed(positive: Boolean) {
        if (!positive) return

        val preference = getPreference() as TimePreference

        // Put the selected time into the calendar
        preference.calendar[Calendar.HOUR_OF_DAY] = timePicker!!.hour
        preference.calendar[Calendar.MINUTE] = timePicker!!.minute

        preference.setSummary(preference.getSummary())

        val calendar = preference.calendar
        // For example, 7:30 gives 7 * 60 + 30 = 450.
        val selected = calendar[Calendar.HOUR_OF_DAY] * 60 + calendar[Calendar.MINUTE]

        // The calendar is already updated here, but the value is persisted only if the change
        // listener accepts it.
        if (preference.callChangeListener(selected)) {
            preference.persistInt(selected)
        }
    }

    /**
     * Returns this dialog's preference for any key asked, with an unchecked cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Preference> findPreference(charSequence: CharSequence): T {
        return getPreference() as T
    }

}
