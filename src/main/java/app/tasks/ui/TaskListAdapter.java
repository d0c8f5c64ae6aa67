package app.tasks.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.c_2;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.projects.TagList;
import app.store.DateUtilsKt;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.Iterator;

import net.c306.ttsuper.R;
import net.c306.ttsuper.task.Recurrence;
import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.utility.DateDisplayFormatter;
import net.c306.ttsuper.view.customViews.EllipsizingTextView;

public final class TaskListAdapter extends RecyclerView.Adapter {

    /**
     * Kept as given, not copied. Positions index straight into it, and getItemCount follows its
     * size.
     */
    public final List<TodoTask> tasks;

    public final View.OnClickListener clickListener;

    public final TaskSelector selector;

    /**
     * Used twice per bind: it is passed to getDescription, and it gates whether recurrence text
     * may be shown at all.
     */
    public final boolean showRecurrence;

    public final DateDisplayFormatter.DateDisplayFormat dateFormat;

    /**
     * Asked once per bind; its answer sets the row's activated state.
     */
    public interface TaskSelector {
        
        boolean isSelected(TodoTask taskParam);
    }

    public TaskListAdapter(List<TodoTask> data,
            View.OnClickListener clickListener, TaskSelector selector,
            boolean showRecurrence, DateDisplayFormatter.DateDisplayFormat format) {
        super();
        Intrinsics.checkNotNullParameter(format, "dueDateFormat");
        this.tasks = data;
        this.clickListener = ((View.OnClickListener) clickListener);
        this.selector = ((TaskSelector) selector);
        this.showRecurrence = showRecurrence;
        this.dateFormat = format;
    }
    
