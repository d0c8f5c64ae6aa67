/*
 * Lets the user choose which tasks, parsed from a string passed as a navigation argument, should
 * be imported. Selection is a list of boolean flags in an activity-scoped view model, indexed by
 * each task's position in importedTasks. The adapter shows a sorted copy, so both isSelected and
 * onClick map a task back to its flag with indexOf. Clicks replace the flag list, and the observer
 * refreshes the UI. The cancel and import buttons go to ImportActionClickListener with codes 0 and
 * 1.
 */
package net.c306.ttsuper.view.ui.importTasks

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing.ui.ImportTasksBinding
import app.tasks.ui.ImportActionClickListener
import app.tasks.ui.ImportTasksFragmentArgs
import app.tasks.ui.TaskListAdapter
import net.c306.ttsuper.R
import net.c306.ttsuper.task.TodoTask
import observers.UiUpdateObserver
import app.store.DateFormatSettingsHolder
import app.todo.TodoFormat
import app.billing.model.BottomNavDrawerViewModel
import app.billing.model.SearchViewModel
import java.util.Collections

class ImportTasksFragment : Fragment(R.layout.fragment_import_tasks_list), TaskListAdapter.TaskSelector, View.OnClickListener {
    private val args by navArgs<ImportTasksFragmentArgs>()
    /**
     * Parsed once, on first access, and every task is copied with synced set to false; this list's
     * order fixes the index of each selection flag.
     */
    val importedTasks by lazy { TodoFormat.parseTasks(args.tasksString, false).map {
        it.copy(synced = false)
    } }

    /**
     * Both view models come from the activity's store, so the same instances are shared with
     * anything else using that store.
     */
    val selectionViewModel: SearchViewModel by createViewModelLazy(
        SearchViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    private val statusViewModel: BottomNavDrawerViewModel by createViewModelLazy(
        BottomNavDrawerViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /*
     * Check whether a given [task] is selected
     * @param task [TodoTask] to check
     * @return true if [task] is selected
     */
    override fun isSelected(task: TodoTask) =
        importedTasks.indexOf(task).let {
            // A task missing from importedTasks, or a null flag list, counts as unselected;
            // because indexOf matches by equality, equal tasks share the first match's flag.
            if (it == -1) false
            else selectionViewModel.selectedFlags.value?.get(it) ?: false
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listBinding = ImportTasksBinding.bind(view)

        // Every task starts selected, with one flag per task, replacing any earlier flags whenever
        // the view is created.
        selectionViewModel.selectedFlags.value = MutableList(importedTasks.size) { true }
        listBinding.recyclerviewImportedTasks.apply {
            layoutManager = LinearLayoutManager(context)
            val dividerDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            // The divider is only added when its drawable could be loaded
            ContextCompat.getDrawable(context, R.drawable.list_divider)?.let {
                dividerDecoration.setDrawable(it)
                addItemDecoration(dividerDecoration)
            }
            // The sorted copy leaves importedTasks in parse order, so adapter positions are not
            // flag indices.
            adapter = TaskListAdapter(
                ArrayList(importedTasks).apply { Collections.sort(this, TodoFormat.taskComparator) },
                this@ImportTasksFragment,
                this@ImportTasksFragment,
                statusViewModel.canSyncLive.value == true,
                DateFormatSettingsHolder.getInstance(context).getDateFormat(),
            )
        }
        selectionViewModel.selectedFlags.observe(viewLifecycleOwner, UiUpdateObserver(listBinding, this))
        listBinding.buttonCancel.setOnClickListener(ImportActionClickListener(this, 0))
        listBinding.buttonImport.setOnClickListener(ImportActionClickListener(this, 1))
    }

    /*
     * Called when a click is registered on an item in the imported tasks list
     */
    override fun onClick(view: View?) {
        // Toggle the selected state of the clicked task
        (view?.tag as TodoTask?)?.also {
            // Toggles a copy rather than the stored list, then assigns it back so observers
            // receive the new flags; for example, index 2 going from true to false.
            val flags = selectionViewModel.selectedFlags.value?.toMutableList() ?: mutableListOf()
            importedTasks.indexOf(it).takeIf { it > -1 }?.also { index ->
                flags[index] = !flags[index]
                selectionViewModel.selectedFlags.value = flags
            }
        } ?: run { return }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
