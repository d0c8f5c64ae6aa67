/*
 * Lists sort orders by name in a RecyclerView, one row each, with a drag handle. Each row forwards
 * a click and a handle press to the SortOrderListener given at construction, through ClickHandler
 * and DragHandleTouchListener. The list starts empty and is replaced from outside by assigning
 * sortOrders, after which the caller notifies the adapter, as SavedSortObserver does.
 */
package app.sorting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;
import net.c306.ttsuper.R;
import net.c306.ttsuper.sorting.SortOrder;

public final class SortOrderAdapter extends RecyclerView.Adapter {
    public final SortOrderListener listener;
    /**
     * Callbacks the hosting screen implements; onDragHandleTouched receives the holder of the row
     * whose handle was pressed.
     */
    public static interface SortOrderListener {
        void onDragHandleTouched(SortOrderViewHolder sortOrderViewHolder);

        void onSortOrderClicked(SortOrder sortOrder);
    }

    public SortOrderAdapter(SortOrderListener sortOrderListener) {
        Intrinsics.checkNotNullParameter(sortOrderListener, "mListener");
        this.listener = sortOrderListener;
        this.sortOrders = EmptyList.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        return this.sortOrders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SortOrderViewHolder sortOrderViewHolder = (SortOrderViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(sortOrderViewHolder, "holder");
        // Position i must be within sortOrders; the row view is tagged with the order it shows.
        SortOrder sortOrder = this.sortOrders.get(i);
        Intrinsics.checkNotNullParameter(sortOrder, "item");
        View view = sortOrderViewHolder.itemView;
        sortOrderViewHolder.nameView.setText(sortOrder.getName());
        view.setTag(sortOrder);
        // Listeners are made anew on each bind, so a recycled row reports the order it shows now,
        // not the one it showed before.
        view.setOnClickListener(new ClickHandler(this, sortOrder));
        sortOrderViewHolder.dragHandle.setOnTouchListener(new DragHandleTouchListener(this, sortOrderViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_drag_reorder_list, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new SortOrderViewHolder(inflate);
    }

    public final class SortOrderViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView dragHandle;

        public SortOrderViewHolder(View view) {
            super(view);

            TextView textView = view.findViewById(R.id.name);
            this.nameView = textView;
            ImageView imageView = view.findViewById(R.id.drag_handle);
            this.dragHandle = imageView;
        }
    }

    /**
     * Read by getItemCount and onBindViewHolder on every call; it is only ever replaced as a
     * whole.
     */
    public List<SortOrder> sortOrders;


}
