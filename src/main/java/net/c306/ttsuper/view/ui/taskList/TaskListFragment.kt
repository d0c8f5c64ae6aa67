package net.c306.ttsuper.view.ui.taskList

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import app.billing.model.SelectionViewModel
import app.prefs.RefreshListener
import app.tasklist.SwipeActionCallback
import app.tasklist.TaskListClickListener
import app.tasklist.TaskListObserver
import app.tasklist.TaskListTouchListener
import detail.DetailViewListener
import app.projects.TagList
import app.task.dao.SaveTaskRequest
import app.todo.TodoFormat
import net.c306.ttsuper.utility.Utils
import java.util.Date
import net.c306.ttsuper.database.TaskAction
import net.c306.ttsuper.view.ui.MainActivity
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
import android.view.MenuInflater
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.billing.model.BottomNavDrawerViewModel
import app.dialog.itemclick.ItemClickListener
import app.tasklist.CommitSearchContinuation
import app.tasklist.invoke
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The main screen: the paged list of tasks for the current filter, read from the task database.
 * Start destination of the main navigation graph.
 */
class TaskListFragment : Fragment(), TaskListAdapter.TaskClickListener, SwipeActionCallback.SwipeActionListener {

    lateinit var binding: TaskListBinding

    val taskListViewModel: TaskListViewModel by activityViewModels()

    val searchViewModel: SearchStateViewModel by activityViewModels()

    // Carries the chooser dialogs' results for the selected task
    val sortViewModel: SelectionViewModel by activityViewModels()

    val appSettingsViewModel: AppSettingsViewModel by activityViewModels()

    val appStateViewModel: AppStateViewModel by activityViewModels()

    // The main menu's view model: premium access, recurrence display, date format
    val drawerViewModel: BottomNavDrawerViewModel by activityViewModels()

    // True while the search bar shows in place of the toolbar menu (TaskListObserver case 3)
    val textFilterMode = MutableLiveData<Boolean>()

    // The typed search waiting out its debounce; newer text cancels it
    private var searchJob: Job? = null

    // The toolbar menu while it is shown; text filter mode clears it
    @JvmField
    var optionsMenu: Menu? = null

    // The toolbar's left inset, kept while text filter mode hides the navigation icon
    @JvmField
    var selectionCount = 0

    @JvmField
    var isSearchPending = false

    // Chooser dialogs put this tag in SelectionViewModel.taskText, so this list takes their result
    @JvmField
    val fragmentTag = "TaskListFragment"

    // Applies the chooser results to the selected task
    @JvmField
    var detailViewListener: DetailViewListener? = object : DetailViewListener {
        override fun onEditPriority(task: TodoTask, priority: Char?) =
            saveEdited(task, task.copy(priority = priority), Utils.TaskAction.CHANGE_PRIORITY)

        override fun onEditProject(task: TodoTask, projects: TagList) {
            // Projects no longer chosen leave the text; new ones go at its end
            var text = task.description
            task.projects.filter { it !in projects }.forEach { text = text.replace(Utils.wholeTagPattern(it), "") }
            text = (text.trim() + " " + projects.filter { it !in task.projects }.joinToString(" ")).trim()
            saveEdited(task, task.copy(description = Utils.SPACE_RUN_PATTERN.replace(text, " "), projects = TagList(projects)),
                Utils.TaskAction.CHANGE_PROJECTS)
        }

        override fun onEditDueDate(task: TodoTask, dueDate: Date?) =
            saveEdited(task, task.copy(dueDate = dueDate), Utils.TaskAction.CHANGE_DUE_DATE)
    }

    private fun saveEdited(old: TodoTask, new: TodoTask, type: Utils.TaskAction) {
        new.originalString = TodoFormat.formatTask(new)
        (activity as? MainActivity)?.commitTaskUpdates(listOf(SaveTaskRequest(new, TaskAction.ACTION_UPDATE_TASK)),
            listOf(Utils.UndoState(new.originalString, old.originalString)), type)
    }

