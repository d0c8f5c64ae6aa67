package filter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import net.c306.ttsuper.R;
import net.c306.ttsuper.search.SearchState;

/**
 * Adapter for the reorderable list of saved filters. Each row shows the filter name and carries
 * its SearchState as the row tag, which the swipe callback reads. Drag-handle presses go to
 * listener.
 */
public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    public final Listener listener;

    /**
     * Replaced as a whole from outside the adapter, then notifyDataSetChanged is called.
     */
    public List<SearchState> items;

    public final MoveHandler moveHandler = new MoveHandler();

    public FilterAdapter(Listener listener) {
        this.listener = listener;
        // Starts empty, so getItemCount returns 0 until a list is assigned to items.
        this.items = EmptyList.INSTANCE;
    }

    public interface Listener {
        void onStartDrag(FilterViewHolder holder);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drag_reorder_list, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        SearchState state = this.items.get(position);
        holder.nameView.setText(state.getName());
        holder.itemView.setTag(state);
        holder.dragHandle.setOnTouchListener(new DragHandleListener(holder));
    }

    /**
     * Moves rows while a drag is in progress. The first move copies the list, so the list the
     * view model holds is only reordered when the drag is committed.
     */
    public final class MoveHandler {
        public final void moveItem(int fromPosition, int toPosition) {
            List<SearchState> moved = new ArrayList<>(items);
            moved.add(toPosition, moved.remove(fromPosition));
            items = moved;
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Starts a drag as soon as the handle is pressed. The touch is not consumed.
     */
    final class DragHandleListener implements View.OnTouchListener {
        final FilterViewHolder holder;

        DragHandleListener(FilterViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listener.onStartDrag(holder);
            }
            return false;
        }
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView dragHandle;

        public FilterViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.name);
            this.dragHandle = view.findViewById(R.id.drag_handle);
        }
    }
}
