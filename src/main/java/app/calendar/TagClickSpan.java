/*
 * Styles a tag inside a task description as bold, non-underlined text in the tag colour taken from
 * the row's context; clicks on it are ignored.
 */
package app.calendar;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import net.c306.ttsuper.R;

public final class TagClickSpan extends ClickableSpan {
    public final TaskListAdapter.TaskViewHolder holder;

    @Override
    public void onClick(final View v) {
        // Tags are only highlighted; clicking them does nothing.
    }

    public TagClickSpan(final TaskListAdapter.TaskViewHolder taskViewHolder) {
        this.holder = taskViewHolder;
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        Context context;
        ds.setUnderlineText(false);
        ds.setFakeBoldText(true);
        TextPaint paint = ds;
        // The colour comes from the holder's root view context, so it is resolved against that
        // view's resources and theme.
        context = this.holder.binding.getRoot().getContext();
        paint.setColor(context.getColor(R.color.task_list_tag_colour));
    }
}
