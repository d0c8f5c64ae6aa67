/*
 * Observes LiveData for the saved-sort list screen in one of two roles, chosen by kind. Kind 0
 * takes a new list of sort orders, puts it into the fragment's adapter and redraws every row. Any
 * other kind handles a confirmation-dialog result. When the result's tag matches the fragment's
 * and it is a confirmed request 9469, it parses the order from the extras and removes its match
 * from the view model's list. If that order was the app-wide selection, the selection is reset to
 * the default. For any result with a matching tag, the dialog is then dismissed.
 */
package app.sorting;

import android.os.Bundle;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import app.billing.model.BottomNavDrawerViewModel;
import net.c306.customcomponents.confirmation.ConfirmationDialog;
import net.c306.ttsuper.sorting.SavedSortListFragment;
import net.c306.ttsuper.sorting.SortOrder;

public final class SavedSortObserver implements Observer {
    public final int kind;
    public final SavedSortListFragment fragment;

    public SavedSortObserver(SavedSortListFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                SavedSortListFragment fragment = this.fragment;
                List<SortOrder> list = (List<SortOrder>) obj;
                int defaultIndex = SavedSortListFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                SortOrderAdapter adapter = fragment.getAdapter();
                Intrinsics.checkNotNullExpressionValue(list, "it");
                Objects.requireNonNull(adapter);
                // The adapter keeps this list reference as it is; notifyDataSetChanged redraws all
                // rows because no changed positions are known.
                adapter.sortOrders = list;
                adapter.notifyDataSetChanged();
                return;
            default:
                SavedSortListFragment fragment2 = this.fragment;
                ConfirmationDialog.ConfirmationResult confirmationResult = (ConfirmationDialog.ConfirmationResult) obj;
                int defaultIndex2 = SavedSortListFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                // A null result, or one whose tag differs, is ignored entirely, including the
                // dismiss below.
                if (confirmationResult != null && Intrinsics.areEqual(confirmationResult.tag, fragment2.tag)) {
                    // 9469 is the request code of the delete confirmation
                    if (confirmationResult.confirmed && confirmationResult.requestCode == 9469) {
                        Bundle bundle = confirmationResult.extras;

                        if (bundle != null) {
                            // A missing extras bundle or a missing key skips the delete without
                            // error, but the dialog is still dismissed.
                            String string = bundle.getString("arg_sort_order");
                            if (string != null) {
                                SortOrder fromStoredString = SortOrder.Companion.parse(string);

                                SortOrderViewModel viewModel = fragment2.getViewModel();
                                Objects.requireNonNull(viewModel);
                                Intrinsics.checkNotNullParameter(fromStoredString, "sortOrder");
                                // The list is copied so the LiveData gets a new list instead of
                                // being changed in place; an unset value starts from an empty
                                // list, where nothing can be found.
                                List<SortOrder> current = viewModel.mutableSortOrders.getValue();
                                ArrayList arrayList = null;
                                if (current != null) {
                                    arrayList = new ArrayList(current);
                                } else {
                                    arrayList = null;
                                }
                                if (arrayList == null) {
                                    arrayList = new ArrayList();
                                }
                                int index = viewModel.indexOfOrder(fromStoredString, arrayList);
                                // When no match is found (-1), no new value is emitted and the
                                // stored list stays as it was.
                                if (index != -1) {
                                    // remove(int) drops only the first match; any later equal
                                    // entries stay.
                                    arrayList.remove(index);
                                    viewModel.mutableSortOrders.setValue(arrayList);
                                }
                                // This check runs even when nothing was removed; it compares by
                                // name and order, not by list position.
                                SortOrder selected = ((BottomNavDrawerViewModel) fragment2.appViewModel.getValue()).sortOrder.getValue();
                                if (selected != null && selected.isSameNameAndOrder(fromStoredString)) {
                                    ((BottomNavDrawerViewModel) fragment2.appViewModel.getValue()).sortOrder.setValue(SortOrder.DEFAULT_SORT_ORDER);
                                }
                            }
                        }
                    }
                    ((ConfirmationDialog.ConfirmationDialogController) fragment2.confirmationViewModel.getValue()).dismiss();
                    return;
                }
                return;
        }
    }
}
