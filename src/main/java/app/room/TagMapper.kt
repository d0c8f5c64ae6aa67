package app.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.calendar.SearchViewModel
import app.calendar.taskDatesContinuation
import com.prolificinteractive.materialcalendarview.CalendarDay

/**
 * Turns the tasks' completed and due dates into the calendar days that get a highlight.
 */
object TagMapper : (List<SearchViewModel.TaskDates>) -> LiveData<List<CalendarDay>> {
    override fun invoke(tasks: List<SearchViewModel.TaskDates>): LiveData<List<CalendarDay>> =
        liveData { taskDatesContinuation(tasks, this) }
}
