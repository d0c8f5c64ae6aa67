/*
 * One click listener class serving two callers, where the constructor picks the kind and stores
 * untyped references that onClick casts back. Kind 0 belongs to ProjectsAdapter rows and reports
 * the tapped tag and its current position to the adapter's listener. Kind 1 belongs to a task text
 * view and forwards the tap to the task click listener, passing the holder's a field as a
 * LinearLayout, but only when no text is selected.
 */
package app.projects;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tasklist.TaskListAdapter;
import kotlin.jvm.internal.Intrinsics;
import net.c306.ttsuper.view.customViews.EllipsizingTextView;

public final class TagClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors: 0 for a project row, 1 for a task text view.
     */
    public final int kind;
    /**
     * These three are typed as Object so one class can hold either set of references. onClick
     * casts them back according to kind.
     */
    public final Object target;
    public final Object item;
    public final Object holder;

    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0: {
                ProjectsAdapter adapter = (ProjectsAdapter) target;
                String tag = (String) item;
                ProjectsAdapter.ViewHolder viewHolder = (ProjectsAdapter.ViewHolder) holder;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(tag, "$item");
                Intrinsics.checkNotNullParameter(viewHolder, "this$1");
                ProjectsAdapter.OnItemClickListener listener = adapter.listener;
                // The position is read when the click happens, not when the row was bound.
                // RecyclerView reports NO_POSITION (-1) when the holder no longer has a valid
                // position.
                listener.onItemClick(tag, viewHolder.getAdapterPosition());
                break;
            }
            default: {
                TextView textView = (EllipsizingTextView) target;
                View.OnClickListener taskClickListener = (TaskListAdapter.TaskClickListener) item;
                com.google.android.material.datepicker.c_2 taskViewHolder = (com.google.android.material.datepicker.c_2) holder;
                Intrinsics.checkNotNullParameter(textView, "$this_with");
                Intrinsics.checkNotNullParameter(taskClickListener, "$taskClickEventsListener");
                Intrinsics.checkNotNullParameter(taskViewHolder, "$this_with$1");
                // Only treat it as a click when no text is being selected
                if (textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1) {
                    taskClickListener.onClick((LinearLayout) taskViewHolder.a);
                }
                break;
            }
        }
    }

    public TagClickListener(ProjectsAdapter target, String item, ProjectsAdapter.ViewHolder holder) {
        kind = 0;
        this.target = target;
        this.item = item;
        this.holder = holder;
    }

    public TagClickListener(EllipsizingTextView target, TaskListAdapter.TaskClickListener taskClickListener, com.google.android.material.datepicker.c_2 taskViewHolder) {
        kind = 1;
        this.target = target;
        this.item = taskClickListener;
        this.holder = taskViewHolder;
    }
}
