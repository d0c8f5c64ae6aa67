/*
 * Emits a FilterAndSort built from a new SearchState holding the given date range, or from the
 * view model's current state when the range is null.
 */
package app.calendar

import androidx.lifecycle.LiveDataScope
import app.billing.model.FilterAndSort
import net.c306.ttsuper.search.SearchState

suspend fun filterAndSortContinuation(
    dateRange: SearchState.DateRange?,
    viewModel: SearchViewModel,
    continuation: LiveDataScope<FilterAndSort>
) {
    val searchState =
        dateRange?.let { SearchState(dateRange = it) } ?: viewModel.searchState
    continuation.emit(
        FilterAndSort(searchState, null, 2)
    )
}
