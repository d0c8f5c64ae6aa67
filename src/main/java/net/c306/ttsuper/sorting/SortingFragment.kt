/*
 * Lets the user pick a sort order from a spinner, edit it when "custom" is chosen, and publish the
 * result to the activity-scoped view model before leaving the screen. The spinner list puts the
 * custom, default and none orders at positions 0, 1 and 2, followed by stored named orders only
 * when premium access was true. Rows in the RecyclerView carry a direction spinner and a drag
 * handle. Drags and direction changes call back into this fragment, which rebuilds
 * mCustomSortOrder from the visible rows. isCustomSelected and mCustomSortOrder are the shared
 * state read by the spinner listener, the callbacks, apply, reset and updateButtons.
 */
package net.c306.ttsuper.sorting

import androidx.core.content.edit
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing.ui.DriveFilePickerViewBinding
import logging.AppLogger
import net.c306.ttsuper.R
import app.sorting.SortOrderAdapter2
import app.sorting.SortOrderStore
import app.sorting.SortOrderSwipeCallback
import app.sorting.SortingClickListener
import ui.DimensionUtils
import app.billing.model.BottomNavDrawerViewModel

/**
 * This fragment provides the functionality to view the preset & custom sorting lists, create a
 * custom list, apply a sort order, and discarding/resetting a custom sort list back to defaults.
 * It shows arrows for dragging the items to make it obvious how to re-order the list items, and
 * shows buttons to discard custom sort lists or save the current as new list. The basic sort
 * list hides these buttons as those lists cannot be changed in any way. Drag-and-drop re-ordering
 * of the items is disabled as well.
 */
