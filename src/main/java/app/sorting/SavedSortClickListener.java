/*
 * Applies the default sort order through the saved-sort list fragment when clicked. Both values of
 * kind run the same steps, so the int passed in only chooses between identical branches.
 */
package app.sorting;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;
import net.c306.ttsuper.sorting.SavedSortListFragment;
import net.c306.ttsuper.sorting.SortOrder;

public final class SavedSortClickListener implements View.OnClickListener {


    /**
     * kind is stored as given; any value is accepted because every branch does the same.
     */
    public SavedSortClickListener(SavedSortListFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                SavedSortListFragment fragment = this.fragment;
                int defaultIndex = SavedSortListFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Objects.requireNonNull(SortOrder.Companion);
                // The default order is read from a static field; the Companion check just before
                // it throws only if that reference is null.
                fragment.onSortOrderClicked(SortOrder.DEFAULT_SORT_ORDER);
                return;
            }
            default:
                SavedSortListFragment fragment2 = this.fragment;
                int defaultIndex2 = SavedSortListFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Objects.requireNonNull(SortOrder.Companion);
                fragment2.onSortOrderClicked(SortOrder.DEFAULT_SORT_ORDER);
                return;
        }
    }
    public final SavedSortListFragment fragment;
    public final int kind;
}
