package app.calendar;

import android.text.format.DateUtils;

import androidx.lifecycle.CoroutineLiveDataKt;
import androidx.lifecycle.LiveDataScope;
import androidx.paging.PagedList;

import app.auth.TodoTaskPager;
import app.billing.model.FilterAndSort;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import net.c306.ttsuper.R;
import net.c306.ttsuper.search.SearchState;

public final class SearchMapper implements Function1 {
    // 0: date range -> filter, 1: filter -> tasks, other: tasks -> title
    public final int mode;
    public final SearchViewModel viewModel;

    @Override
    public final Object invoke(Object obj) {
        // Any mode other than 0 or 1 falls to the title branch; SearchViewModel builds instances
        // with modes 0, 1 and 2.
        switch (mode) {
            case 0:
                {
                    SearchViewModel searchViewModel = this.viewModel;
                    SearchState.DateRange range = (SearchState.DateRange) obj;
                    // The liveData builder runs the block from FilterAndSortContinuationKt in a
                    // coroutine while the result is observed, and keeps it alive for 5000 ms after
                    // the last observer goes inactive, so a brief loss of observers does not
                    // restart it.
                    return CoroutineLiveDataKt.liveData(EmptyCoroutineContext.INSTANCE, 5000L, (scope, continuation) -> FilterAndSortContinuationKt.filterAndSortContinuation(range, searchViewModel, (LiveDataScope) scope, (Continuation) continuation));
                }
            case 1:
                {
                    SearchViewModel searchViewModel = this.viewModel;
                    FilterAndSort filter = (FilterAndSort) obj;
                    TodoTaskPager repository = searchViewModel.repository;
                    return repository.createPagedTasks(filter, null);
                }
            default:
                {
                    SearchViewModel searchViewModel = this.viewModel;
                    PagedList<?> tasks = (PagedList<?>) obj;
                    // The title takes its dates from the view model's current range, not from the
                    // paged list, which carries no range.
                    SearchState.DateRange range = searchViewModel.dateRange.getValue();
                    String dateString;
                    if (range != null) {
                        // Equal start and end times mean a single day: for example, with from and
                        // to at the same instant, that one date is formatted alone rather than as
                        // a range.
                        if (range.getFrom().getTime() == range.getTo().getTime()) {
                            dateString = DateUtils.formatDateTime(searchViewModel.getAppContext(), range.getFrom().getTime(), 20);
                        } else {
                            dateString = DateUtils.formatDateRange(searchViewModel.getAppContext(), range.getFrom().getTime(),
                                    range.getTo().getTime(), 524304);
                        }
                        if (dateString == null) {
                            dateString = "";
                        }
                    } else {
                        dateString = "";
                    }
                    String title;
                    // There are three cases: no usable date gives the no-date title, and an empty
                    // list gives the empty title with the date. Otherwise the plural resource
                    // picks its form from the task count and receives the date and the count as
                    // arguments.
                    if (StringsKt.isBlank(dateString)) {
                        title = searchViewModel.getAppContext().getString(R.string.title_calendar_no_date_selected);
                    } else if (tasks.isEmpty()) {
                        title = searchViewModel.getAppContext().getString(R.string.title_calendar_list_empty, dateString);
                    } else {
                        title = searchViewModel.getAppContext().getResources()
                                .getQuantityString(R.plurals.title_calendar_list, tasks.size(), dateString,
                                Integer.valueOf(tasks.size()));
                    }
                    return CoroutineLiveDataKt.liveData(EmptyCoroutineContext.INSTANCE, 5000L, (scope, continuation) -> TasksTitleContinuationKt.tasksTitleContinuation(title, (LiveDataScope) scope, (Continuation) continuation));
                }
        }
    }

    public SearchMapper(SearchViewModel searchViewModel, int mode) {
        this.mode = mode;
        this.viewModel = searchViewModel;
    }
}