class SortingFragment : Fragment(R.layout.fragment_sorting), SortOrderAdapter2.SortOrderListener,
    SortOrderSwipeCallback.MoveListener {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    private val viewModel by activityViewModels<BottomNavDrawerViewModel>()

    /**
     * Read once on first use, so later changes to hasPremiumAccess are not picked up; a null value
     * counts as no access.
     */
    private val canUseCustomSort by lazy { viewModel.hasPremiumAccess.value == true }

    lateinit var binding: DriveFilePickerViewBinding

    /**
     * Fixed at first access; applySortOrder compares against it to decide whether anything
     * changed.
     */
    val editingSortOrder: SortOrder by lazy { viewModel.sortOrder.value ?: SortOrder.DEFAULT_SORT_ORDER }
    private var isCustomSelected = false
    /**
     * Holds the order shown at spinner position 0; it is replaced, not mutated, after each drag,
     * direction change or reset.
     */
    lateinit var mCustomSortOrder: SortOrder

    val sortItemAdapter: SortOrderAdapter2 by lazy {
        SortOrderAdapter2(this).apply {
            setSortOrder(editingSortOrder)
        }
    }

    private val itemTouchHelper by lazy {
        ItemTouchHelper(SortOrderSwipeCallback(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = DriveFilePickerViewBinding.bind(view)
        // An unnamed incoming order becomes the custom order itself.
        mCustomSortOrder = if (editingSortOrder.name.isNullOrEmpty()) {
            editingSortOrder.clone()
        } else {
            // A saved & named sort starts the custom sort from the default
            SortOrder.DEFAULT_SORT_ORDER.clone()
        }
        // isCustomSelected is still false here, so both buttons start hidden until the spinner
        // listener runs.
        updateButtons()

        binding.spinnerSavedSort.apply {
            // This first touch of the sortOrders lazy must come after mCustomSortOrder is
            // assigned, because the lazy reads it and a lateinit read before assignment throws.
            adapter = SavedSortsAdapter(requireContext(), sortOrders.map { it.name })
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(view: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                    // Only position 0 is editable; every other entry is shown read-only.
                    isCustomSelected = position == 0
                    // findViewByPosition returns null for rows not currently laid out, so only
                    // visible rows get their spinner and drag-handle state updated.
                    for (child in 0 until sortItemAdapter.itemCount) {
                        (binding.listSortItems.layoutManager?.findViewByPosition(child)).let {
                            it?.apply row@{
                                findViewById<Spinner?>(R.id.spinner)?.apply {
                                    isEnabled = position == 0
                                }
                                findViewById<ImageView>(R.id.drag_handle)?.apply {
                                    alpha = DimensionUtils.getDimensionFloat(this@row.context,
                                        if (position == 0) R.dimen.icon_alpha_default else R.dimen.icon_alpha_disabled
                                    )
                                }
                            }
                        }
                    }

                    updateButtons()

                    // Position 0 shows mCustomSortOrder rather than sortOrders[0], so edits made
                    // since the list was built are kept.
                    sortItemAdapter.setSortOrder(
                        if (isCustomSelected) mCustomSortOrder else sortOrders[position]
                    )
                }

                override fun onNothingSelected(p0: AdapterView<*>?) =
                    Unit
            }
          
            // An unnamed order selects 1 when it equals the default, else 0. A named order selects
            // its id's index; results of 0, 1 or -1 (not found) fall back to 0, e.g. -1 becomes
            // custom.
            setSelection(if (editingSortOrder.name.isNullOrEmpty()) {
                // If this is not a saved & named sort, choose Default if it matches, else Custom
                if (editingSortOrder == SortOrder.DEFAULT_SORT_ORDER) 1 else 0
            } else {
                sortOrders.indexOfFirst { it.id == editingSortOrder.id }
                    .let { index -> if (index > 1) index else 0 }
            })
        }

        binding.listSortItems.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = sortItemAdapter
            // Dragging is started only through startDrag, which checks isCustomSelected.
            itemTouchHelper.attachToRecyclerView(this)
        }

        binding.buttonApplySorting.setOnClickListener { applySortOrder() }
        binding.buttonSaveApplySorting.setOnClickListener(SortingClickListener(this, 1))
        binding.buttonResetSortingIcon.setOnClickListener { resetOrDeleteSortOrder() }
        binding.toolbar.setNavigationOnClickListener { navigateBack() }
    }

    fun navigateBack() {
        // Inclusive pop removes this fragment as well as anything above it.
        findNavController().popBackStack(R.id.sortingFragment, true)
    }

    /**
     * Built once. The three fixed entries are inserted at 0 to 2, pushing stored orders to index 3
     * onward; e.g. two stored orders give a list of five, stored at 3 and 4. Without premium only
     * the three fixed entries exist.
     */
    private val sortOrders by lazy {
        val sortOrderList = if (canUseCustomSort) {
            SortOrderStore.getInstance(requireContext()).sortOrders.toMutableList()
        } else {
            ArrayList<SortOrder>()
        }
        sortOrderList.let {
            it.add(0, mCustomSortOrder.copy(name = getString(R.string.custom_sort_order_name)))
            it.add(1, SortOrder.DEFAULT_SORT_ORDER.copy(
                name = getString(R.string.default_sort_order_name)
            ))
            it.add(2, SortOrder.NONE_SORT_ORDER.copy(
                name = getString(R.string.none_sort_order_name)
            ))
        }
        sortOrderList
    }

    /**
     * Only the adapter is told about the move; the new order is read back from the row views in
     * onDragFinished.
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int): Boolean {
        sortItemAdapter.notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Rebuilds an order from row views in adapter position order, using each row's SortItem tag
     * and its spinner position: 0 descending, 1 ascending, anything else none. Rows not laid out
     * are skipped, and rows with a non-SortItem tag are logged and skipped.
     */
    fun collectSortOrder(): SortOrder = SortOrder().apply {
        for (child in 0 until sortItemAdapter.itemCount) {
            (binding.listSortItems.layoutManager?.findViewByPosition(child))?.let {
                if (it.tag != null && it.tag is SortOrder.SortItem) {
                    val spinner = it.findViewById<Spinner>(R.id.spinner)!!.let { spinner ->
                        when (spinner.selectedItemPosition) {
                            0 -> SortOrder.SortDirection.DESCENDING
                            1 -> SortOrder.SortDirection.ASCENDING
                            else -> SortOrder.SortDirection.NONE
                        }
                    }
                    add((it.tag as SortOrder.SortItem).copy(
                        value = spinner
                    ))
                } else AppLogger.log("Invalid tag in sorting")
            }
        }
    }

    fun applySortOrder() {
        // Position 1 publishes the DEFAULT_SORT_ORDER constant instead of its renamed copy; any
        // other non-custom position publishes the list entry as shown.
        if (!isCustomSelected) {
            viewModel.sortOrder.value = binding.spinnerSavedSort.selectedItemPosition.let {
                if (it == 1) SortOrder.DEFAULT_SORT_ORDER else sortOrders[it]
            }
            navigateBack()
            return
        }
        // A custom order equal to the incoming one is not republished; the screen closes either
        // way.
        collectSortOrder().takeIf { it != this.editingSortOrder }?.apply {
            viewModel.sortOrder.value = this
        }
        navigateBack()
    }

    private fun replaceSaveSortOrder() {
        val newSortOrder = collectSortOrder()

        binding.spinnerSavedSort.adapter = SavedSortsAdapter(requireContext(), sortOrders.map { it.name })
        binding.spinnerSavedSort.setSelection(1)
        viewModel.sortOrder.value = newSortOrder
        updateButtons()
    }

    private fun resetOrDeleteSortOrder() {
        // A custom order with a non-blank id is a stored one, so it is deleted from the
        // preferences string set by rewriting all remaining orders, and removed from the in-memory
        // list.
        mCustomSortOrder.takeIf { it.id.isNullOrBlank().not() }?.let { it ->
            SortOrderStore.getInstance(requireContext()).let {
                val remaining = it.sortOrders.filterNot { o -> o.id == mCustomSortOrder.id }
                it.getPrefs().edit { putStringSet("key_named_sort_orders", remaining.map { o -> o.toStoredString() }.toSet()) }
            }
            // The subList view starts at 3, so the three fixed entries can never be removed, and
            // removal through the view changes sortOrders itself.
            sortOrders.subList(3, sortOrders.size).removeAll { o -> o.id == mCustomSortOrder.id }
            binding.spinnerSavedSort.setSelection(0)
        }
        // In every case the custom order restarts from the default and the editor is switched to
        // custom.
        mCustomSortOrder = SortOrder.DEFAULT_SORT_ORDER.clone()
        isCustomSelected = true
        binding.spinnerSavedSort.adapter = SavedSortsAdapter(requireContext(), sortOrders.map { it.name })
        sortItemAdapter.setSortOrder(mCustomSortOrder)
        updateButtons()
    }

    private fun updateButtons() {
        // Buttons are only shown for a custom sort order that differs from the default
        val isCustomAndNotDefault = if (isCustomSelected) {
                // For example, after a drag changes the custom order, both buttons become visible;
                // resetting to the default hides them again.
                mCustomSortOrder != SortOrder.DEFAULT_SORT_ORDER
            } else false

        // Disallow any changes in the basic sort
        // Save button
        binding.buttonSaveApplySorting.apply btn@ {
            // Without premium the save button shows a heart icon and is disabled, but its
            // visibility still follows the custom-and-changed rule.
            if (!this@SortingFragment.canUseCustomSort) {
                icon = ContextCompat.getDrawable(context, R.drawable.ic_redheart)
                isEnabled = false
            }
            visibility = if (isCustomAndNotDefault) View.VISIBLE else View.GONE
        }

        // Reset/Delete button
        binding.buttonResetSortingIcon.visibility = if (isCustomAndNotDefault) View.VISIBLE else View.GONE


    }

    /**
     * Drop-down rows come from item_saved_sorts_spinner; the divider is visible only on position
     * 2, the last fixed entry, marking where stored orders begin.
     */
    class SavedSortsAdapter(
        context: Context, files: List<String>
    ) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, files) {
        private val inflater = LayoutInflater.from(context)
        private val layoutId = R.layout.item_saved_sorts_spinner

        override fun getDropDownView(position: Int, view: View?, parent: ViewGroup): View {
            // A recycled row has its divider and name reset each time, so stale state from another
            // position does not carry over.
            return (view ?: inflater.inflate(layoutId, null)).apply {
                findViewById<View>(R.id.divider)!!.visibility =
                    if (position == 2) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.name)!!.text = getItem(position) ?: ""
            }
        }
    }

    /**
     * Drag requests are ignored unless the custom entry is selected.
     */
    override fun startDrag(viewHolder: SortOrderAdapter2.SortOrderViewHolder) {
        if (isCustomSelected)
            itemTouchHelper.startDrag(viewHolder)
    }

    /**
     * After a drop the custom order is re-read from the rows so the buttons reflect whether it now
     * differs from the default.
     */
    override fun onDragFinished() {
        if (isCustomSelected) {
            mCustomSortOrder = collectSortOrder()
            updateButtons()
        }
    }

    /**
     * A changed direction spinner is handled like a drop: the custom order is rebuilt from the
     * rows and the buttons refreshed.
     */
    override fun onSpinnerChanged() {
        if (isCustomSelected) {
            mCustomSortOrder = collectSortOrder()
            updateButtons()
        }
    }
}
