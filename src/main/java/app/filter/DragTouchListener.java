package app.filter;

import android.view.MotionEvent;
import android.view.View;

import app.sorting.SortOrderAdapter2;

/**
 * Starts dragging a sort row as soon as its drag handle is pressed, passing that row's holder to
 * the adapter's listener.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final SortOrderAdapter2 adapter;
    public final SortOrderAdapter2.SortOrderViewHolder holder;

    public DragTouchListener(SortOrderAdapter2 adapter, SortOrderAdapter2.SortOrderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && adapter.listener != null) {
            adapter.listener.startDrag(holder);
        }
        // The touch is not consumed, so the view still gets its normal handling.
        return false;
    }
}
