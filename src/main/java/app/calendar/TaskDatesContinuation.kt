/*
 * Emits one calendar day per distinct task date, using the completed date or else the due date;
 * tasks with neither date are dropped.
 */
package app.calendar

import androidx.lifecycle.LiveDataScope
import app.store.DateUtilsKt
import com.prolificinteractive.materialcalendarview.CalendarDay

suspend fun taskDatesContinuation(tasks: List<SearchViewModel.TaskDates>, continuation: LiveDataScope<List<CalendarDay>>) {
    continuation.emit(
        tasks.groupBy { it.completedDate ?: it.dueDate }
            .entries
            .mapNotNull { it.key?.let { date -> DateUtilsKt.toCivilDate(date) } }
    )
}
