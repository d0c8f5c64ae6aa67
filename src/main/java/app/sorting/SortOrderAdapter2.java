/*
 * Shows each item of a SortOrder as a RecyclerView row with a label, a drag handle and an option
 * spinner. setSortOrder swaps the list and redraws every row, and binding fills the spinner with
 * the option list for the item's type and selects the item's current value. Touching the handle
 * hands the row to a DragTouchListener, and any spinner selection calls the listener's
 * onSpinnerChanged with no arguments. Each row view is tagged with the SortItem it shows.
 */
package app.sorting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.DragTouchListener;
import kotlin.collections.ArraysKt;
import kotlin.NoWhenBranchMatchedException;
import androidx.viewbinding.ViewBindings;
import ui.SortingSpinnerAdapter;

import java.util.List;

import net.c306.ttsuper.R;
import net.c306.ttsuper.sorting.SortOrder;

public final class SortOrderAdapter2 extends RecyclerView.Adapter {

    /**
     * Backs item count and binding; replace it through setSortOrder so rows are redrawn, because
     * assigning this public field directly sends no change notification.
     */
    public SortOrder mSortOrder;
    /**
     * Receives spinner-change callbacks; the spinner handler checks it for null before calling it.
     */
    public final SortOrderListener listener;

    public SortOrderAdapter2(SortOrderListener listener) {
        this.listener = listener;
        mSortOrder = SortOrder.DEFAULT_SORT_ORDER;
    }

    /**
     * Callbacks to the code hosting the list; onSpinnerChanged carries no position or value, so
     * the receiver has to read the new state itself.
     */
    public interface SortOrderListener {
        void startDrag(SortOrderViewHolder viewHolder);
        void onSpinnerChanged();
    }

    @Override
    public int getItemCount() {
        // One row per item in the current sort order.
        return mSortOrder.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sorting_order, viewGroup, false);
        return new SortOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int stringArrayResource;
        SortOrderViewHolder holder = (SortOrderViewHolder) viewHolder;
        Object obj = mSortOrder.get(position);
        SortOrder.SortItem sortItem = (SortOrder.SortItem) obj;
        // This is the same adapter instance, later handed to the DragTouchListener.
        SortOrderAdapter2 sortOrderAdapter2 = holder.adapter;
        View root = holder.itemView;
        // Records which required child was not found, starting with the drag handle, so the error
        // at the end can name it.
        int missingId = R.id.drag_handle;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(root, R.id.drag_handle);
        if (imageView != null) {
            int labelId = R.id.label;
            TextView textView = (TextView) ViewBindings.findChildViewById(root, R.id.label);
            if (textView != null) {
                Spinner spinner = (Spinner) ViewBindings.findChildViewById(root, R.id.spinner);
                if (spinner != null) {
                    // The row root is cast to LinearLayout, so a layout with a different root type
                    // throws ClassCastException.
                    LinearLayout linearLayout = (LinearLayout) root;
                    textView.setText(sortItem.getType().getLabel());
                    Context context = linearLayout.getContext();
                    // All three date types share one option list, while status and priority each
                    // get their own; a type not listed throws NoWhenBranchMatchedException.
                    switch (sortItem.getType()) {
                        case DUE_DATE:
                        case COMPLETED_DATE:
                        case CREATED_DATE:
                            stringArrayResource = R.array.options_date_sorting_spinner;
                            break;
                        case COMPLETED_STATUS:
                            stringArrayResource = R.array.options_state_sorting_spinner;
                            break;
                        case PRIORITY:
                            stringArrayResource = R.array.options_priority_sorting_spinner;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    String[] stringArray = context.getResources().getStringArray(stringArrayResource);
                    List<String> options = ArraysKt.asList(stringArray);
                    spinner.setAdapter(new SortingSpinnerAdapter(context, options, R.layout.item_sorting_spinner));
                    // The item's value picks the spinner index, for example value 1 selects the
                    // second string, so each array's order must match those values.
                    spinner.setSelection(sortItem.getValue().getValue());
                    // The holder's single listener is reused on every bind.
                    spinner.setOnItemSelectedListener(holder.spinnerListener);
                    // A new touch listener is made on each bind so it refers to the holder now
                    // showing this row.
                    imageView.setOnTouchListener(new DragTouchListener(sortOrderAdapter2, holder));
                    // Lets code holding the row view find the SortItem it displays.
                    linearLayout.setTag(sortItem);
                    // Returning here skips the error path; the code below runs only when a child
                    // view was not found.
                    return;
                }
                // Handle and label were found, so the spinner is the missing view.
                missingId = R.id.spinner;
            } else {
                // The handle was found but the label was not.
                missingId = labelId;
            }
        }
        // Builds the message from the resource name of the missing view, for example the spinner's
        // id when only that child is absent.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Replaces the whole order at once; there is no finer-grained change notification.
     */
    public final void setSortOrder(SortOrder sort) {
        mSortOrder = sort;
        // tells the observers that the whole data set changed
        notifyDataSetChanged();
    }

    /**
     * Holds a row's view plus one spinner listener created along with the holder.
     */
    public final class SortOrderViewHolder extends RecyclerView.ViewHolder {
        public final SpinnerItemListener spinnerListener = new SpinnerItemListener(SortOrderAdapter2.this);
        final SortOrderAdapter2 adapter = SortOrderAdapter2.this;

        public SortOrderViewHolder(View view) {
            super(view);
        }

        /**
         * Ignores which option and which row were picked and only notifies the adapter's listener.
         */
        public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
            public final SortOrderAdapter2 adapter;

            public SpinnerItemListener(SortOrderAdapter2 adapter) {
                this.adapter = adapter;
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                SortOrderListener listener = this.adapter.listener;
                if (listener != null) {
                    listener.onSpinnerChanged();
                }
            }

            /**
             * Losing the selection needs no action.
             */
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        }
    }
}
