package net.c306.ttsuper.view.ui.calendar

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import b0.a_2
import calendar.CalendarObserver
import calendar.DateFormatObserver
import app.calendar.SearchViewModel
import app.calendar.TaskListAdapter
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import databinding.FragmentCalendarBinding
import app.billing.model.BottomNavDrawerViewModel
import app.billing.model.FilterAndSort
import net.c306.ttsuper.R
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.task.TodoTask
import app.store.AppPrefs
import store.toCivilDate
import store.toMillis
import t6.b_2
import t6.h_2
import t6.i_2
import java.io.Serializable
import java.util.Date

class CalendarFragment : Fragment(), View.OnClickListener {

    val calendarViewModel: SearchViewModel by activityViewModels()

    private val eventViewModel: BottomNavDrawerViewModel by activityViewModels()

    lateinit var binding: FragmentCalendarBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCalendarBinding.inflate(inflater, container, false)
        binding.viewModel = calendarViewModel
        binding.lifecycleOwner = h0()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Show the calendar notice if it hasn't been shown for the current notice version
        val appPrefs = AppPrefs.factory.getInstance(view.context)
        // A missing key reads as -1, so the notice is shown on first run. Writing 20527 afterwards
        // keeps the value at or above 20201, so it is not shown again.
        if(appPrefs.prefs.getInt("KEY_CALENDAR_NOTICE_VERSION", -1) < 20201) {
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_showCalendarNotice, Bundle(), null)
            appPrefs.prefs.edit {
                putInt("KEY_CALENDAR_NOTICE_VERSION", 20527)
            }
        }

        binding.run {
            recyclerView.layoutManager = LinearLayoutManager(this@CalendarFragment.M())
            recyclerView.adapter = calendarAdapter
            val calendarView = this.calendarView
            highlightDecorator?.also {
                calendarView.s.add(it)
                calendarView.n.r = calendarView.s
                calendarView.n.j()
            }
            if (calendarViewModel.dateRange.d() != null)
                calendarView.currentDate = calendarViewModel.dateRange.d()!!.from.toCivilDate()
            calendarView.selectionMode =
                    if (calendarViewModel.rangeSelectionEnabledLive.d() != true)
                        MaterialCalendarView.SELECTION_MODE_SINGLE
                    else MaterialCalendarView.SELECTION_MODE_RANGE
        }

        // The layout must set a String tag on the calendar view. Any other tag, or none, makes
        // this cast throw.
        val isLandscape = binding.calendarView.tag as String == "landscape"

        //set observers
        calendarViewModel.dateFormatMixedLive
            .f(h0(), DateFormatObserver(this, isLandscape))
        calendarViewModel.tasks.f(h0(), CalendarObserver(this, ZERO))
        eventViewModel.canSyncLive.f(h0(), CalendarObserver(this, 1))
        eventViewModel.dateFormatLive.f(h0(), CalendarObserver(this, 2))
        calendarViewModel.taskTags.f(h0(), CalendarObserver(this, 3))
    }

    override fun onClick(v: View?) {
        (v?.tag as? TodoTask)?.also { task ->
            NavHostFragment.findNavController(this)
                .navigate(
                    R.id.action_openDetailView,
                    Bundle().also {
                        it.putInt("task_id", task.id)
                        // With no range result yet, the default filter and sort are passed instead
                        // of leaving the arguments out.
                        val taskFilter = calendarViewModel.rangeTasks.d() ?: FilterAndSort()
                        val searchState = taskFilter.searchState
                        // The bundle call depends on which interface SearchState implements. If it
                        // implements neither, opening the detail view throws.
                        if (Parcelable::class.java.isAssignableFrom(SearchState::class.java)) {
                            it.putParcelable("taskFilter", searchState)
                        } else {
                            if (!Serializable::class.java.isAssignableFrom(SearchState::class.java)) {
                                throw UnsupportedOperationException(
                                    SearchState::class.java.name +
                                            " must implement Parcelable or Serializable or must be an Enum."
                                )
                            }
                            it.putSerializable("taskFilter", searchState as Serializable)
                        }
                        it.putString("sortOrderStorageString", taskFilter.sortOrder.toStoredString())
                    },
                    null
                )
        }
    }

    val calendarAdapter by lazy { TaskListAdapter(this) }

    /**
     * This is lazy, so the drawable loads on first access in onViewCreated. If it cannot be
     * loaded, that access throws.
     */
    private val highlightDecorator by lazy {
        DateHighlightDecorator(
            a_2.c_2.b(
            M0(),
            R.drawable.bg_date_with_event
        ) ?: throw Exception("No drawables!"))
    }

    // Draws the event background on every day contained in highlightedDates
    class DateHighlightDecorator(val drawable: Drawable) : h_2 {

        var highlightedDates: List<b_2> = emptyList()

        override fun a(day: b_2?): Boolean {
            // A null day is never highlighted.
            return if (day == null) false else highlightedDates.contains(day)
        }

        override fun b(facade: i_2) {
            facade.b = drawable
            facade.a = true
        }

    }

    companion object {
        const val ZERO = 0

        /**
         * An empty selection gives null. Otherwise the range runs from the first to the last
         * selected date, and either end falls back to the current time if its conversion yields
         * null.
         */
        fun getSelectedDateRange(calendarView: MaterialCalendarView): SearchState.DateRange? {
            return calendarView.selectedDates
                .run { if (isNotEmpty()) this else null }?.run {
                    SearchState.DateRange(
                        (firstOrNull()?.toMillis()?.let { Date(it) } ?: Date()),
                        (lastOrNull()?.toMillis()?.let { Date(it) } ?: Date())
                    )
                }
        }

        /**
         * This has the same behaviour as getSelectedDateRange.
         */
        fun getSelectedDateRangeCopy(calendarView: MaterialCalendarView)
                : SearchState.DateRange? {
            return calendarView.selectedDates
                .run { if (isNotEmpty()) this else null }?.run {
                    SearchState.DateRange(
                        (firstOrNull()?.toMillis()?.let { Date(it) } ?: Date()),
                        (lastOrNull()?.toMillis()?.let { Date(it) } ?: Date())
                    )
                }
        }

        fun applyDateRangeIfChanged(
            calendarView: MaterialCalendarView,
            dateRange: SearchState.DateRange?
        ) {
            dateRange?.run {
                val start = from.toCivilDate()
                val end = to.toCivilDate()
                // Only single-day ranges are applied here. A null range or a multi-day range
                // leaves the calendar untouched.
                if (start == end) {
                    calendarView.selectedDates.also { selectedDates ->
                        if (selectedDates.isEmpty() ||
                            selectedDates.firstOrNull() != start ||
                            selectedDates.lastOrNull() != end
                        ) {
                            calendarView.g(start, end)
                        }
                    }
                }
            }
        }

        fun applyDateRange(
            calendarView: MaterialCalendarView,
            dateRange: SearchState.DateRange?
        ) {
            dateRange?.run {
                val start = from.toCivilDate()
                val end = to.toCivilDate()
                // The selection is reapplied only when it is empty or its first or last date
                // differs from the range. For example, if Mar 3–Mar 5 is already selected and the
                // range is Mar 3–Mar 5, g is not called.
                calendarView.selectedDates.also { selectedDates ->
                    if (selectedDates.isEmpty() ||
                        selectedDates.firstOrNull() != start ||
                        selectedDates.lastOrNull() != end
                    ) {
                        calendarView.g(start, end)
                    }
                }
            }
        }
    }
}
