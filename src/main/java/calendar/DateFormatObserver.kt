package calendar

import androidx.lifecycle.Observer
import com.prolificinteractive.materialcalendarview.CalendarMode
import net.c306.ttsuper.view.ui.calendar.CalendarFragment

/**
 * Switches the calendar between month and week display. Landscape, where the calendar sits beside
 * the list, always shows the month.
 */
class DateFormatObserver(val fragment: CalendarFragment, val isLandscape: Boolean) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val monthLayout = value as Boolean?
        val mode = if (isLandscape || monthLayout == true) CalendarMode.MONTHS else CalendarMode.WEEKS
        fragment.binding.calendarView.state().edit().setCalendarDisplayMode(mode).commit()
    }
}
