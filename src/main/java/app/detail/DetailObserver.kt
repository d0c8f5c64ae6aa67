/*
 * Observes three kinds of LiveData for a DetailViewFragment, with mode choosing how the value is
 * read: 0 a paged task list, 1 a Boolean and any other value a date display format. Modes 1 and 2
 * push settings into the fragment's adapter and redraw it. Mode 0 feeds the list and scrolls to
 * the selected task.
 */
package app.detail

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import logging.AppLogger
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.utility.DateDisplayFormatter
import net.c306.ttsuper.view.ui.taskDetailView.DetailViewFragment

class DetailObserver(val fragment: DetailViewFragment, val mode: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                val fragment = fragment
                @Suppress("UNCHECKED_CAST")
                val value = value as PagedList<TodoTask>?
                if (value == null || value.isEmpty()) {
                    // Nothing to show: switch to the empty view, then leave after a short delay
                    fragment.binding.viewSwitcherDetailView.showNext()
                    // After 2000 ms the fragment goes back, but only if still added, since
                    // requireActivity would throw once it is detached.
                    fragment.binding.viewSwitcherDetailView.postDelayed({
                        if (fragment.isAdded) fragment.requireActivity().onBackPressed()
                    }, 2000)
                } else {
                    fragment.getAdapter().submitList(value)
                    val currentIds = fragment.getAdapter().currentList
                    // Looks for the task whose id equals selectedIndex; a null current list counts
                    // as not found.
                    val index = currentIds?.indexOfFirst {
                        it != null && it.id == fragment.selectedIndex
                    } ?: -1
                    if (index != -1) {
                        val layoutManager = fragment.binding.recyclerDetailView.layoutManager as LinearLayoutManager
                        // An offset of 0 puts the selected task at the top of the list.
                        layoutManager.scrollToPositionWithOffset(Math.max(index, 0), 0)
                    } else {
                        AppLogger.log("Didn't find index for current task")
                    }
                }
            }
            1 -> {
                val fragment = fragment
                val hasRecurring = value as Boolean?
                val adapter = fragment.getAdapter()
                // Null counts as false.
                adapter.showRecurrence = hasRecurring == true
                adapter.notifyDataSetChanged()
            }
            else -> {
                val fragment = fragment
                val format = value as DateDisplayFormatter.DateDisplayFormat?
                if (format != null) {
                    val adapter = fragment.getAdapter()
                    // The full redraw happens only when the format actually changes; a null format
                    // is ignored.
                    if (adapter.dateFormat != format) {
                        adapter.dateFormat = format
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
