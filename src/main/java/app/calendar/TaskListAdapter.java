package app.calendar;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.ui.PlanInfoBaseBinding;
import app.projects.TagList;
import app.store.DateUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

import net.c306.ttsuper.R;
import net.c306.ttsuper.task.Recurrence;
import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.utility.DateDisplayFormatter;

public final class TaskListAdapter extends PagedListAdapter<TodoTask, RecyclerView.ViewHolder> {
    /**
     * Read on every bind; when false, the recurrence line is hidden and getDescription receives
     * false.
     */
    public boolean showRecurrenceText;
    public final View.OnClickListener taskClickListener;

    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public final PlanInfoBaseBinding binding;
        /**
         * Today's date at midnight, computed on first use by TodayProvider and then kept for this
         * holder's life; it is used to colour due dates.
         */
        public final Lazy today;

        /** Supplies today's date with the time of day cleared. */
        public static final class TodayProvider extends Lambda implements Function0 {
            public static final TodayProvider INSTANCE = new TodayProvider();

            public TodayProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                Calendar calendar = Calendar.getInstance();
                DateUtilsKt.clearTime(calendar);
                return calendar.getTime();
            }
        }

        public TaskViewHolder(PlanInfoBaseBinding view) {
            super(view.getRoot());
            this.binding = view;
            this.today = LazyKt.lazy(TodayProvider.INSTANCE);
        }

    }

    public TaskListAdapter(View.OnClickListener onClickListener) {
        // DIFF_CALLBACK lets the paged adapter work out which items changed when a new paged list
        // arrives.
        super(TodoTask.DIFF_CALLBACK);
        this.taskClickListener = onClickListener;
        this.dateDisplayFormat = DateDisplayFormatter.DateDisplayFormat.MIXED;
    }

    public DateDisplayFormatter.DateDisplayFormat dateDisplayFormat;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout parameters are built correctly.
        PlanInfoBaseBinding inflate = DataBindingUtil.inflate(from, R.layout.item_task_list_compact_data_binding, parent, false, null);
        return new TaskViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int colorRes;
        int tintColor;
        TaskViewHolder holder = (TaskViewHolder) viewHolder;
        TodoTask task = (TodoTask) getItem(position);
        // getItem returns null for a placeholder position in a paged list; this code then leaves
        // that row as it was.
        if (task != null) {
            boolean showRecurrence = this.showRecurrenceText;
            DateDisplayFormatter.DateDisplayFormat dateDisplayFormat = this.dateDisplayFormat;
            View.OnClickListener onClickListener = this.taskClickListener;
            holder.binding.setExpanded(task.getCompleted());
            Character priority = task.getPriority();
            String dateText = "";
            // A null priority becomes an empty label, which selects the pri_None colour below.
            String priorityText = priority != null ? priority.toString() : null;
            if (priorityText == null) {
                priorityText = "";
            }
            holder.binding.setSecondaryLabel(priorityText);
            PlanInfoBaseBinding priorityBinding = holder.binding;
            Context context = priorityBinding.getRoot().getContext();
            colorRes = R.color.pri_Others;
            // This switches on a string: the hash values 0, 65, 66 and 67 belong to "", "A", "B"
            // and "C", and equals guards against other strings with the same hash. For example,
            // "A" hashes to 65 and gets pri_A, while "D" hashes to 68, matches no case and keeps
            // pri_Others.
            switch (priorityText.hashCode()) {
                case 0:
                    if (priorityText.equals("")) {
                        colorRes = R.color.pri_None;
                    }
                    break;
                case 65:
                    if (priorityText.equals("A")) {
                        colorRes = R.color.pri_A;
                    }
                    break;
                case 66:
                    if (priorityText.equals("B")) {
                        colorRes = R.color.pri_B;
                    }
                    break;
                case 67:
                    if (priorityText.equals("C")) {
                        colorRes = R.color.pri_C;
                    }
                    break;
                default:
                    break;
            }

            priorityBinding.setBackgroundColor(context.getColor(colorRes));
            PlanInfoBaseBinding tintBinding = holder.binding;
            // Completed rows get a fixed tint colour; open rows get 0.
            if (task.getCompleted()) {
                tintColor = -7829368;
            } else {
                tintColor = 0;
            }
            tintBinding.setTintColor(tintColor);
            // The flag also goes to getDescription, so the description text itself can depend on
            // showRecurrenceText.
            String description = task.getDescription(showRecurrence);
            SpannableStringBuilder builder = new SpannableStringBuilder(description);
            // Each match gets its own span. For example, a match " +home" at indices 8 to 13 in a
            // 14-character description is styled from 9 to 14, and because 13 is the last index, a
            // space is appended.
            Sequence sequence = TagList.FIND_PATTERN.findAll(description, 0);
            Iterator iterator = sequence.iterator();
            while (iterator.hasNext()) {
                MatchResult regexMatch = (MatchResult) iterator.next();
                // Skip a leading space so only the tag itself is styled
                builder.setSpan(new TagClickSpan(holder),
                        regexMatch.getRange().getFirst() + (regexMatch.getValue().charAt(0) == ' ' ? 1 : 0),
                        regexMatch.getRange().getLast() + 1, 33);
                // getRange().getLast() is the last matched index, so the span end above adds 1. When a tag
                // ends the description, one space is appended after it.
                if (regexMatch.getRange().getLast() == description.length() - 1) {
                    builder.append(" ");
                }
            }
            holder.binding.setDescription(builder);
            // LinkMovementMethod lets the TextView pass touches on to the ClickableSpan tags.
            holder.binding.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.binding.descriptionView.setHighlightColor(0);
            boolean recurrenceVisible = false;
            // Recurrence shows only when the task has one and the adapter setting allows it.
            if (task.getRecurrance() != null && showRecurrence) {
                recurrenceVisible = true;
            }
            holder.binding.setPrimaryVisible(recurrenceVisible);
            PlanInfoBaseBinding recurrenceBinding = holder.binding;
            String recurrenceText = null;
            if (recurrenceVisible) {
                Recurrence recurrance = task.getRecurrance();
                recurrenceText = recurrance != null ? recurrance.toListViewString() : null;
            }
            if (recurrenceText == null) {
                recurrenceText = "";
            }
            recurrenceBinding.setPrimaryLabel(recurrenceText);
            Context context2 = holder.binding.getRoot().getContext();
            // A completed task with a completion date shows that date inside the completed-date
            // string, combined with the due date when there is one. Other tasks show only a due
            // date, formatted with the third argument true. With neither, the date line stays
            // empty.
            if (task.getCompleted() && task.getCompletedDate() != null) {
                DateDisplayFormatter dateDisplayFormatter = DateDisplayFormatter.INSTANCE;
                String str = dateDisplayFormatter.formatDate(dateDisplayFormat, task.getCompletedDate(), false);
                if (task.getDueDate() != null) {
                    str = context2.getString(R.string.text_task_completed_date_due_date, str,
                            dateDisplayFormatter.formatDate(dateDisplayFormat, task.getDueDate(), false));
                }
                dateText = context2.getString(R.string.text_task_completed_date, str);
            } else if (task.getDueDate() != null) {
                dateText = DateDisplayFormatter.INSTANCE.formatDate(dateDisplayFormat, task.getDueDate(), true);
            }
            holder.binding.setButtonText(dateText);
            // setSubscribed receives whether any date text is shown.
            holder.binding.setSubscribed(!StringsKt.isBlank(dateText));
            PlanInfoBaseBinding dateBinding = holder.binding;
            Context context3 = dateBinding.getRoot().getContext();
            colorRes = R.color.color_dates_default;
            // Only open tasks with a due date get a status colour. A due date after today's
            // midnight keeps the default colour, one equal to that midnight gets the due-today
            // colour, and anything earlier is overdue. For example, yesterday at midnight is
            // neither after nor equal to today's midnight, so it is shown as overdue.
            if (!task.getCompleted() && task.getDueDate() != null) {
                Date dueDate = task.getDueDate();
                boolean afterToday = true;
                if (dueDate != null) {
                    afterToday = dueDate.after((Date) holder.today.getValue());
                }
                if (!afterToday) {
                    colorRes = Objects.equals(task.getDueDate(), (Date) holder.today.getValue()) ? R.color.color_dates_due_today : R.color.color_dates_overdue;
                }
            }
            dateBinding.setTextColor(context3.getColor(colorRes));
            holder.binding.getRoot().setTag(task);
            holder.binding.getRoot().setOnClickListener(onClickListener);
            // executePendingBindings applies the binding changes right away, so the row is
            // measured with this task's data rather than the previous task's.
            holder.binding.executePendingBindings();
        }
    }
}