    val searchSuggestionAdapter: ArrayAdapter<String> by lazy {
        ArrayAdapter<String>(requireContext(), android.R.layout.simple_dropdown_item_1line)
    }

    private var itemTouchHelper: ItemTouchHelper? = null

    // Set when the search bar opens, so the first text typed starts a new search history entry
    @JvmField
    var isTextFilterMode = false

    // Touches on the list area go through this detector; it consumes none of them itself
    val gestureDetector: GestureDetector by lazy { GestureDetector(requireContext(), GestureDetector.SimpleOnGestureListener()) }

    val taskListAdapter: TaskListAdapter by lazy { TaskListAdapter(this, taskListViewModel) }

    // Shows the activity's FAB only while the task list is the current destination
    private val destinationChangedListener by lazy { DestinationChangedListener(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TaskListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = taskListAdapter
        binding.searchView.setAdapter(searchSuggestionAdapter)
        binding.swipeRefresh.setOnRefreshListener(RefreshListener(this))
        // The toolbar is the activity's action bar, so the options menu below shows in it
        (activity as? AppCompatActivity)?.setSupportActionBar(binding.toolbar)
        binding.toolbar.navigationContentDescription = getString(R.string.content_description_open_drawer)
        // The menu icon opens the navigation drawer (views, filters, projects)
        binding.toolbar.setNavigationIcon(R.drawable.ic_menu)
        binding.toolbar.setNavigationOnClickListener {
            net.c306.ttsuper.view.ui.BottomNavDrawerFragment().show(parentFragmentManager, "bottom_nav_drawer")
        }
        binding.recyclerView.setOnTouchListener(TaskListTouchListener(this, 0))
        binding.emptyView.setOnClickListener(TaskListClickListener(this, 0))
        activity?.findViewById<View>(R.id.fab)?.setOnClickListener(TaskListClickListener(this, 1))
        binding.toolbar.setOnClickListener(TaskListClickListener(this, 3))
        val owner = viewLifecycleOwner
        taskListViewModel.tasks.observe(owner, TaskListObserver(this, 0))
        taskListViewModel.pagedTasks.observe(owner, TaskListObserver(this, 1))
        taskListViewModel.refreshing.observe(owner, TaskListObserver(this, 2))
        taskListViewModel.navigation.observe(owner, TaskListObserver(this, 4))
        taskListViewModel.dialogRequest.observe(owner, TaskListObserver(this, 5))
        searchViewModel.history.observe(owner, TaskListObserver(this, 6))
        searchViewModel.suggestions.observe(owner, TaskListObserver(this, 7))
        appSettingsViewModel.sheetStyle.observe(owner, TaskListObserver(this, 8))
        taskListViewModel.filter.observe(owner) { updateTitle(0) }
        appSettingsViewModel.rightSwipe.observe(owner, TaskListObserver(this, 10))
        appSettingsViewModel.leftSwipe.observe(owner, TaskListObserver(this, 11))
        // AppSettingsViewModel keeps the compact-list setting in its loading field
        appSettingsViewModel.loading.observe(owner, TaskListObserver(this, 12))
        sortViewModel.editTarget.observe(owner, TaskListObserver(this, 16))
        appStateViewModel.refreshRequested.observe(owner) { requested ->
            if (requested == true) {
                appStateViewModel.refreshRequested.value = false
                taskListViewModel.setRefreshing(true)
                (activity as? MainActivity)?.syncFiles()
            }
        }
        appSettingsViewModel.taskCountVisibleLive.observe(owner, TaskListObserver(this, 9))
        drawerViewModel.hasPremiumAccess.observe(owner, TaskListObserver(this, 13))
        drawerViewModel.customThemeActive.observe(owner, TaskListObserver(this, 14))
        drawerViewModel.dateDisplayFormat.observe(owner, TaskListObserver(this, 15))
        appSettingsViewModel.calendarViewEnabledLive.observe(owner) { activity?.invalidateOptionsMenu() }
        textFilterMode.observe(owner, TaskListObserver(this, 3))
        // Typing, or a picked suggestion, runs the search once the text rests for a moment
        binding.searchView.setOnItemClickListener(ItemClickListener(this))
        binding.searchView.doAfterTextChanged { text ->
            val query = text?.toString() ?: ""
            if (textFilterMode.value != true || query.trim() == searchViewModel.peekState().searchTerm.trim()) return@doAfterTextChanged
            searchJob?.cancel()
            searchJob = viewLifecycleOwner.lifecycleScope.launch { CommitSearchContinuation(this@TaskListFragment, query).invoke() }
        }
        binding.searchBar.findViewById<View>(R.id.search_close)?.setOnClickListener { leaveSearch() }
        // With tasks selected the bottom bar's button opens their actions, answered to MainActivity
        activity?.findViewById<View>(R.id.button_selection_actions)?.setOnClickListener {
            NavHostFragment.findNavController(this).navigate(R.id.taskListActionsOverflowMenu,
                bundleOf("callerTag" to (activity as MainActivity).TAG))
        }
        // Its other buttons open the priority, projects and due date choosers; MainActivity's
        // observer rewrites every selected task with the value picked
        activity?.findViewById<View>(R.id.button_selection_priority)?.setOnClickListener {
            NavHostFragment.findNavController(this).navigate(R.id.priorityChooserFragment,
                bundleOf("callerTag" to (activity as MainActivity).TAG))
        }
        activity?.findViewById<View>(R.id.button_selection_projects)?.setOnClickListener {
            // Ticked are the projects all selected tasks share
            val shared = taskListViewModel.tasks.value.orEmpty().map { it.projects.toSet() }.reduceOrNull { a, b -> a intersect b }
            NavHostFragment.findNavController(this).navigate(R.id.projectChooserDialogFragment,
                bundleOf("callerTag" to (activity as MainActivity).TAG, "projects" to shared.orEmpty().toTypedArray()))
        }
        activity?.findViewById<View>(R.id.button_selection_due_date)?.setOnClickListener {
            NavHostFragment.findNavController(this).navigate(R.id.frequentDateChooserDialogFragment,
                bundleOf("callerTag" to (activity as MainActivity).TAG,
                    "showRemoveDate" to taskListViewModel.tasks.value.orEmpty().any { it.dueDate != null }))
        }
        // Back leaves the search, then clears the selection, before it leaves the list
        requireActivity().onBackPressedDispatcher.addCallback(owner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    textFilterMode.value == true -> leaveSearch()
                    !taskListViewModel.tasks.value.isNullOrEmpty() -> taskListViewModel.triggerDialog()
                    else -> {
                        isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                    }
                }
            }
        })
        NavHostFragment.findNavController(this).addOnDestinationChangedListener(destinationChangedListener)
    }

    private fun leaveSearch() {
        searchJob?.cancel()
        textFilterMode.value = false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Text filter mode keeps the menu empty; leaving it rebuilds the menu
        if (textFilterMode.value == true) return
        inflater.inflate(R.menu.menu_task_list, menu)
        menu.findItem(R.id.menu_action_calendar).isVisible = appSettingsViewModel.calendarViewEnabledLive.value == true
        optionsMenu = menu
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val nav = NavHostFragment.findNavController(this)
        when (item.itemId) {
            R.id.menu_action_search -> textFilterMode.value = true
            R.id.menu_action_calendar -> nav.navigate(R.id.calendarFragment)
            R.id.menu_action_main_menu -> nav.navigate(R.id.overflowMenuFragment)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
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

    // The bottom bar with the actions for the selected tasks
    fun setBottomNavVisible(visible: Boolean) {
        activity?.findViewById<View>(R.id.bottom_app_bar)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Rebuilds the list's swipe handling from the current left and right swipe settings.
     */
    fun updateSwipeActions() {
        itemTouchHelper?.attachToRecyclerView(null)
        val right = appSettingsViewModel.rightSwipe.value ?: SwipeAction.DO_NOTHING
        val left = appSettingsViewModel.leftSwipe.value ?: SwipeAction.DO_NOTHING
        itemTouchHelper = ItemTouchHelper(SwipeActionCallback(requireContext(), taskListAdapter, this, taskListViewModel, right, left))
            .apply { attachToRecyclerView(binding.recyclerView) }
    }

    override fun performAction(task: TodoTask, action: SwipeAction) {
        val nav = NavHostFragment.findNavController(this)
        when (action) {
            SwipeAction.TOGGLE_COMPLETE -> (activity as? MainActivity)?.toggleTasksCompleted(listOf(task),
                if (task.completed) TaskAction.ACTION_MARK_INCOMPLETE else TaskAction.ACTION_MARK_COMPLETED,
                false, null, null, false)
            SwipeAction.EDIT -> nav.navigate(R.id.quickAddTaskFragment,
                Bundle().apply { putInt("task_id", task.id); putString("original_string", task.originalString) })
            SwipeAction.DO_NOTHING -> Unit
            else -> {
                // The chooser reports back through SelectionViewModel, tagged for this list
                sortViewModel.selectTask(task)
                sortViewModel.mutableTaskText.value = fragmentTag
                val args = Bundle().apply {
                    putString("callerTag", fragmentTag)
                    putParcelable("editingTask", task)
                    putStringArray("projects", task.projects.toTypedArray())
                    putLong("date", task.dueDate?.time ?: -1L)
                }
                nav.navigate(when (action) {
                    SwipeAction.CHANGE_PRIORITY -> R.id.priorityChooserFragment
                    SwipeAction.CHANGE_PROJECTS -> R.id.projectChooserDialogFragment
                    else -> R.id.dateChooserDialogFragment
                }, args)
            }
        }
        taskListAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the current filter's title in the toolbar.
     */
    fun updateTitle(count: Int) {
        val filter = taskListViewModel.filter.value?.filter ?: SearchState()
        // While tasks are selected the toolbar shows their count; else the filter, with the task count if set
        val selected = taskListViewModel.tasks.value?.size ?: count
        binding.toolbar.title = if (selected > 0) getString(R.string.title_tasks_selected, selected) else filter.getTitleString(requireContext())
        val total = taskListViewModel.pagedTasks.value?.size ?: 0
        binding.toolbar.subtitle = if (selected == 0 && appSettingsViewModel.taskCountVisibleLive.value == true)
            getString(R.string.subtitle_task_count, total, resources.getQuantityString(R.plurals.task_plural, total)) else null
    }

    // Rows hold their task as the view tag. While tasks are selected a tap toggles the row; else it
    // opens the detail cards of the list's tasks at this one.
    override fun onClick(view: View) {
        val task = view.tag as? TodoTask ?: return
        if (!taskListViewModel.tasks.value.isNullOrEmpty()) toggleSelected(task)
        else NavHostFragment.findNavController(this).navigate(R.id.action_openDetailView, Bundle().apply {
            val filterAndSort = taskListViewModel.filter.value
            putInt("task_id", task.id)
            putParcelable("taskFilter", filterAndSort?.filter ?: SearchState())
            putString("sortOrderStorageString", filterAndSort?.sort?.toStoredString() ?: "")
        })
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
        // Read by the list's listener classes before they act
        const val ZERO_VALUE = 0

        /**
         * Opens quick add for a new task; a shortcut view's String tag becomes the starting text,
         * else (the FAB) the projects of the list's filter.
         */
        @JvmStatic
        fun startComposeFromShortcut(fragment: TaskListFragment, view: View) {
            NavHostFragment.findNavController(fragment).navigate(
                R.id.quickAddTaskFragment,
                Bundle().apply { putString("filter_text", view.tag as? String
                    ?: fragment.taskListViewModel.filter.value?.filter?.projects?.joinToString(" ")) }
            )
        }
    }
}
