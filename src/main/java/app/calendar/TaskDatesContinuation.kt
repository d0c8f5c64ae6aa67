package app.calendar

import androidx.lifecycle.LiveDataScope
import app.entity.TagEntity
import app.store.toCivilDate

suspend fun taskDatesContinuation(tasks: List<SearchViewModel.TaskDates>, continuation: LiveDataScope<List<TagEntity>>) {
    // One entry per distinct date: the completed date wins over the due date, and tasks with
    // neither are dropped.
    continuation.emit(
        tasks.groupBy { it.completedDate ?: it.dueDate }
            .entries
            .mapNotNull { it.key?.toCivilDate() }
    )
}
