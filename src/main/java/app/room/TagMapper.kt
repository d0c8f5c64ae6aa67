package app.room

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.calendar.SearchViewModel
import app.calendar.taskDatesContinuation
import com.prolificinteractive.materialcalendarview.CalendarDay

/**
 * Maps the task dates to the calendar days to decorate.
 */
object TagMapper : Function<List<SearchViewModel.TaskDates>, LiveData<List<CalendarDay>>> {
    override fun apply(tasks: List<SearchViewModel.TaskDates>): LiveData<List<CalendarDay>> =
        liveData { taskDatesContinuation(tasks, this) }
}
