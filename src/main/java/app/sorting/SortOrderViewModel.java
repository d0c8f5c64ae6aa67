/*
 * Holds the list of saved sort orders. Writes go through mutableSortOrders; reads go through
 * sortOrders, which is the same object under a read-only type. indexOfOrder finds an order's
 * position in a list the caller supplies, and hasSortOrderNamed checks the current list for an
 * exact name.
 */
package app.sorting;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;
import java.util.List;
import net.c306.ttsuper.sorting.SortOrder;

public final class SortOrderViewModel extends ViewModel {
    public final MutableLiveData<List<SortOrder>> mutableSortOrders;
    public final LiveData<List<SortOrder>> sortOrders;

    public SortOrderViewModel() {
        this.mutableSortOrders = new MutableLiveData<>();
        this.sortOrders = this.mutableSortOrders;
    }

    /**
     * Returns the first position whose element passes both the id-or-name test and equals, or -1.
     * For example, searching for B (id y) in [A (id x), B (id y)] returns 1 when B equals itself.
     */
    public final int indexOfOrder(SortOrder sortOrder, List<SortOrder> list) {
        // An order with this id is matched by name, any other by id
        boolean areEqual = Intrinsics.areEqual(sortOrder.getId(), "94jzHdWAhTswB3J9SU0S");

        int i = 0;
        for (SortOrder order : list) {
            if (((!areEqual && Intrinsics.areEqual(order.getId(), sortOrder.getId())) || (areEqual && Intrinsics.areEqual(order.getName(), sortOrder.getName())))
                    && Intrinsics.areEqual(order, sortOrder)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * True only when the current list is set, non-empty and has an element whose name equals str
     * exactly; an unset or empty list gives false.
     */
    public final boolean hasSortOrderNamed(String str) {
        Intrinsics.checkNotNullParameter(str, "name");
        List<SortOrder> current = this.sortOrders.getValue();
        boolean z = false;
        if (current != null && !current.isEmpty()) {
            Iterator<SortOrder> itr = current.iterator();

            // index stays 0 on a match and becomes -1 only when the iterator runs out, so it works
            // as a found flag, not as a position.
            int index = 0;
            while (true) {
                if (!itr.hasNext()) {
                    index = -1;
                    break;
                }

                if (Intrinsics.areEqual(((SortOrder) itr.next()).getName(), str)) {
                    break;
                }
            }
            if (index != -1) {
                z = true;
            }
        }
        return z;
    }
}
