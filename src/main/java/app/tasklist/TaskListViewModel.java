/*
 * Holds the task list screen's state as LiveData: selected tasks, the filter, the paged task list
 * derived from it, two task counts from the DAO, and flags for dialog, loading, refresh and
 * navigation. pagedTasks follows filterState through switchMap, so each new FilterAndSort value
 * makes the repository build a fresh paged list. Each mutable field is exposed again through a
 * LiveData-typed field that points at the same object. The setters use setValue, so they must be
 * called on the main thread.
 */
package app.tasklist;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.auth.TodoTaskPager;
import app.billing.model.FilterAndSort;
import app.billing.model.TodoTaskSource;
import androidx.paging.PagedList;
import app.task.dao.TaskDao;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import net.c306.ttsuper.database.TaskDatabase;
import net.c306.ttsuper.search.SearchState;
import net.c306.ttsuper.task.TodoTask;

public final class TaskListViewModel extends AndroidViewModel implements TodoTaskSource {
    public final TodoTaskPager repository;
    public final LiveData<Integer> allTaskCount;
    public final LiveData<Integer> completedTaskCount;
    public final MutableLiveData<List<TodoTask>> tasks;
    public final MutableLiveData<FilterAndSort> filterState;
    public final LiveData<FilterAndSort> filter;
    public final LiveData<PagedList<TodoTask>> pagedTasks;
    public final MutableLiveData<Integer> selectedTaskId;
    public final LiveData<Integer> selectedTaskIdLive;
    public final MutableLiveData<Boolean> dialogRequest;
    public final LiveData<Boolean> dialogRequestLive;
    public final MutableLiveData<Boolean> loading;
    public final LiveData<Boolean> loadingLive;
    public final MutableLiveData<Boolean> refreshing;
    public final LiveData<Boolean> refreshingLive;
    public final MutableLiveData<Boolean> navigation;
    public final LiveData<Boolean> navigationLive;

    @Override
    public LiveData<PagedList<TodoTask>> getTasks() {
        return this.pagedTasks;
    }

    @Override
    public void refresh() {
        // pagedTasks is rebuilt only when the filter changes, so the cleared id reaches the
        // repository on the next filter change.
        this.selectedTaskId.setValue(null);
    }

    public final void setFilter(SearchState filter) {
        // Falls back to the default filter when none is set, then stores a copy of it that carries
        // the given search state.
        FilterAndSort current = this.filterState.getValue();
        if (current == null) {
            current = new FilterAndSort(null, null, 3);
        }

        this.filterState.setValue(FilterAndSort.copy(current, filter, null, 2));
    }

    public final void setLoading(boolean loading) {
        this.loading.setValue(loading);
    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing.setValue(refreshing);
    }

    public final void triggerDialog() {
        this.dialogRequest.setValue(Boolean.TRUE);
    }

    public final void clearSelection() {
        // Sets a new empty list rather than clearing the old one, so observers receive a new value
        // and rows bound later show nothing selected.
        this.tasks.setValue(new java.util.ArrayList<>());
    }

    public TaskListViewModel(Application application) {
        super(application);
        TaskDao dao = TaskDatabase.getTaskDao(application);
        this.repository = new TodoTaskPager(dao);
        this.allTaskCount = dao.searchLiveData(new SearchState(SearchState.SpinnerState.ALL), false);
        this.completedTaskCount = dao.searchLiveData(new SearchState(SearchState.SpinnerState.COMPLETED), false);
        MutableLiveData<List<TodoTask>> taskList = new MutableLiveData<>();
        taskList.setValue(new ArrayList<>());
        this.tasks = taskList;
        MutableLiveData<FilterAndSort> filterData = new MutableLiveData<>();
        filterData.setValue(new FilterAndSort(null, null, 3));
        this.filterState = filterData;
        this.filter = this.filterState;
        // Rebuilds the paged task list whenever the filter changes
        this.pagedTasks = Transformations.switchMap(this.filter, new Function1() {
            @Override
            public Object invoke(Object input) {
                FilterAndSort it = (FilterAndSort) input;
                return TaskListViewModel.this.repository.createPagedTasks(it, TaskListViewModel.this.selectedTaskId.getValue());
            }
        });
        this.selectedTaskId = new MutableLiveData<>();
        this.selectedTaskIdLive = this.selectedTaskId;
        // The dialog, loading and refresh flags start false, while navigation and selectedTaskId
        // start with no value.
        Boolean initial = Boolean.FALSE;
        MutableLiveData<Boolean> dialogData = new MutableLiveData<>();
        dialogData.setValue(initial);
        this.dialogRequest = dialogData;
        this.dialogRequestLive = this.dialogRequest;
        MutableLiveData<Boolean> loadingData = new MutableLiveData<>();
        loadingData.setValue(initial);
        this.loading = loadingData;
        this.loadingLive = this.loading;
        MutableLiveData<Boolean> refreshingData = new MutableLiveData<>();
        refreshingData.setValue(initial);
        this.refreshing = refreshingData;
        this.refreshingLive = this.refreshing;
        this.navigation = new MutableLiveData<>();
        this.navigationLive = this.navigation;
    }
}
