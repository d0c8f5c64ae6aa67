/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper: each move step reports its
 * from and to positions to the MoveListener, and when the row is released after at least one move,
 * onDragFinished fires once. Long-press dragging is off, so drags have to be started elsewhere,
 * and swiping does nothing.
 */
package app.sorting;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class SortOrderSwipeCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * Position where the current drag's first move began, or -1 between drags.
     */
    public int dragFrom;
    public final MoveListener listener;
    public boolean moved;

    public SortOrderSwipeCallback(MoveListener moveListener) {
        // drag up and down, no swipe
        super(3, 0);
        this.listener = moveListener;
        this.dragFrom = -1;
    }

    public interface MoveListener {
        boolean onItemMoved(int fromPosition, int toPosition);

        void onDragFinished();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The listener's boolean result is ignored and the move is always accepted.
        this.listener.onItemMoved(from, to);
        this.moved = true;
        if (this.dragFrom == -1) {
            this.dragFrom = from;
        }
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
        // State 0 is ItemTouchHelper's idle state, meaning the drag ended; a drag that never moved
        // sends no finish callback.
        if (i == 0 && this.moved) {
            this.listener.onDragFinished();
            this.dragFrom = -1;
            this.moved = false;
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
