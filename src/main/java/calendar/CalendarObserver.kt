package calendar

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.prolificinteractive.materialcalendarview.CalendarDay
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.utility.DateDisplayFormatter
import net.c306.ttsuper.view.ui.calendar.CalendarFragment

/**
 * Observers of the calendar screen; kind picks the source: 0 the tasks of the chosen range, 1 the
 * recurrence flag, 2 the date display format, any other value the days that have tasks.
 */
class CalendarObserver(val fragment: CalendarFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val adapter = fragment.calendarAdapter
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                adapter.submitList(value as PagedList<TodoTask>?)
            }
            1 -> {
                // A null value counts as false and hides the recurrence text.
                adapter.showRecurrenceText = value == true
                adapter.notifyDataSetChanged()
            }
            2 -> {
                val format = value as DateDisplayFormatter.DateDisplayFormat? ?: return
                if (adapter.dateDisplayFormat != format) {
                    adapter.dateDisplayFormat = format
                    adapter.notifyDataSetChanged()
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                fragment.highlightDecorator.highlightedDates = value as List<CalendarDay>? ?: emptyList()
                fragment.binding.calendarView.invalidateDecorators()
            }
        }
    }
}
