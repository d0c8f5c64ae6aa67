/*
 * Saves or cancels the edit of a saved sort order, with the request code choosing which. For code
 * 0 it first checks the name. It then builds the sort items from the rows on screen and writes the
 * result into the sort-order view model's list. If the edited order is the current one, it also
 * replaces it in the billing view model, and finally navigates up. Any other code just navigates
 * up.
 */
package app.sorting

import android.view.View
import android.widget.Spinner
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import app.billing.model.BottomNavDrawerViewModel
import timber.log.Timber
import net.c306.ttsuper.R
import net.c306.ttsuper.sorting.EditSavedSortFragment
import net.c306.ttsuper.sorting.SortOrder

/**
 * The listener is the fragment whose binding, adapter, current sort order and view models are
 * read; requestCode 0 means save, any other value means leave without saving.
 */
class EditSortClickListener(
    private val listener: EditSavedSortFragment,
    private val requestCode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (requestCode) {
            0 -> {
                val binding = listener.binding
                val nameInput = binding.nameText
                // An empty name falls back to the existing order's name, and becomes null when
                // that name is blank too.
                var name: String? = nameInput.text.toString().trim()
                if (name.isNullOrBlank()) {
                    name = listener.getSortOrder().name.run {
                        if (isBlank()) {
                            null
                        } else {
                            this
                        }
                    }
                }
                if (name == null) {
                    nameInput.error = listener.getString(R.string.error_empty_sort_name)
                    return
                } else if (name != listener.getSortOrder().name && (listener.sortViewModel.value as SortOrderViewModel).hasSortOrderNamed(name)) {
                    nameInput.error = listener.getString(R.string.error_sort_name_already_exists)
                    return
                }
                val items = arrayListOf<SortOrder.SortItem>()
                // Only rows the layout manager currently has a view for add items, since
                // findViewByPosition returns null for the others.
                for (position in 0 until listener.getAdapter().itemCount) {
                    binding
                        .sortItemsList.layoutManager
                        ?.findViewByPosition(position)
                        ?.run {
                            val itemTag = tag
                            if (itemTag is SortOrder.SortItem) {
                                val spinnerItem: Int = findViewById<Spinner>(R.id.spinner)!!.selectedItemPosition
                                // Spinner position 0 gives DESCENDING and 1 gives ASCENDING; any
                                // other position, such as 2 or -1 when nothing is selected, gives
                                // NONE.
                                val sortDirection = when (spinnerItem) {
                                    0 -> SortOrder.SortDirection.DESCENDING
                                    1 -> SortOrder.SortDirection.ASCENDING
                                    else -> SortOrder.SortDirection.NONE
                                }
                                items.add(itemTag.copy(value = sortDirection))
                            } else {
                                Timber.e("Invalid tag in sorting")
                            }
                        }
                }
                // The rebuilt order keeps the original ID and index, so only the name and items
                // can differ.
                val sortOrder = SortOrder(items, listener.getSortOrder().id, name, listener.getSortOrder().index)
                // Saving happens only when the name or item order differs; otherwise a toast
                // shows, and the screen still navigates up.
                if (!sortOrder.isSameNameAndOrder(listener.getSortOrder())) {
                    (listener.sortViewModel.value as SortOrderViewModel).let { viewModel ->
                        val oldSortOrder = listener.getSortOrder()
                        val existingSortOrders = viewModel.mutableSortOrders.value?.toMutableList() ?: mutableListOf()
                        // A saved sort never keeps the default sort order's ID
                        val newSortOrder = when {
                            // The new order keeps its own ID unless that is the default ID; it
                            // then takes the old ID, and when both are the default a fresh ID is
                            // generated.
                            sortOrder.id != "94jzHdWAhTswB3J9SU0S" -> sortOrder
                            oldSortOrder.id != "94jzHdWAhTswB3J9SU0S" -> sortOrder.copy(id = oldSortOrder.id)
                            else -> sortOrder.copy(id = SortOrderStore.Companion.generateUniqueId(null, 0))
                        }

                        // The old order is looked up in the copied list; -1 means it is absent, so
                        // the new order is appended instead of replacing an entry.
                        val sortPosition = viewModel.indexOfOrder(oldSortOrder, existingSortOrders)
                        if (sortPosition > -1) {
                            existingSortOrders[sortPosition] = newSortOrder
                        } else {
                            existingSortOrders.add(newSortOrder)
                        }
                        viewModel.mutableSortOrders.value = existingSortOrders
                        // Replace the current sort order if it is the one that was edited
                        val currentSortOrder = (listener.billingViewModel.value as BottomNavDrawerViewModel).sortOrder.value ?: SortOrder.DEFAULT_SORT_ORDER
                        // The comparison uses the order as it was before editing, so a match means
                        // the user edited the active sort.
                        if (listener.getSortOrder().isSameNameAndOrder(currentSortOrder)) {
                            (listener.billingViewModel.value as BottomNavDrawerViewModel).sortOrder.value = sortOrder
                        }
                    }
                } else {
                    Toast.makeText(listener.requireContext(), "No changes to save", Toast.LENGTH_SHORT).show()
                }
                // The early returns above leave the screen open with the field error shown; each
                // other path ends here.
                NavHostFragment.findNavController(listener).navigateUp()
            }
            else -> {
                NavHostFragment.findNavController(listener).navigateUp()
            }
        }
    }
}
