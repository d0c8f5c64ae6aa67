/*
 * Binds paged tasks into detail cards in a RecyclerView list. The paging superclass supplies each
 * task by position, and onCreateViewHolder inflates the card layout into a holder that caches two
 * text colours and a lazily computed today date. onBindViewHolder looks up every child view, fills
 * in dates, priority, description and completion styling, then wires the four buttons to the
 * shared TaskActionListener. dateFormat and showRecurrence are read on each bind, so a change
 * reaches only cards bound afterwards. A missing child view aborts the bind with a
 * NullPointerException naming that view.
 */
package app.detail;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.help.HelpClickListener;
import app.list.ToggleCompleteClickListener;
import ui.DimensionUtils;

import java.util.Date;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import net.c306.ttsuper.R;
import net.c306.ttsuper.task.Recurrence;
import net.c306.ttsuper.task.TodoTask;
import net.c306.ttsuper.utility.DateDisplayFormatter;

public final class TaskDetailAdapter extends PagedListAdapter<TodoTask, RecyclerView.ViewHolder> {

    /**
     * Format handed to DateDisplayFormatter for the created, completed and due dates. It starts as
     * MIXED and must not be null, because each bind checks it.
     */
    public DateDisplayFormatter.DateDisplayFormat dateFormat;
    /**
     * When true, the created-date line gets the task's recurrence text appended and the
     * description is requested with recurrence. It defaults to false.
     */
    public boolean showRecurrence;

    /**
     * Receives the button actions from every card; the same instance is captured by the click
     * handlers built on each bind.
     */
    public final TaskActionListener interactionListener;

    public TaskDetailAdapter( TaskActionListener listener) {
        // DIFF_CALLBACK tells the paging adapter which tasks are the same item and whether their
        // contents changed, so only altered rows are rebound when a new list arrives.
        super(TodoTask.DIFF_CALLBACK );

        // The listener must be non-null; this check throws at construction otherwise.
        Intrinsics.checkNotNullParameter(listener, "onInteractionListener");

        this.interactionListener = listener;

        this.dateFormat = DateDisplayFormatter.DateDisplayFormat.MIXED;
    }

