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
import androidx.core.content.ContextCompat
import calendar.CalendarObserver
import calendar.DateFormatObserver
import app.calendar.SearchViewModel
import app.calendar.TaskListAdapter
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import databinding.FragmentCalendarBinding
import app.billing.model.BottomNavDrawerViewModel
import app.billing.model.FilterAndSort
import net.c306.ttsuper.R
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.task.TodoTask
import app.store.AppPrefs
import app.store.DateUtilsKt
import java.io.Serializable
import java.util.Date

class CalendarFragment : Fragment(), View.OnClickListener {

    /**
     * Scoped to the activity, so other fragments of the same activity see the same dateRange and
     * tasks.
     */
    val calendarViewModel: SearchViewModel by activityViewModels()

    private val eventViewModel: BottomNavDrawerViewModel by activityViewModels()

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentCalendarBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCalendarBinding.inflate(inflater, container, false)
        binding.viewModel = calendarViewModel
        // Without a lifecycle owner, LiveData used in the layout's bindings would not update the
        // views; the view lifecycle stops those updates once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Show the calendar notice if it hasn't been shown for the current notice version
        val appPrefs = AppPrefs.factory.getInstance(view.context)
        // A missing key reads as -1, so the notice is shown on first use; afterwards 20527 is
        // stored, and since 20527 is not below 20201 it is not shown again.
        if(appPrefs.getPrefs().getInt("KEY_CALENDAR_NOTICE_VERSION", -1) < 20201) {
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_showCalendarNotice, Bundle(), null)
            // The edit block applies its change without committing synchronously.
            appPrefs.getPrefs().edit {
                putInt("KEY_CALENDAR_NOTICE_VERSION", 20527)
            }
        }

        binding.run {
            recyclerView.layoutManager = LinearLayoutManager(this@CalendarFragment.requireContext())
            // The first access creates the lazy adapter; later views of this fragment reuse the
            // same instance.
            recyclerView.adapter = calendarAdapter
            val calendarView = this.calendarView
            // Reading the lazy decorator here creates it, which throws if the drawable cannot be
            // loaded.
            highlightDecorator?.also {
                calendarView.addDecorator(it)
            }
            if (calendarViewModel.dateRange.value != null)
                // Moves the calendar to the month containing the start of the stored range.
                calendarView.currentDate = DateUtilsKt.toCivilDate(calendarViewModel.dateRange.value!!.from)
            // Range mode is used only when the flag is exactly true; false or no value gives
            // single selection.
            calendarView.selectionMode =
                    if (calendarViewModel.isRangeSelectionEnabled.value != true)
                        MaterialCalendarView.SELECTION_MODE_SINGLE
                    else MaterialCalendarView.SELECTION_MODE_RANGE
            // A tapped day, or a range, becomes the range whose tasks are listed
            calendarView.setOnDateChangedListener { widget, _, _ -> getSelectedDateRange(widget)?.let { calendarViewModel.dateRange.value = it } }
            // An empty selection yields null, which leaves the stored dateRange unchanged.
            calendarView.setOnRangeSelectedListener { widget, _ -> getSelectedDateRange(widget)?.let { calendarViewModel.dateRange.value = it } }
        }

        // The calendar view's tag must be a String in every layout variant; a missing tag makes
        // this cast throw.
        val isLandscape = binding.calendarView.tag as String == "landscape"

        //set observers
        calendarViewModel.isDateFormatMixed
            .observe(viewLifecycleOwner, DateFormatObserver(this, isLandscape))
        // Each observer gets a distinct integer from 0 to 3, paired with the LiveData it is
        // attached to, and all are removed when the view lifecycle ends.
        calendarViewModel.tasks.observe(viewLifecycleOwner, CalendarObserver(this, ZERO))
        eventViewModel.canSyncLive.observe(viewLifecycleOwner, CalendarObserver(this, 1))
        eventViewModel.dateDisplayFormat.observe(viewLifecycleOwner, CalendarObserver(this, 2))
        calendarViewModel.taskTags.observe(viewLifecycleOwner, CalendarObserver(this, 3))
    }

    override fun onClick(v: View?) {
        (v?.tag as? TodoTask)?.also { task ->
            NavHostFragment.findNavController(this)
                .navigate(
                    R.id.action_openDetailView,
                    Bundle().also {
                        it.putInt("task_id", task.id)
                        // With no value in rangeTasks, a default FilterAndSort supplies the filter
                        // and sort passed on.
                        val taskFilter = calendarViewModel.rangeTasks.value ?: FilterAndSort()
                        val searchState = taskFilter.filter
                        // The check is made on the SearchState class, not on the instance:
                        // Parcelable is preferred, Serializable is the fallback, and neither
                        // throws UnsupportedOperationException.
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
                        it.putString("sortOrderStorageString", taskFilter.sort.toStoredString())
                    },
                    null
                )
        }
    }

    /**
     * Created on first use and kept for the lifetime of this fragment instance.
     */
    val calendarAdapter by lazy { TaskListAdapter(this) }

    /**
     * The first access must happen while the fragment is attached, since requireContext throws
     * otherwise; a missing drawable also throws.
     */
    val highlightDecorator by lazy {
        DateHighlightDecorator(
            ContextCompat.getDrawable(
            requireContext(),
            R.drawable.bg_date_with_event
        ) ?: throw Exception("No drawables!"))
    }

    // Draws the event background on every day contained in highlightedDates
    class DateHighlightDecorator(val drawable: Drawable) : DayViewDecorator {

        /**
         * Replaced as a whole list; the new days are drawn only when the calendar next evaluates
         * its decorators.
         */
        var highlightedDates: List<CalendarDay> = emptyList()

        override fun shouldDecorate(day: CalendarDay?): Boolean {
            // A null day is never decorated; otherwise membership uses CalendarDay equality.
            return if (day == null) false else highlightedDates.contains(day)
        }

        override fun decorate(facade: DayViewFacade) {
            // The same drawable instance is set on every decorated day.
            facade.setBackgroundDrawable(drawable)
        }

    }

    companion object {
        /**
         * Used as the integer given to the tasks observer.
         */
        const val ZERO = 0

        /**
         * An empty selection gives null. Otherwise the range runs from the earliest to the latest
         * selected date, and either end falls back to the current time if its conversion yields
         * null.
         */
        fun getSelectedDateRange(calendarView: MaterialCalendarView): SearchState.DateRange? {
            return calendarView.selectedDates
                .run { if (isNotEmpty()) this else null }?.run {
                    // For example, with Mar 5, Mar 3 and Mar 4 selected, from is Mar 3 and to is
                    // Mar 5, each converted through toMillis into a Date.
                    SearchState.DateRange(
                        (minByOrNull { it.date }?.let { DateUtilsKt.toMillis(it) }?.let { Date(it) } ?: Date()),
                        (maxByOrNull { it.date }?.let { DateUtilsKt.toMillis(it) }?.let { Date(it) } ?: Date())
                    )
                }
        }

        /**
         * Computes the same range as getSelectedDateRange by the same steps.
         */
        fun getSelectedDateRangeCopy(calendarView: MaterialCalendarView)
                : SearchState.DateRange? {
            return calendarView.selectedDates
                .run { if (isNotEmpty()) this else null }?.run {
                    SearchState.DateRange(
                        (minByOrNull { it.date }?.let { DateUtilsKt.toMillis(it) }?.let { Date(it) } ?: Date()),
                        (maxByOrNull { it.date }?.let { DateUtilsKt.toMillis(it) }?.let { Date(it) } ?: Date())
                    )
                }
        }

        /**
         * Does nothing for a null range or for a range spanning more than one calendar day; a
         * single-day range is selected only when the calendar's selection does not already start
         * and end on that day.
         */
        fun applyDateRangeIfChanged(
            calendarView: MaterialCalendarView,
            dateRange: SearchState.DateRange?
        ) {
            dateRange?.run {
                val start = DateUtilsKt.toCivilDate(from)
                val end = DateUtilsKt.toCivilDate(to)
                // For example, from 09:00 and to 17:00 on Mar 3 both convert to Mar 3, so this
                // branch runs; Mar 3 to Mar 4 does not.
                if (start == end) {
                    calendarView.selectedDates.also { selectedDates ->
                        if (selectedDates.isEmpty() ||
                            selectedDates.firstOrNull() != start ||
                            selectedDates.lastOrNull() != end
                        ) {
                            // Selecting a range whose start equals its end selects that one day.
                            calendarView.selectRange(start, end)
                        }
                    }
                }
            }
        }

        /**
         * Applies any non-null range to the calendar, single-day or not; a null range leaves the
         * selection as it is.
         */
        fun applyDateRange(
            calendarView: MaterialCalendarView,
            dateRange: SearchState.DateRange?
        ) {
            dateRange?.run {
                // Both ends are converted with toCivilDate so they can be compared with the
                // calendar's selected dates and passed to selectRange.
                val start = DateUtilsKt.toCivilDate(from)
                val end = DateUtilsKt.toCivilDate(to)
                // The selection is reapplied only when it is empty or its first or last date
                // differs from the range. For example, if Mar 3–Mar 5 is already selected and the
                // range is Mar 3–Mar 5, selectRange is not called.
                calendarView.selectedDates.also { selectedDates ->
                    if (selectedDates.isEmpty() ||
                        selectedDates.firstOrNull() != start ||
                        selectedDates.lastOrNull() != end
                    ) {
                        calendarView.selectRange(start, end)
                    }
                }
            }
        }
    }
}
