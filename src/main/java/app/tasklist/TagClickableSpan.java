/*
 * A clickable span over one tag match inside a task's description, drawn bold, without underline
 * and in the tag colour. A tap reports the trimmed tag text to the task listener. While the view
 * model's selected-task list is non-empty, the tap is instead passed on as a plain click with
 * binding.a's view, so selection handling takes precedence over opening the tag.
 */
package app.tasklist;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Collection;

import net.c306.ttsuper.R;
import net.c306.ttsuper.view.customViews.EllipsizingTextView;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

public final class TagClickableSpan extends ClickableSpan {
    public final TaskListViewModel taskListViewModel;
    public final TaskListAdapter.TaskClickListener taskClickEventsListener;
    public final MatchResult find;
    public final com.google.android.material.datepicker.c_2 binding;
    public final EllipsizingTextView taskTag;

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setFakeBoldText(true);
        // The colour is resolved through the text view's context and theme, so it follows the
        // current theme.
        ds.setColor(this.taskTag.getContext().getResources().getColor(R.color.task_list_tag_colour, this.taskTag.getContext().getTheme()));
    }

    // Opens the tag unless tasks are being selected, in which case the click toggles the task
    @Override
    public void onClick(View v) {
        Collection<?> selectedTasks = this.taskListViewModel.tasks.getValue();
        if (selectedTasks == null || selectedTasks.isEmpty()) {
            // A match may begin with a space, so trimming turns a match such as " work" into
            // "work" before it is passed on.
            this.taskClickEventsListener.onTagClicked(StringsKt.trim((CharSequence) this.find.getValue()).toString());
        } else {
            this.taskClickEventsListener.onClick((LinearLayout) this.binding.a);
        }

    }

    public TagClickableSpan(TaskListViewModel taskListViewModel, TaskListAdapter.TaskClickListener taskClickEventsListener, MatchResult find, com.google.android.material.datepicker.c_2 binding, EllipsizingTextView taskTag) {
        this.taskListViewModel = taskListViewModel;
        this.taskClickEventsListener = taskClickEventsListener;
        this.find = find;
        this.binding = binding;
        this.taskTag = taskTag;
    }
}
