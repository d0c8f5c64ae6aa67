package net.c306.ttsuper.view.ui.taskList

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.tasklist.DestinationChangedListener
import app.billing.ui.TaskListBinding
import app.tasklist.TaskListAdapter
import app.tasklist.TaskListViewModel
import app.billing.model.SearchStateViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import net.c306.ttsuper.R
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.task.TodoTask

/**
 * The main screen: the paged list of tasks for the current filter, read from the task database.
 * Start destination of the main navigation graph.
 */
class TaskListFragment : Fragment(), TaskListAdapter.TaskClickListener {

    lateinit var binding: TaskListBinding

    val taskListViewModel: TaskListViewModel by activityViewModels()

    val searchViewModel: SearchStateViewModel by activityViewModels()

    // Set when the search bar opens, so the first text typed starts a new search history entry
    @JvmField
    var isTextFilterMode = false

    // Touches on the list area go through this detector; it consumes none of them itself
    val gestureDetector: GestureDetector by lazy { GestureDetector(requireContext(), GestureDetector.SimpleOnGestureListener()) }

    val taskListAdapter: TaskListAdapter by lazy { TaskListAdapter(this, taskListViewModel) }

    // Shows the activity's FAB only while the task list is the current destination
    private val destinationChangedListener by lazy { DestinationChangedListener(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TaskListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = taskListAdapter
        taskListViewModel.pagedTasks.observe(viewLifecycleOwner) { pagedList ->
            // The empty view shows only for a missing or empty list
            binding.emptyView.visibility = if (pagedList == null || pagedList.isEmpty()) View.VISIBLE else View.GONE
            taskListAdapter.submitList(pagedList)
        }
        taskListViewModel.filter.observe(viewLifecycleOwner) { updateTitle(0) }
        NavHostFragment.findNavController(this).addOnDestinationChangedListener(destinationChangedListener)
    }

    override fun onDestroyView() {
        NavHostFragment.findNavController(this).removeOnDestinationChangedListener(destinationChangedListener)
        super.onDestroyView()
    }

    fun setFabVisible(visible: Boolean, animate: Boolean = false) {
        val fab = activity?.findViewById<FloatingActionButton>(R.id.fab) ?: return
        when {
            animate && visible -> fab.show()
            animate -> fab.hide()
            else -> fab.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows the current filter's title in the toolbar.
     */
    fun updateTitle(count: Int) {
        val filter = taskListViewModel.filter.value?.filter ?: SearchState()
        binding.toolbar.title = filter.getTitleString(requireContext())
    }

    // Rows hold their task as the view tag. While tasks are selected a tap toggles the row.
    override fun onClick(view: View) {
        val task = view.tag as? TodoTask ?: return
        if (!taskListViewModel.tasks.value.isNullOrEmpty()) toggleSelected(task)
    }

    override fun onLongClick(view: View): Boolean {
        val task = view.tag as? TodoTask ?: return false
        toggleSelected(task)
        return true
    }

    // A tapped tag becomes the search term of the list's filter
    override fun onTagClicked(tag: String) {
        taskListViewModel.setFilter(SearchState(searchTerm = tag))
    }

    private fun toggleSelected(task: TodoTask) {
        val selected = taskListViewModel.tasks.value?.toMutableList() ?: mutableListOf()
        if (!selected.remove(task)) selected.add(task)
        taskListViewModel.tasks.value = selected
        taskListAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Opens quick add for a new task; a shortcut view's String tag becomes the starting text.
         */
        @JvmStatic
        fun startComposeFromShortcut(fragment: TaskListFragment, view: View) {
            NavHostFragment.findNavController(fragment).navigate(
                R.id.quickAddTaskFragment,
                Bundle().apply { putString("taskText", view.tag as? String) }
            )
        }
    }
}
