/*
 * Tells the adapter's listener to start a drag as soon as a row's drag handle is pressed down,
 * passing that row's view holder.
 */
package app.sorting;

import android.view.MotionEvent;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class DragHandleTouchListener implements View.OnTouchListener {
    public final SortOrderAdapter adapter;
    public final SortOrderAdapter.SortOrderViewHolder holder;

    public DragHandleTouchListener(SortOrderAdapter adapter, SortOrderAdapter.SortOrderViewHolder sortOrderViewHolder) {
        this.adapter = adapter;
        this.holder = sortOrderViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent action) {
        SortOrderAdapter adapter = this.adapter;
        SortOrderAdapter.SortOrderViewHolder sortOrderViewHolder = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(sortOrderViewHolder, "this$1");
        // Action 0 is ACTION_DOWN: start dragging as soon as the handle is pressed
        if (action.getAction() == 0) {
            adapter.listener.onDragHandleTouched(sortOrderViewHolder);
        }
        // Returns false for every event, so the touch is not consumed and the view's own touch
        // handling still runs.
        return false;
    }
}
