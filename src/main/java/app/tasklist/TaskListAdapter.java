package app.tasklist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedListAdapter;
import app.projects.TagClickListener;
import app.projects.TagList;
import app.store.DateUtilsKt;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import net.c306.ttsuper.R;
import net.c306.ttsuper.task.Recurrence;
import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.utility.DateDisplayFormatter;
import net.c306.ttsuper.view.customViews.EllipsizingTextView;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

public final class TaskListAdapter extends PagedListAdapter<TodoTask, RecyclerView.ViewHolder> {
    public final TaskClickListener taskClickListener;
    public final TaskListViewModel viewModel;
    public boolean showRecurrence;
    public boolean compact;
    public DateDisplayFormatter.DateDisplayFormat dateFormat;

    // -2321 is the compact layout's view type, -1123 the regular one
    @Override
    public int getItemViewType(int position) {
        return this.compact ? -2321 : -1123;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a TaskViewHolder.
        TaskViewHolder holder = (TaskViewHolder) viewHolder;
        TodoTask task = (TodoTask) this.getItem(position);
        // Paging returns null for a placeholder that is not loaded yet, and such a row gets no
        // binding.
        if (task != null) {
            TaskClickListener taskClickEventsListener = this.taskClickListener;
            TaskListViewModel taskListViewModel = this.viewModel;
            int viewType = this.compact ? -2321 : -1123;
            boolean compactMode = viewType == -2321;
            boolean showRecurrence = this.showRecurrence;
            DateDisplayFormatter.DateDisplayFormat dateDisplayFormat = this.dateFormat;
            com.google.android.material.datepicker.c_2 binding = com.google.android.material.datepicker.c_2.a(holder.itemView);
            String recurrenceText = "";
            if (task.getPriority() != null) {
                // Priorities A, B and C get their own colours, and any other priority gets
                // pri_Others. A missing priority gets empty text and pri_None.
                String priorityText = String.valueOf(task.getPriority());
                ((TextView) binding.f).setText(priorityText);
                ((View) binding.g).setBackgroundResource("A".equals(priorityText) ? R.color.pri_A : ("B".equals(priorityText) ? R.color.pri_B : ("C".equals(priorityText) ? R.color.pri_C : R.color.pri_Others)));
            } else {
                ((TextView) binding.f).setText("");
                ((View) binding.g).setBackgroundResource(R.color.pri_None);
            }

            // 0x10 is the strike-through paint flag
            if (task.getCompleted()) {
                // A completed task gets a SCREEN colour filter on the priority-coloured background
                // and strike-through on both the priority and the description text.
                Drawable background = ((View) binding.g).getBackground();
                if (background != null) {
                    background.setColorFilter(new PorterDuffColorFilter(-7829368, PorterDuff.Mode.SCREEN));
                }

                TextView priorityView = (TextView) binding.f;
                priorityView.setPaintFlags(priorityView.getPaintFlags() | 16);
                TextView descriptionText = (EllipsizingTextView) binding.b;
                descriptionText.setPaintFlags(16 | descriptionText.getPaintFlags());
            } else if ((((EllipsizingTextView) binding.b).getPaintFlags() & 16) == 16) {
                // A view still flagged from an earlier bind has its filter removed and the flag
                // cleared by XOR. Checking the flag on the description first keeps the XOR from
                // switching the flag on for that text.
                Drawable background = ((View) binding.g).getBackground();
                if (background != null) {
                    background.setColorFilter(null);
                }

                TextView priorityView = (TextView) binding.f;
                priorityView.setPaintFlags(priorityView.getPaintFlags() ^ 16);
                TextView descriptionText = (EllipsizingTextView) binding.b;
                descriptionText.setPaintFlags(16 ^ descriptionText.getPaintFlags());
            }

            int maxLines;
            String dateText;
            // A completed task with both dates shows text_task_completed_date wrapping
            // text_task_completed_date_due_date of the two dates. An open task with a due date
            // shows only that date, formatted with the true flag. A task with neither shows empty
            // text and allows two description lines.
            if (task.getCompleted() && task.getCompletedDate() != null) {
                DateDisplayFormatter formatter = DateDisplayFormatter.INSTANCE;
                String completedText = formatter.formatDate(dateDisplayFormat, task.getCompletedDate(), false);
                if (task.getDueDate() != null) {
                    completedText = holder.context.getString(R.string.text_task_completed_date_due_date, completedText,
                            formatter.formatDate(dateDisplayFormat, task.getDueDate(), false));
                }

                dateText = holder.context.getString(R.string.text_task_completed_date, completedText);
                maxLines = 1;
            } else if (task.getDueDate() != null) {
                dateText = DateDisplayFormatter.INSTANCE.formatDate(dateDisplayFormat, task.getDueDate(), true);
                maxLines = 1;
            } else {
                maxLines = 2;
                dateText = "";
            }

            EllipsizingTextView taskTag = (EllipsizingTextView) binding.b;
            // In compact mode a date limits the description to one line, and otherwise it may take
            // two. Regular mode always allows two.
            if (compactMode) {
                taskTag.setSingleLine(maxLines == 1);
                taskTag.setMaxLines(maxLines);
            } else {
                taskTag.setSingleLine(false);
                taskTag.setMaxLines(2);
            }

            taskTag.setOnClickListener(new TagClickListener(taskTag, taskClickEventsListener, binding));
            // A long click on the description is forwarded to the shared listener as a long click
            // on binding.a's view.
            taskTag.setOnLongClickListener(new TaskLongClickListener(taskClickEventsListener, binding));
            String description = task.getDescription(showRecurrence);
            SpannableStringBuilder builder = new SpannableStringBuilder(description);
            // The search runs over description rather than builder, so match offsets still line up
            // with the spans after a trailing space is appended.
            Iterator<MatchResult> iterator = TagList.FIND_PATTERN.findAll(description, 0).iterator();

            while (iterator.hasNext()) {
                MatchResult find = iterator.next();
                TagClickableSpan span = new TagClickableSpan(taskListViewModel, taskClickEventsListener, find, binding, taskTag);
                // Skip a leading space captured by the match
                int start = find.getRange().getStart().intValue() + (find.getValue().charAt(0) == ' ' ? 1 : 0);
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the end is exclusive, so a match
                // covering indices 9 to 13 gets a span from 9 to 14.
                builder.setSpan(span, start, find.getRange().getEndInclusive().intValue() + 1, 33);
                // In a 14-character description, a tag ending at index 13 causes a space to be
                // appended, so the text no longer ends inside a span.
                if (find.getRange().getEndInclusive().intValue() == description.length() - 1) {
                    builder.append(" ");
                }
            }

            taskTag.setText(builder, TextView.BufferType.SPANNABLE);
            // LinkMovementMethod routes taps to the spans, and highlight colour 0 (transparent)
            // keeps a tapped span from being shaded.
            taskTag.setMovementMethod(LinkMovementMethod.getInstance());
            taskTag.setHighlightColor(0);
            TextView recurrenceView = (TextView) binding.h;
            Recurrence recurrence = task.getRecurrance();
            // toListViewString may return null, which leaves the recurrence text empty.
            if (recurrence != null) {
                String listViewString = recurrence.toListViewString();
                if (listViewString != null) {
                    recurrenceText = listViewString;
                }
            }

            recurrenceView.setText(recurrenceText);
            recurrence = task.getRecurrance();
            int recurrenceVisibility;
            // 0 is View.VISIBLE and 8 is View.GONE. The recurrence line shows only when the task
            // recurs and showRecurrence is on, although its text is set either way.
            if (recurrence != null && showRecurrence) {
                recurrenceVisibility = 0;
            } else {
                recurrenceVisibility = 8;
            }

            recurrenceView.setVisibility(recurrenceVisibility);
            TextView dateView = (TextView) binding.e_4;
            dateView.setText(dateText);
            // A blank date becomes INVISIBLE (4), which keeps its space, unlike the GONE used for
            // recurrence.
            int dateVisibility = StringsKt.isBlank(dateText) ? 4 : 0;
            dateView.setVisibility(dateVisibility);
            Resources resources = holder.itemView.getContext().getResources();
            int dateColour;
            // Only open tasks with a due date get a coloured date. A date after today keeps the
            // default colour, a date equal to today gets the due-today colour and an earlier date
            // gets the overdue colour. today is computed lazily once per holder, so a holder keeps
            // the date from its first read.
            if (!task.getCompleted() && task.getDueDate() != null) {
                boolean isAfterToday = true;
                Date dueDate = task.getDueDate();
                if (dueDate != null) {
                    isAfterToday = dueDate.after((Date) holder.today.getValue());
                }

                if (!isAfterToday) {
                    if (Objects.equals(task.getDueDate(), (Date) holder.today.getValue())) {
                        dateColour = R.color.color_dates_due_today;
                    } else {
                        dateColour = R.color.color_dates_overdue;
                    }
                } else {
                    dateColour = R.color.color_dates_default;
                }
            } else {
                dateColour = R.color.color_dates_default;
            }

            dateView.setTextColor(resources.getColor(dateColour, dateView.getContext().getTheme()));
            ((LinearLayout) binding.c).setVisibility(showRecurrence && task.getRecurrance() != null || !StringsKt.isBlank(dateText) ? 0 : 8);
            List<TodoTask> selectedTasks = taskListViewModel.tasks.getValue();
            ((LinearLayout) binding.a).setActivated(selectedTasks != null ? selectedTasks.contains(task) : false);
            ((LinearLayout) binding.a).setTag(task);
            ((LinearLayout) binding.a).setOnLongClickListener(taskClickEventsListener);
            ((LinearLayout) binding.a).setOnClickListener(taskClickEventsListener);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows the view type, so RecyclerView never recycles a compact row into a
        // regular one or the other way round.
        int layout = viewType == -2321 ? R.layout.item_task_list_compact : R.layout.item_task_list;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        Context context = parent.getContext();
        return new TaskViewHolder(view, context);
    }

    public TaskListAdapter(TaskClickListener taskClickListener, TaskListViewModel taskListViewModel) {
        // DIFF_CALLBACK lets the paging adapter work out which rows changed when a new page list
        // arrives.
        super(TodoTask.DIFF_CALLBACK);
        this.taskClickListener = taskClickListener;
        this.viewModel = taskListViewModel;
        this.dateFormat = DateDisplayFormatter.DateDisplayFormat.MIXED;
    }

    /**
     * Keeps the parent's context for string lookups and a lazily computed date for today, used to
     * colour due dates.
     */
    public static final class TaskViewHolder extends RecyclerView.ViewHolder {
        public static final int STABILITY;
        public final Context context;
        public final Lazy today;

        static {
            STABILITY = 0;
        }

        public TaskViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // The supplier instance is shared, and each holder's Lazy calls it once, on the first
            // read of today.
            this.today = LazyKt.lazy(TodayDateSupplier.instance);
        }

        // Supplies today's date with the time of day cleared
        public static final class TodayDateSupplier extends Lambda implements Function0 {
            public static final TodayDateSupplier instance = new TodayDateSupplier();

            @Override
            public Object invoke() {
                Calendar today = Calendar.getInstance();
                DateUtilsKt.clearTime(today);
                return today.getTime();
            }

            public TodayDateSupplier() {
                super(0);
            }
        }
    }

    /**
     * The single handler for row clicks and long clicks, plus tag taps, which deliver the trimmed
     * tag text.
     */
    public interface TaskClickListener extends View.OnClickListener, View.OnLongClickListener {
        void onTagClicked(String tag);
    }
}
