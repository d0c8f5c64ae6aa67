/*
 * Holds the calendar screen's state as a chain of switchMap stages: the selected date range
 * becomes a task filter, then a paged task list, then a title. The whole chain is rebuilt whenever
 * dateRange gets a new value. The constructor wires the chain before giving dateRange its first
 * value, so that value flows through every stage once observers attach. Two preference-backed
 * flags, range selection and mixed date format, are read once at construction and exposed as
 * LiveData. A listener registered with AppPreferences is held in a field for the view model's
 * life.
 */
package app.calendar;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;

import app.auth.TodoTaskPager;
import app.billing.model.FilterAndSort;
import app.billing.model.TodoTaskSource;
import app.room.TagMapper;
import app.task.dao.TaskDao;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.c306.ttsuper.database.TaskDatabase;
import net.c306.ttsuper.search.SearchState;
import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.utility.AppPreferences;
import net.c306.ttsuper.utility.PreferenceStore;

public final class SearchViewModel extends AndroidViewModel implements TodoTaskSource {
    public final TodoTaskPager repository;
    public final SearchState searchState;
    public final MutableLiveData<SearchState.DateRange> dateRange;
    public final LiveData<FilterAndSort> rangeTasks;
    public final LiveData<PagedList<TodoTask>> tasks;
    public final LiveData<String> rangeTitle;
    public final LiveData<List<CalendarDay>> taskTags;
    public final MutableLiveData<Boolean> rangeSelectionEnabled;
    public final LiveData<Boolean> isRangeSelectionEnabled;
    public final MutableLiveData<Boolean> dateFormatMixed;
    public final LiveData<Boolean> isDateFormatMixed;
    // Shared preferences hold their change listeners weakly: this keeps it for the view model's life
    private final PrefsChangeListener prefsListener;

    /**
     * Value pair of a completion date and a due date; either may be null, and equals compares them
     * null-safely, so two null fields count as equal.
     */
    public static final class TaskDates {
        public final Date completedDate;
        public final Date dueDate;

        public TaskDates(Date date, Date date2) {
            this.completedDate = date;
            this.dueDate = date2;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TaskDates)) {
                return false;
            }
            TaskDates taskDates = (TaskDates) other;
            if (!Objects.equals(this.completedDate, taskDates.completedDate)) {
                return false;
            }
            if (!Objects.equals(this.dueDate, taskDates.dueDate)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Date completedDate = this.completedDate;
            // The hash is the completed-date hash times 31 plus the due-date hash, with null
            // counting as 0; with both dates null the hash is 0.
            int hash = (completedDate == null ? 0 : completedDate.hashCode()) * 31;
            Date date = this.dueDate;
            return hash + (date != null ? date.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "TaskDate(completedDate=" + this.completedDate + ", dueDate=" + this.dueDate + ")";
        }
    }

    @Override
    public LiveData<PagedList<TodoTask>> getTasks() {
        return this.tasks;
    }

    /**
     * Returns the application context, which outlives any activity, for the resource and
     * preference lookups made here and by the mapper.
     */
    public final Context getAppContext() {
        Context applicationContext = this.<Application>getApplication().getApplicationContext();
        return applicationContext;
    }

    /**
     * Left empty; the paged data here changes only through dateRange and the switchMap chain.
     */
    @Override
    public void refresh() {
    }

    public SearchViewModel(Application application) {
        super(application);
        TaskDao taskDao = TaskDatabase.getTaskDao(application);
        this.repository = new TodoTaskPager(taskDao);
        this.searchState = new SearchState("", null, false, true, null, null, null, "", true, -1, null, null,
                new SearchState.DateRange(new Date(-1L)));
        this.dateRange = new MutableLiveData<>();
        // switchMap drops the LiveData made for the previous source value and observes the one the
        // mapper returns for the new value, so only the latest range's filter, tasks and title
        // stay live.
        this.rangeTasks = Transformations.switchMap(this.dateRange, new SearchMapper(this, 0));
        this.tasks = Transformations.switchMap(this.rangeTasks, new SearchMapper(this, 1));
        new MutableLiveData<>();
        this.rangeTitle = Transformations.switchMap(this.tasks, new SearchMapper(this, 2));
        // Built from the DAO's live project data through TagMapper; it is independent of the
        // date-range chain.
        this.taskTags = Transformations.switchMap(taskDao.getProjectsLive(), (kotlin.jvm.functions.Function1) TagMapper.INSTANCE);
        this.rangeSelectionEnabled = new MutableLiveData<>();
        // The read-only view is the same object as the mutable field, which is why the constructor
        // casts it back to set its value.
        this.isRangeSelectionEnabled = this.rangeSelectionEnabled;
        this.dateFormatMixed = new MutableLiveData<>();
        this.isDateFormatMixed = this.dateFormatMixed;
        final PrefsChangeListener prefsChangeListener = new PrefsChangeListener(this);
        this.prefsListener = prefsChangeListener;
        // A freshly created MutableLiveData holds no value, so this seeds the range with the
        // current date and time, which starts the chain.
        if (this.dateRange.getValue() == null) {
            final Date date = new Date();
            this.dateRange.setValue(new SearchState.DateRange(date));
        }
        final AppPreferences appPreferences = AppPreferences.INSTANCE;
        ((MutableLiveData<Boolean>) this.isRangeSelectionEnabled).setValue(appPreferences.getPreferences(getAppContext()).getBoolean("enable_calendar_range_selection", false));
        ((MutableLiveData<Boolean>) this.isDateFormatMixed).setValue(appPreferences.isCalendarLayoutMonth(getAppContext()));
        // The listener object is the one kept in prefsListener, so it stays reachable as long as
        // this view model does.
        appPreferences.registerChangeListener(getAppContext(), PreferenceStore.StorageType.DEFAULT, prefsChangeListener);
    }

}
