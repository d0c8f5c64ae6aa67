/*
 * Shows a list dialog of quick due-date choices (today, tomorrow, the weekend, next week, a
 * remembered last-saved date, and clearing the date) and reports the pick through an
 * activity-scoped SelectionViewModel. Navigation arguments supply the current due date, a caller
 * tag, an optional task and whether to offer removal. The arguments and every value derived from
 * them are held in lazies computed on first use, so the fragment must have its arguments bundle by
 * then. onCreateDialog builds the list from the options adapter. onClick maps the tapped label
 * back to a date by comparing text, or opens a full date picker for a custom date.
 */
package net.c306.ttsuper.view.ui.selectorDialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.billing.model.SelectionViewModel;
import app.dialogargs.FrequentDateChooserArgs;
import app.store.AppPrefs;
import app.store.DateUtilsKt;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import net.c306.ttsuper.R;
import net.c306.ttsuper.task.TodoTask;

public final class FrequentDateChooserDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public final NavArgsLazy<FrequentDateChooserArgs> navArgs;
    public final Lazy viewModel;
    /**
     * The current due date in epoch millis, taken from the arguments; a value above zero means the
     * task already has one, which enables the clear option.
     */
    public final Lazy currentDueMillis;
    /**
     * True when lastSavedDate falls on a day other than today, which is how the today fallback
     * from lastSavedDate is told apart from a real remembered date.
     */
    public final Lazy hasLastDate;
    public final Lazy lastSavedDate;
    /**
     * A single adapter serves both the dialog and onClick, so the position passed to onClick
     * indexes the same label list that was shown.
     */
    public final Lazy optionsAdapter;

    public FrequentDateChooserDialogFragment() {
        final class CurrentDueMillisGetter extends Lambda implements Function0 {
            public CurrentDueMillisGetter() {
                super(0);
            }

            @Override
            public Object invoke() {
                return getNavArgs().date;
            }
        }

        final class HasLastDateGetter extends Lambda implements Function0 {
            public HasLastDateGetter() {
                super(0);
            }

            @Override
            public Object invoke() {
                Calendar calendarLastDate = Calendar.getInstance();
                calendarLastDate.setTime(((Date)lastSavedDate.getValue()));
                DateUtilsKt.clearTime(calendarLastDate);
                Calendar today = Calendar.getInstance();
                DateUtilsKt.clearTime(today);
                // Comparing calendars truncated to the day makes any time on the same day count as
                // equal, so only a remembered date on another day passes.
                return (calendarLastDate.after(today) || calendarLastDate.before(today));
            }
        }

        final class LastSavedDateGetter extends Lambda implements Function0 {
            public LastSavedDateGetter() {
                super(0);
            }

            @Override
            public Object invoke() {
                Date today = new Date();
                SharedPreferences preferences = AppPrefs.factory.getInstance(requireContext()).getPrefs();
                // A value of -1 marks a missing preference; both the date and the moment it was
                // stored are needed.
                long lastSavedDueDateMillis = preferences.getLong("last_saved_due_date", -1);
                long timeSaved = preferences.getLong("last_saved_due_date_saved_timestamp", -1);
                Date lastSavedDate;
                if (timeSaved == -1 || lastSavedDueDateMillis == -1) {
                    lastSavedDate = null;
                } else {
                    // The last saved date is only offered for a day after it was saved
                    Calendar tomorrow = GregorianCalendar.getInstance();
                    tomorrow.setTime(new Date(timeSaved));
                    tomorrow.add(Calendar.DAY_OF_YEAR, 1);
                    // For example, a date stored Monday 10:00 and opened Tuesday 09:00 has a
                    // cut-off of Tuesday 10:00 that is still ahead, so it is kept; opened Tuesday
                    // 11:00, it is dropped.
                    lastSavedDate = tomorrow.getTime().before(new Date()) ? null : new Date(lastSavedDueDateMillis);
                }

                if (lastSavedDate != null) {
                    // Skip the last saved date when it matches one of the fixed options
                    DateFormat formatter = DateFormat.getDateInstance();
                    Calendar calendar = GregorianCalendar.getInstance();
                    String todayString = formatter.format(calendar.getTime());
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    String tomorrowString = formatter.format(calendar.getTime());
                    String[] commonDates = {todayString,
                            tomorrowString,
                            formatter.format(computeDueDate(R.string.due_date_select_weekend, -1)),
                            formatter.format(computeDueDate(R.string.due_date_select_next_week, getCurrentDueMillis()))};
                    // The comparison uses formatted date text, so time of day is ignored; weekend
                    // and next week come from computeDueDate exactly as onClick would compute
                    // them, the latter using the current due date.
                    boolean isCommonDate = ArraysKt.indexOf(commonDates, formatter.format(lastSavedDate)) >= 0;
                    if (isCommonDate) {
                        lastSavedDate = null;
                    }
                }

                // Today is returned as a placeholder when no date is left, which hasLastDate then
                // reads as having no last date.
                return (lastSavedDate != null) ? lastSavedDate : today;
            }
        }

        final class OptionsAdapterGetter extends Lambda implements Function0 {
            public OptionsAdapterGetter() {
                super(0);
            }

            @Override
            public Object invoke() {
                // The list is mutable so the optional entries below can be put in front of these
                // five fixed labels.
                List basicOptions = CollectionsKt.mutableListOf(getString(R.string.due_date_select_today),
                        getString(R.string.due_date_select_tomorrow), getString(R.string.due_date_select_weekend),
                        getString(R.string.due_date_select_next_week), getString(R.string.pick_another_date));
                Boolean hasLastDate = (Boolean) FrequentDateChooserDialogFragment.this.hasLastDate.getValue();
                if (hasLastDate) {
                    String lastDateString = DateFormat.getDateInstance().format(FrequentDateChooserDialogFragment.this.lastSavedDate.getValue());
                    // The label is inserted at the front and may then be pushed down by a clear
                    // option; with both, the order is remove current, last date, today, tomorrow,
                    // weekend, next week, pick another.
                    basicOptions.add(0, getString(R.string.due_date_select_last, lastDateString));
                }

                // Removal takes precedence; otherwise the none option appears only when a due date
                // is already set, meaning millis above zero.
                if (getNavArgs().showRemoveDate) {
                    basicOptions.add(0, getString(R.string.due_date_remove_current));
                } else if (FrequentDateChooserDialogFragment.this.getCurrentDueMillis() > 0) {
                    basicOptions.add(0, getString(R.string.due_date_select_none));
                }

                return new ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
                        CollectionsKt.toList(basicOptions));
            }
        }

        this.navArgs = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(FrequentDateChooserArgs.class),
                new ArgumentsGetter(this));
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                Reflection.getOrCreateKotlinClass(SelectionViewModel.class), new ViewModelStoreGetter(this), () -> requireActivity().getDefaultViewModelCreationExtras(),
                new ViewModelFactoryGetter(this));
        this.currentDueMillis = LazyKt.lazy(new CurrentDueMillisGetter());
        this.hasLastDate = LazyKt.lazy(new HasLastDateGetter());
        this.lastSavedDate = LazyKt.lazy(new LastSavedDateGetter());
        this.optionsAdapter = LazyKt.lazy(new OptionsAdapterGetter());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.due_date_selector_title));

        // Resolving this lazy builds the labels, which in turn resolves the arguments,
        // lastSavedDate and hasLastDate.
        ListAdapter listAdapter = (ListAdapter) this.optionsAdapter.getValue();
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) this;
        // With setAdapter, a tap calls onClick with the item position and the AlertDialog then
        // dismisses itself.
        builder.setAdapter(listAdapter, listener);
        return builder.create();
    }

    public final FrequentDateChooserArgs getNavArgs() {
        return (FrequentDateChooserArgs)((Object)this.navArgs.getValue());
    }

    /**
     * Returns the weekend or next-week date and keeps the current time of day, unlike the midnight
     * dates used for today and tomorrow in onClick. Setting DAY_OF_WEEK moves within the
     * calendar's current week, whose first day follows the locale, so the result can land in the
     * past; the final check then pushes it one week on. Any other option skips the switch and
     * returns roughly now.
     */
    public final Date computeDueDate(int option, long currentDueMillis) {
        Date now = new Date();
        GregorianCalendar nextDate = new GregorianCalendar();
        switch (option) {
            case R.string.due_date_select_next_week:
                // Any value from zero upward counts as a known due date, and the result keeps that
                // date's weekday one week on. For example, with a due date on a Friday, today a
                // Tuesday and weeks starting Monday, this week's Friday plus one week gives next
                // week's Friday.
                if (currentDueMillis > -1) {
                    Calendar current = Calendar.getInstance();
                    current.setTime(new Date(currentDueMillis));
                    nextDate.set(Calendar.DAY_OF_WEEK, current.get(Calendar.DAY_OF_WEEK));
                    nextDate.add(Calendar.WEEK_OF_YEAR, 1);
                } else if (nextDate.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                    nextDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                } else {
                    nextDate.add(Calendar.WEEK_OF_YEAR, 1);
                }
                break;
            case R.string.due_date_select_weekend:
                // On a Wednesday this gives the coming Saturday; on a Saturday it gives the next
                // one, a week ahead.
                if (nextDate.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
                    nextDate.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                } else {
                    nextDate.add(Calendar.WEEK_OF_YEAR, 1);
                }
        }

        // nextDate is created after now, so a date left on today's weekday is not before now and
        // stays; only earlier days are moved on.
        if (nextDate.getTime().before(now)) {
           nextDate.add(Calendar.WEEK_OF_YEAR, 1);
        }

        Date time = nextDate.getTime();
        return time;
    }

    public final long getCurrentDueMillis() {
        // Unboxes the cached argument date held in currentDueMillis.
        return (Long) this.currentDueMillis.getValue();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The tapped label decides the action, so labels must stay distinct from one another and
        // match the string resources compared below.
        String selection = (String) ((ArrayAdapter)this.optionsAdapter.getValue()).getItem(which);
        if (Intrinsics.areEqual(selection, getString(R.string.pick_another_date))) {
            // The custom picker receives the current due date, caller tag and task under the
            // argument keys date, callerTag and editingTask.
            NavController navController = NavHostFragment.findNavController(this);
            long dueMillis = this.getCurrentDueMillis();
            String callerTag = this.getNavArgs().callerTag;
            TodoTask editingTask = this.getNavArgs().editingTask;
            Bundle bundle = new Bundle();
            bundle.putLong("date", dueMillis);
            bundle.putString("callerTag", callerTag);
            if (Parcelable.class.isAssignableFrom(TodoTask.class)) {
                bundle.putParcelable("editingTask", editingTask);
            } else if (Serializable.class.isAssignableFrom(TodoTask.class)) {
                bundle.putSerializable("editingTask", (Serializable) (Object) editingTask);
            }
            navController.navigate(R.id.action_selectCustomDate, bundle, null);
        } else {
            Date dueDate;
            // When a task is being edited, it is selected in the shared view model before the date
            // is published.
            if (this.getNavArgs().editingTask != null) {
                SelectionViewModel viewModel = (SelectionViewModel) this.viewModel.getValue();
                viewModel.selectTask(this.getNavArgs().editingTask);
            }

            SelectionViewModel viewModel = (SelectionViewModel) this.viewModel.getValue();
            // A null label becomes empty text, matches no fixed option and so falls into the
            // last-saved date branch.
            if (selection == null) {
                selection = "";
            }

            Calendar selectedDueDate = Calendar.getInstance();
            // Today and tomorrow use midnight, while weekend and next week come from
            // computeDueDate with the current time of day.
            DateUtilsKt.clearTime(selectedDueDate);
            if (Intrinsics.areEqual(selection, getString(R.string.due_date_select_today))) {
                dueDate = selectedDueDate.getTime();
            } else {
                Date date;
                if (Intrinsics.areEqual(selection, getString(R.string.due_date_select_tomorrow))) {
                    selectedDueDate.add(Calendar.DAY_OF_YEAR, 1);
                    date = selectedDueDate.getTime();
                } else if (Intrinsics.areEqual(selection, getString(R.string.due_date_select_weekend))) {
                    date = this.computeDueDate(R.string.due_date_select_weekend, -1);
                } else if (Intrinsics.areEqual(selection, getString(R.string.due_date_select_next_week))) {
                    date = this.computeDueDate(R.string.due_date_select_next_week, this.getCurrentDueMillis());
                } else {
                    // Both clear options give null; any other remaining label, in practice the
                    // last-date entry, gives lastSavedDate.
                    date = !Intrinsics.areEqual(selection, this.getString(R.string.due_date_select_none)) && !Intrinsics.areEqual(selection, this.getString(R.string.due_date_remove_current)) ? (Date)this.lastSavedDate.getValue() : null;
                }

                dueDate = date;
            }

            String editingText = this.getNavArgs().callerTag;
            // The caller tag is published as the task text, and the edit target is set last, after
            // the date and the text.
            viewModel.dueDate.setValue(dueDate);
            viewModel.mutableTaskText.setValue(editingText);
            viewModel.mutableEditTarget.setValue(SelectionViewModel.EditTarget.DUE_DATE);
        }

    }

    public static final class ViewModelStoreGetter extends Lambda implements Function0 {
        public final Fragment fragment;

        public ViewModelStoreGetter(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Object invoke() {
            // Uses the activity's store, so the view model is shared with other fragments of that
            // activity rather than owned by this dialog.
            return fragment.requireActivity().getViewModelStore();
        }
    }

    public static final class ViewModelFactoryGetter extends Lambda implements Function0 {
        public final Fragment fragment;

        public ViewModelFactoryGetter(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Object invoke() {
            // Uses the activity's default factory to create the view model when the store has none
            // yet.
            return fragment.requireActivity().getDefaultViewModelProviderFactory();
        }
    }

    public static final class ArgumentsGetter extends Lambda implements Function0 {
        public final Fragment fragment;

        public ArgumentsGetter(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public Object invoke() {
            Bundle arguments = fragment.getArguments();
            if (arguments == null) {
                // Arguments are required, so resolving navArgs before they are set fails here.
                throw new IllegalStateException("Fragment " + fragment + " has null arguments");
            }
            return arguments;
        }
    }
}
