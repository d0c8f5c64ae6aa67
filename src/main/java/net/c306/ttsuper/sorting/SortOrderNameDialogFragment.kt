/*
 * Shows a naming dialog that saves a copy of the sort order passed in its navigation arguments
 * under a new name. The source sort order is parsed lazily from a stored string argument.
 * onViewCreated binds and adjusts the layout. The positive button then validates the name, appends
 * the copy to SortOrderViewModel's list and publishes the copy on the shared
 * BottomNavDrawerViewModel.
 */
package net.c306.ttsuper.sorting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.billing.model.BottomNavDrawerViewModel
import app.billing.ui.ImportTasksBinding
import app.sorting.SortOrderNameDialogFragmentArgs
import app.sorting.SortOrderViewModel
import app.sorting.SortOrderStore
import ui.BaseDialogFragment
import net.c306.ttsuper.R

class SortOrderNameDialogFragment: BaseDialogFragment() {

    override fun onPositiveButtonClicked() {
        // Trimming first means "  Work " is checked and saved as "Work".
        val name = binding.nameInput.text.toString().trim()
        if (name.isBlank()) {
            binding.nameInput.error = getString(R.string.error_empty_sort_name)
        } else if (sortingViewModel.hasSortOrderNamed(name)) {
            binding.nameInput.error = getString(R.string.error_sort_name_already_exists)
        } else {
            // Add the named copy to the sort order list and pop back past the sorting screen
            var newSortOrder = sortOrder.copy(name = name)
            // Works on a new list, starting empty when sortOrders holds null, so the view model's
            // current list is never changed in place.
            val sortOrders = sortingViewModel.sortOrders.value?.let { ArrayList(it) } ?: ArrayList<SortOrder>()
            // The sort order with this fixed id gets a new unique id
            if (newSortOrder.id == "94jzHdWAhTswB3J9SU0S") {
                newSortOrder = newSortOrder.copy(id = SortOrderStore.Companion.generateUniqueId(null, 0))
            }
            sortOrders.add(newSortOrder)
            sortingViewModel.mutableSortOrders.value = sortOrders
            sortOrderNameViewModel.sortOrder.value = newSortOrder
            findNavController().popBackStack(R.id.sortingFragment, true)
        }
    }

    private lateinit var binding: ImportTasksBinding
    private val navArgs: SortOrderNameDialogFragmentArgs by navArgs()
    /**
     * Parsed on first access, which happens only on a valid positive click.
     */
    private val sortOrder by lazy {
        SortOrder.parse(navArgs.sortOrderStoredString)
    }
    private val sortingViewModel: SortOrderViewModel by activityViewModels()
    /**
     * Activity-scoped, so the destination reached after the pop reads this same instance.
     */
    private val sortOrderNameViewModel: BottomNavDrawerViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onPositiveButtonClicked reads binding, so it must not run before this assignment.
        binding = ImportTasksBinding.bind(view)
        // The layout's checkbox has no use here; GONE also frees its space.
        binding.checkBox.visibility = View.GONE
        binding.nameLayout.hint = getString(R.string.hint_sort_order_name)
    }
}