    /**
     * Assumes every holder came from onCreateViewHolder, since it casts straight to
     * TaskDetailViewHolder. getItem may return null for a position whose page is not loaded yet.
     * In that case the method returns without touching the views, so the holder keeps whatever it
     * showed before.
     */
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder,  int position) {

        TaskDetailViewHolder taskDetailViewHolder = (TaskDetailViewHolder) viewHolder;

        Object obj;

        TodoTask task = (TodoTask) getItem(position);
        if (task != null) {
            TaskActionListener taskActionListener = interactionListener;
            // The fields are copied into locals once, so the whole card is bound with one
            // consistent set of settings.
            boolean withRecurrence = showRecurrence;
            DateDisplayFormatter.DateDisplayFormat dateDisplayFormat = dateFormat;

            Intrinsics.checkNotNullParameter(task, "task");
            Intrinsics.checkNotNullParameter(taskActionListener, "interactionListener");
            Intrinsics.checkNotNullParameter(dateDisplayFormat, "dateFormat");

            View itemView = taskDetailViewHolder.itemView;

            // id of the view being looked up; reported if that view is missing
            int missingId = R.id.button_edit_task;
            // Each lookup below sets missingId either before it runs or in its matching else
            // branch. When any lookup returns null, control falls out of the nesting to the throw
            // at the end with that view's id. The card content holder, the divider and the
            // created/completed frame are only checked for presence and are not used afterwards.
            Button buttonEditTask = (Button) ViewBindings.findChildViewById(itemView, R.id.button_edit_task);
            if (buttonEditTask != null) {
                missingId = R.id.button_help_detail_view;
                Button buttonHelp = (Button) ViewBindings.findChildViewById(itemView, R.id.button_help_detail_view);
                if (buttonHelp != null) {
                    missingId = R.id.button_share_task;
                    Button buttonShare = (Button) ViewBindings.findChildViewById(itemView, R.id.button_share_task);
                    if (buttonShare != null) {
                        missingId = R.id.button_toggle_task_complete;
                        Button buttonToggleComplete = (Button) ViewBindings.findChildViewById(itemView, R.id.button_toggle_task_complete);
                        if (buttonToggleComplete != null) {
                            missingId = R.id.card_content_holder;
                            if ((ConstraintLayout) ViewBindings.findChildViewById(itemView, R.id.card_content_holder) != null) {
                                missingId = R.id.completed_date;
                                TextView completedDate = (TextView) ViewBindings.findChildViewById(itemView, R.id.completed_date);
                                if (completedDate != null) {
                                    missingId = R.id.created_date;
                                    TextView createdDate = (TextView) ViewBindings.findChildViewById(itemView, R.id.created_date);
                                    if (createdDate != null) {
                                        missingId = R.id.display_text;
                                        TextView tvDisplayText = (TextView) ViewBindings.findChildViewById(itemView, R.id.display_text);
                                        if (tvDisplayText != null) {
                                            missingId = R.id.divider;
                                            if (ViewBindings.findChildViewById(itemView, R.id.divider) != null) {
                                                TextView tvDueDate = (TextView) ViewBindings.findChildViewById(itemView, R.id.due_date);
                                                if (tvDueDate != null) {
                                                    if ((FrameLayout) ViewBindings.findChildViewById(itemView, R.id.ll_created_completed_date) != null) {
                                                        TextView tvPriority = (TextView) ViewBindings.findChildViewById(itemView, R.id.priority);
                                                        if (tvPriority != null) {
                                                            View viewPriorityColour = ViewBindings.findChildViewById(itemView, R.id.priority_colour);
                                                            if (viewPriorityColour != null) {
                                                                // The root of the inflated card must be a
                                                                // FrameLayout. Its context supplies the strings and
                                                                // colours, and it carries the task tag set at the
                                                                // end.
                                                                FrameLayout rootLayout = (FrameLayout) itemView;
                                                                Context context = rootLayout.getContext();

                                                                String stringBuilder;

                                                                // The created-date text is null when the task has no
                                                                // created date; otherwise it is the formatted date
                                                                // followed directly by the recurrence text. The
                                                                // recurrence part is empty unless showRecurrence is
                                                                // on and the task has a Recurrence whose detail
                                                                // string is not null. No separator is added here, so
                                                                // any spacing has to come from that string.
                                                                Date createdDateValue = task.getCreatedDate();
                                                                if (createdDateValue == null) {
                                                                    stringBuilder = null;
                                                                } else {
                                                                    String formatCreatedDate;
                                                                    if (withRecurrence) {
                                                                        Recurrence recurrance = task.getRecurrance();
                                                                        if (recurrance != null) {
                                                                            Intrinsics.checkNotNullExpressionValue(context, "context");
                                                                            formatCreatedDate = recurrance.toDetailViewString(context);
                                                                            if (formatCreatedDate == null) {
                                                                                formatCreatedDate = "";
                                                                            }
                                                                        } else {
                                                                            formatCreatedDate = "";
                                                                        }
                                                                    } else {
                                                                        formatCreatedDate = "";
                                                                    }
                                                                    // The combined text is passed as the one format
                                                                    // argument of the created-date prefix resource.
                                                                    stringBuilder = context.getString(R.string.task_detail_created_date_pre,
                                                                            DateDisplayFormatter.INSTANCE.formatDate(dateDisplayFormat, createdDateValue, false) + formatCreatedDate);
                                                                }

                                                                // stringBuilder is null when the task has no created date
                                                                String str2 = stringBuilder != null ? stringBuilder : context.getString(R.string.task_detail_pending_no_created_date);
                                                                createdDate.setText(str2);

                                                                // The completed and due lines follow the same
                                                                // pattern: a prefix resource around the formatted
                                                                // date, or a fixed fallback string when the date is
                                                                // null. Recurrence text is added only to the created
                                                                // line.
                                                                Date completedDateValue = task.getCompletedDate();
                                                                if (completedDateValue != null) {
                                                                    stringBuilder = context.getString(R.string.task_detail_completed_date_pre,
                                                                            DateDisplayFormatter.INSTANCE.formatDate(dateDisplayFormat, completedDateValue, false));
                                                                } else {
                                                                    stringBuilder = null;
                                                                }

                                                                String str3 = stringBuilder != null ? stringBuilder : context.getString(R.string.task_detail_completed_no_date);
                                                                completedDate.setText(str3);

                                                                Date dueDateValue = task.getDueDate();
                                                                if (dueDateValue != null) {
                                                                    stringBuilder = context.getString(R.string.task_detail_due_date_pre,
                                                                            DateDisplayFormatter.INSTANCE.formatDate(dateDisplayFormat, dueDateValue, false));
                                                                } else {
                                                                    stringBuilder = null;
                                                                }

                                                                String str4 = stringBuilder != null ? stringBuilder : context.getString(R.string.tv_no_due_date);
                                                                tvDueDate.setText(str4);

                                                                // The due-date colour is chosen in order: no due
                                                                // date first, then completed, then a comparison with
                                                                // the holder's today value. For example, a pending
                                                                // task due later than today gets the default colour,
                                                                // one whose due date equals today gets the due-today
                                                                // colour, and anything earlier gets the overdue
                                                                // colour.
                                                                if (task.getDueDate() == null) {
                                                                    obj = Integer.valueOf(R.color.color_dates_no_due_date);
                                                                } else if (task.getCompleted()) {
                                                                    obj = Integer.valueOf(R.color.color_dates_default);
                                                                } else {
                                                                    Date dueDate = task.getDueDate();
                                                                    boolean isDueAfterToday;
                                                                    if (dueDate == null) {
                                                                        isDueAfterToday = true;
                                                                    } else {
                                                                        // today is computed on first use and cached in the
                                                                        // holder, so every bind through this holder compares
                                                                        // against the same value.
                                                                        Object value = taskDetailViewHolder.today.getValue();
                                                                        Intrinsics.checkNotNullExpressionValue(value, "<get-today>(...)");
                                                                        isDueAfterToday = dueDate.after((Date) value);
                                                                    }

                                                                    if (!isDueAfterToday) {
                                                                        Date dueDateCheck = task.getDueDate();
                                                                        Object value2 = taskDetailViewHolder.today.getValue();
                                                                        Intrinsics.checkNotNullExpressionValue(value2, "<get-today>(...)");
                                                                        // Date equality compares milliseconds, so only a due
                                                                        // date exactly equal to today's value counts as due
                                                                        // today.
                                                                        obj = Intrinsics.areEqual(dueDateCheck, (Date) value2) ? Integer.valueOf(R.color.color_dates_due_today) : Integer.valueOf(R.color.color_dates_overdue);
                                                                    } else {
                                                                        obj = Integer.valueOf(R.color.color_dates_default);
                                                                    }
                                                                }
                                                                // The chosen value is a colour resource id, resolved
                                                                // through the context before it is set.
                                                                tvDueDate.setTextColor(context.getColor(((Number) obj).intValue()));

                                                                // The priority text is the string form of the task's
                                                                // priority. A, B and C each get their own swatch
                                                                // colour and any other value gets pri_Others; a task
                                                                // with no priority shows the none label with
                                                                // pri_None.
                                                                if (task.getPriority() != null) {
                                                                    String priorityText = String.valueOf(task.getPriority());
                                                                    tvPriority.setText(priorityText);

                                                                    // A switch on a String matches with equals, so
                                                                    // matching is case-sensitive: a lowercase a falls
                                                                    // through to the default colour.
                                                                    switch (priorityText) {
                                                                        case "A":
                                                                            obj = Integer.valueOf(R.color.pri_A);
                                                                            break;
                                                                        case "B":
                                                                            obj = Integer.valueOf(R.color.pri_B);
                                                                            break;
                                                                        case "C":
                                                                            obj = Integer.valueOf(R.color.pri_C);
                                                                            break;
                                                                        default:
                                                                            obj = Integer.valueOf(R.color.pri_Others);
                                                                    }

                                                                    viewPriorityColour.setBackgroundResource(((Number) obj).intValue());

                                                                } else {
                                                                    tvPriority.setText(context.getString(R.string.tv_priority_none));
                                                                    viewPriorityColour.setBackgroundResource(R.color.pri_None);
                                                                }

                                                                // Both branches below set every view property they
                                                                // touch, because holders are recycled. A card bound
                                                                // to a completed task and then reused for a pending
                                                                // one must lose the hidden date, the button label,
                                                                // the colour filter and the strike-through.
                                                                if (task.getCompleted()) {
                                                                    // Completed tasks show the completed date in place
                                                                    // of the created date, and the toggle button offers
                                                                    // to mark the task pending.
                                                                    createdDate.setVisibility(View.GONE);
                                                                    completedDate.setVisibility(View.VISIBLE);
                                                                    buttonToggleComplete.setTextColor(taskDetailViewHolder.completedTextColor);
                                                                    buttonToggleComplete.setText(R.string.button_mark_pending);

                                                                    Drawable background = viewPriorityColour.getBackground();
                                                                    if (background != null) {
                                                                        // Applies SCREEN blending with a fixed colour to the
                                                                        // swatch's background drawable; the pending branch
                                                                        // clears it again with a null filter.
                                                                        background.setColorFilter(new PorterDuffColorFilter(-7829368, PorterDuff.Mode.SCREEN));
                                                                    }

                                                                    // strike through priority, text and due date
                                                                    tvPriority.setPaintFlags(tvPriority.getPaintFlags() | 16);
                                                                    // Flag bit 16 is the strike-through bit that the
                                                                    // pending branch tests and removes.
                                                                    tvDisplayText.setPaintFlags(tvDisplayText.getPaintFlags() | 16);
                                                                    tvDueDate.setPaintFlags(tvDueDate.getPaintFlags() | 16);

                                                                } else {
                                                                    createdDate.setVisibility(View.VISIBLE);
                                                                    completedDate.setVisibility(View.GONE);
                                                                    buttonToggleComplete.setTextColor(taskDetailViewHolder.primaryTextColor);
                                                                    buttonToggleComplete.setText(R.string.button_mark_completed);

                                                                    Drawable background = viewPriorityColour.getBackground();
                                                                    if (background != null) {
                                                                        background.setColorFilter(null);
                                                                    }

                                                                    // remove the strike-through where set
                                                                    if ((tvDisplayText.getPaintFlags() & 16) == 16) {
                                                                        // Reached only when the bit is set. XOR toggles, so
                                                                        // applying it to a view without strike-through would
                                                                        // add the flag instead of removing it.
                                                                        tvDisplayText.setPaintFlags(tvDisplayText.getPaintFlags() ^ 16);
                                                                    }
                                                                    if ((tvPriority.getPaintFlags() & 16) == 16) {
                                                                        tvPriority.setPaintFlags(tvPriority.getPaintFlags() ^ 16);
                                                                    }
                                                                    if ((tvDueDate.getPaintFlags() & 16) == 16) {
                                                                        tvDueDate.setPaintFlags(tvDueDate.getPaintFlags() ^ 16);
                                                                    }
                                                                }

                                                                // The description is taken with the same
                                                                // showRecurrence setting used for the created line.
                                                                tvDisplayText.setText(task.getDescription(withRecurrence));

                                                                // The tag is replaced on every bind, so it refers to
                                                                // the task currently shown.
                                                                rootLayout.setTag(task);

                                                                // Listeners are rebuilt on each bind so they capture
                                                                // the task shown now, not one from an earlier use of
                                                                // this holder. Share and edit both use ClickHandler
                                                                // and are told apart by the last argument, 0 and 1.
                                                                buttonShare.setOnClickListener(new ClickHandler(taskActionListener, task, 0));

                                                                buttonToggleComplete.setOnClickListener(new ToggleCompleteClickListener(taskActionListener, task));

                                                                buttonEditTask.setOnClickListener(new ClickHandler(taskActionListener, task, 1));

                                                                // The help listener gets only the interaction
                                                                // listener, not the task.
                                                                buttonHelp.setOnClickListener(new HelpClickListener(taskActionListener));

                                                                // Returning here skips the missing-view error below,
                                                                // which is reached only when a lookup failed.
                                                                return;
                                                            }
                                                            // These else branches record the id for lookups
                                                            // whose missingId is not set before the lookup runs.
                                                            missingId = R.id.priority_colour;
                                                        } else {
                                                            missingId = R.id.priority;
                                                        }
                                                    } else {
                                                        missingId = R.id.ll_created_completed_date;
                                                    }
                                                } else {
                                                    missingId = R.id.due_date;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // getResourceName turns the id into its full resource name for the message; it throws
            // its own not-found exception if the id is unknown.
            String resourceName = itemView.getResources().getResourceName(missingId);

            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    /**
     * viewType is ignored, so every row uses the same detail layout. Inflating with the parent but
     * attachToRoot false gives the card the parent's layout parameters while leaving RecyclerView
     * to attach it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
              View inflate = LayoutInflater.from(parent.getContext())
                      .inflate(R.layout.item_task_detail_view,
                        parent, false);

      Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   \u2026tail_view, parent, false)");
        return  new TaskDetailViewHolder( inflate );
    }

/**
 * Holds per-card values computed once when the view is created: the toggle button's text colours
 * for the pending and completed states, and a lazily computed today date used for due-date
 * colouring.
 */
public final class TaskDetailViewHolder extends RecyclerView.ViewHolder {

    public static final int STATE = 0;
    /**
     * Toggle button text colour for pending tasks.
     */
    public final int primaryTextColor;
    /**
     * Toggle button text colour for completed tasks, taken from the theme's secondary text colour
     * attribute.
     */
    public final int completedTextColor;
    /**
     * Holds the Date from TodayProvider, computed on the first getValue and then reused for every
     * bind of this holder, so it stays fixed for as long as the holder lives.
     */
    public final Lazy today;

    public TaskDetailViewHolder( View view) {
        super(view);

        Context context = view.getContext();

        // Read from the view's context each time a holder is created, so both colours follow the
        // context's theme at that moment.
        this.primaryTextColor = view.getContext().getColor(R.color.text_primary_on_surface);

        Context context2 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "itemView.context");

        // 16842809 is android.R.attr.textColorSecondary
        this.completedTextColor = context.getColor(DimensionUtils.resolveResourceId(context2, 16842809));

        // One shared TodayProvider serves every holder, but each holder's Lazy keeps its own
        // result.
        this.today = LazyKt.lazy(TodayProvider.INSTANCE);
    }

}

}
