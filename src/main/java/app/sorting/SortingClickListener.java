/*
 * Handles the sorting screen's buttons, with the action chosen by kind. Kind 0 applies the sort
 * order. Kind 1 applies it when a saved order is picked in the spinner, and otherwise opens the
 * naming dialog with the current order as a stored string. Kind 2 resets the item adapter to the
 * default order and the spinner to its first entry. Any other value navigates back. Kinds 1 and 2
 * read the fragment's binding at click time and throw if it is not set.
 */
package app.sorting;

import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;
import net.c306.ttsuper.R;
import net.c306.ttsuper.sorting.SortOrder;
import net.c306.ttsuper.sorting.SortingFragment;
import app.billing.ui.DriveFilePickerViewBinding;

public final class SortingClickListener implements View.OnClickListener {


    public SortingClickListener(SortingFragment sortingFragment, int i) {
        this.kind = i;
        this.fragment = sortingFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                SortingFragment sortingFragment = this.fragment;
                int defaultPosition = SortingFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(sortingFragment, "this$0");
                sortingFragment.applySortOrder();
                return;
            case 1:
                SortingFragment sortingFragment2 = this.fragment;
                int defaultPosition2 = SortingFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(sortingFragment2, "this$0");
                DriveFilePickerViewBinding binding = sortingFragment2.binding;
                if (binding != null) {
                    // A saved order is selected: apply it, otherwise ask for a name to save the new one
                    if (((Spinner) binding.spinner).getSelectedItemPosition() > 0) {
                        sortingFragment2.applySortOrder();
                        return;
                    }
                    // The key must be exactly sortOrderStoredString, since
                    // SortOrderNameDialogFragmentArgs.fromBundle throws when it is missing or
                    // null.
                    String storedString = sortingFragment2.collectSortOrder().toStoredString();
                    Intrinsics.checkNotNullParameter(storedString, "sortOrderStoredString");
                    NavController controller = NavHostFragment.findNavController(sortingFragment2);
                    Bundle bundle = new Bundle();
                    bundle.putString("sortOrderStoredString", storedString);
                    controller.navigate(R.id.action_getSortName, bundle, null);
                    return;
                }
                // Reached only when binding is null: the helper throws, so the following throw
                // null never runs.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 2:
                SortingFragment sortingFragment3 = this.fragment;
                int defaultPosition3 = SortingFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(sortingFragment3, "this$0");
                SortOrderAdapter2 sortItemAdapter = sortingFragment3.getSortItemAdapter();
                Objects.requireNonNull(SortOrder.Companion);
                sortItemAdapter.setSortOrder(SortOrder.DEFAULT_SORT_ORDER);
                DriveFilePickerViewBinding binding2 = sortingFragment3.binding;
                if (binding2 != null) {
                    ((Spinner) binding2.spinner).setSelection(0);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                SortingFragment sortingFragment4 = this.fragment;
                int defaultPosition4 = SortingFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(sortingFragment4, "this$0");
                sortingFragment4.navigateBack();
                return;
        }
    }
    public final SortingFragment fragment;


    public final int kind;
}