    @Override
    public int getItemCount() {
        return this.tasks.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TaskViewHolder holder = (TaskViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        TodoTask task = (TodoTask) this.tasks.get(position);
        View.OnClickListener listener = this.clickListener;
        boolean recurrenceViewVisible = this.showRecurrence;
        DateDisplayFormatter.DateDisplayFormat dateFormat = this.dateFormat;
        Intrinsics.checkNotNullParameter(task, "task");
        Intrinsics.checkNotNullParameter(listener, "interactionListener");
        Intrinsics.checkNotNullParameter(dateFormat, "dateDisplayFormat");
        // Rows are recycled, so every view touched below is set on every branch. The exception is
        // the strike-through and colour filter, which are cleared only when found set.
        c_2 binding = c_2.a(holder.itemView);
        
        String description = task.getDescription(recurrenceViewVisible);
        
        SpannableStringBuilder text = new SpannableStringBuilder(description);
        
        // Style every project tag found in the description
        Iterator<MatchResult> iterator = TagList.FIND_PATTERN.findAll(description, 0).iterator();
        while (iterator.hasNext()) {
            MatchResult match = iterator.next();
            // The span skips a leading space when the match starts with one, so only the tag is
            // styled. The end is endInclusive + 1 because setSpan takes an exclusive end. Example:
            // a match " +home" at range 8..13 gives span 9..14.
            text.setSpan(new TextAppearanceSpan(holder.context, R.style.TaskList_ProjectTag_TextAppearance), match.getRange().getStart().intValue() + (match.getValue().charAt(0) == ' ' ? 1 : 0), match.getRange().getEndInclusive().intValue() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
           
            // A space is appended only when the tag ends the description, so the text no longer
            // ends inside the span.
            if (match.getRange().getEndInclusive().intValue() == description.length() - 1) {
                text.append(" ");
            }
        }
        binding.b.setText(text, TextView.BufferType.SPANNABLE);

        int drawableID;
        if (task.getPriority() != null) {
            // Priority is compared as a one-character string. A, B and C get their own colours,
            // any other value gets pri_Others, and no priority gives an empty label with pri_None.
            String priority = String.valueOf(task.getPriority());
            binding.f.setText(priority);
            View mut0 = binding.g;
            switch (priority) {
                case "A":
                    drawableID = R.color.pri_A;
                    break;
                 case "B":
                    drawableID = R.color.pri_B;
                    break;
                case "C":
                    drawableID = R.color.pri_C;
                    break;
                default:
                    drawableID = R.color.pri_Others;
                    break;
            }
            mut0.setBackgroundResource(drawableID);
        } else {
            binding.f.setText("");
            binding.g.setBackgroundResource(R.color.pri_None);
        }
        
        // 16 is Paint.STRIKE_THRU_TEXT_FLAG. Completed tasks get a gray SCREEN filter on the
        // marker background and a strike-through on both text views.
        if ( task.getCompleted() ) {
            Drawable background = binding.g.getBackground();
            if ( background != null ) {
                background.setColorFilter(new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SCREEN));
            }
            binding.f.setPaintFlags(binding.f.getPaintFlags() | 16);
            binding.b.setPaintFlags(binding.b.getPaintFlags() | 16);
        } else if ((binding.b.getPaintFlags() & 16) == 16)  {
            Drawable background = binding.g.getBackground();
            if ( background != null ) {
                background.setColorFilter(null);
            }
            binding.f.setPaintFlags(binding.f.getPaintFlags() ^ 16);
            binding.b.setPaintFlags(binding.b.getPaintFlags() ^ 16);
        }
        
        String date;
        boolean futuredate = true;
        // A completed task with a completion date shows that date. When it also has a due date,
        // both are combined through text_task_completed_date_due_date, and the result is then
        // wrapped in text_task_completed_date. An open task shows only its due date, formatted
        // with the third argument true. Otherwise the text is empty.
        if (task.getCompleted() && (task.getCompletedDate() != null)) {
            DateDisplayFormatter instance2 = DateDisplayFormatter.INSTANCE;
            date = instance2.formatDate(dateFormat, task.getCompletedDate(), false);
            
            if (task.getDueDate() != null) {
                date = holder.context.getString(R.string.text_task_completed_date_due_date, date, instance2.formatDate(dateFormat, task.getDueDate(), false));
                Intrinsics.checkNotNullExpressionValue(date, "context.getString(\n     …                        )");
            }
            date = holder.context.getString(R.string.text_task_completed_date, date);
            Intrinsics.checkNotNullExpressionValue(date, "{\n                      …ng)\n                    }");
        } else if (task.getDueDate() != null) {
            date = DateDisplayFormatter.INSTANCE.formatDate(dateFormat, task.getDueDate(), true);
        } else {
            date = "";
        }
        
        TextView recurrenceTextView = binding.h;
        Recurrence rec = task.getRecurrance();
        String recstr = "";
        if ( rec != null ) {
            String s = rec.toListViewString();
            if (s != null) {
                recstr = s;
            }
        }
        recurrenceTextView.setText(recstr);
        // Shown only when the task has a recurrence and showRecurrence is true; otherwise GONE, so
        // it takes no space.
        recurrenceTextView.setVisibility(task.getRecurrance() != null && recurrenceViewVisible ? View.VISIBLE : View.GONE);
        
        TextView dueDateTextView = binding.e_4;
        dueDateTextView.setText(date);
        // INVISIBLE, unlike GONE, keeps the date view's space in the layout when there is no text.
        dueDateTextView.setVisibility((date.length() == 0) ? View.INVISIBLE : View.VISIBLE);
        
        int resID;
        // Only open tasks with a due date are coloured. A due date after today's midnight uses the
        // default colour, one equal to it uses due-today, and anything earlier is overdue.
        // Example: a due date of yesterday at midnight is not after today and not equal to it, so
        // it gets color_dates_overdue.
        if (!task.getCompleted() && task.getDueDate() != null) {
            Date dueDate = task.getDueDate();
            if (dueDate != null) {
                futuredate = dueDate.after((Date) holder.today.getValue());
            }
            if (!futuredate) {
                resID = Intrinsics.areEqual(task.getDueDate(), (Date) holder.today.getValue()) ? 
                        R.color.color_dates_due_today : R.color.color_dates_overdue;
            } else {
                resID = R.color.color_dates_default;
            }
        } else {
            resID = R.color.color_dates_default;
        }
        Context context = binding.a.getContext();
        dueDateTextView.setTextColor(context.getColor(resID));
        
        // 8 is View.GONE and 0 is View.VISIBLE. The view is visible when the date text is
        // non-empty, or when recurrence is shown and the task has one. Example: showRecurrence
        // false and empty date give 8.
        binding.c.setVisibility(recurrenceViewVisible ? ((task.getRecurrance() == null) ? ((date.length() == 0) 
                ? 8 : 0) : 0) : ((date.length() == 0) ? 8 : 0));
        LinearLayout linearLayout = binding.a;
        boolean isSelected = selector.isSelected(task);
        linearLayout.setActivated(isSelected);
        // The task travels as the row's tag, so the shared click listener can tell which task was
        // clicked.
        binding.a.setTag(task);
        binding.a.setOnClickListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_task_list, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        return new TaskViewHolder(inflate, context);
    }

    public final class TaskViewHolder extends RecyclerView.ViewHolder {

        public final Context context;

        /**
         * Computed on first access and then kept for this holder's lifetime. A holder bound again
         * on a later day still compares against the first value.
         */
        public final Lazy today;

        public TaskViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            this.today = LazyKt.lazy(TodayProvider.INSTANCE);
        }
    }

    // Supplies today's date with the time of day cleared
    public static final class TodayProvider extends Lambda implements Function0 {

        /**
         * One shared instance; each invoke builds a fresh Calendar, so separate lazies can hold
         * different days.
         */
        public static final TodayProvider INSTANCE = new TodayProvider();

        @Override
        public final Object invoke() {
            Calendar calendar = Calendar.getInstance();
            Intrinsics.checkNotNullExpressionValue(calendar, "getInstance()");
            DateUtilsKt.clearTime(calendar);
            return calendar.getTime();
        }
    
        public TodayProvider() {
            super(0);
        }
    }
  
}
