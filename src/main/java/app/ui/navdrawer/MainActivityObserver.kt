/*
 * Routes LiveData changes for the main activity to the matching action, chosen by a fixed case
 * index given at construction rather than by the type of the value. Each branch casts the incoming
 * value to the type it expects, then reads or writes state held on the activity and its view
 * models. The branches bulk-edit the listed tasks, start billing and subscription sync, store
 * preferences, sort orders and filters, refresh widgets and handle confirmation dialog results.
 * Bulk edits build one SaveTaskRequest and one UndoState per changed task and pass both lists
 * together to commitTaskUpdates. Several branches clear or reset view-model state after acting.
 */
package app.ui.navdrawer

import androidx.core.content.edit
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.android.billingclient.api.SkuDetails
import app.task.dao.TaskDao
import app.task.dao.SaveTaskRequest
import app.sorting.SortOrderStore
import app.filter.SavedFilterRepository
import app.projects.ProjectUtils
import app.projects.TagList
import app.projects.fromFilteredList
import app.todo.TodoFormat
import app.billing.model.FilterAndSort
import app.billing.model.SelectionViewModel.EditTarget
import logging.AppLogger
import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.database.TaskAction
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.sorting.SortOrder
import net.c306.ttsuper.subscriptions.SubscriptionManager
import net.c306.ttsuper.subscriptions.sync.SubsSyncWorker
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.utility.DateDisplayFormatter
import net.c306.ttsuper.utility.Utils
import net.c306.ttsuper.utility.Utils.UndoState
import net.c306.ttsuper.view.ui.MainActivity

/**
 * One instance observes one source, and caseIndex selects which branch of onChanged runs for every
 * value it receives; any index outside the companion constants falls through to the
 * confirmation-result branch.
 */
class MainActivityObserver(val activity: MainActivity, val caseIndex: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (caseIndex) {
            WIDGET_SETTING_OBS -> {
                activity.widgetPrefs.notifyAllWidgets()
            }
            SELECTION_VIEW_MODEL_OBS -> {
                val target = value as EditTarget? ?: return
                // Selection edits apply only when the sort view model's taskText equals this
                // activity's TAG; otherwise the value is ignored and the selection is not cleared.
                if (activity.sortViewModel.taskText.value != activity.TAG)
                    return

                //Potentially returns early for tasks.
                when (target) {
                    EditTarget.PRIORITY -> {
                        val prio = activity.sortViewModel.getPriority()
                        val undoStates = mutableListOf<UndoState>()
                        // Only tasks whose priority differs are rewritten, and each UndoState
                        // pairs the reformatted string with the task's previous string. If the
                        // task list is null or nothing changes, no commit is made, but the dialog
                        // is still triggered.
                        val tasksToSave = activity.taskListViewModel.tasks.value?.filter { it.priority != prio }?.map {
                            val new = it.copy(priority = prio)
                            new.originalString = TodoFormat.formatTask(new)
                            undoStates.add(UndoState(new.originalString, it.originalString))
                            SaveTaskRequest(new, TaskAction.ACTION_UPDATE_TASK)
                        }
                        if (!tasksToSave.isNullOrEmpty())
                            activity.commitTaskUpdates(tasksToSave, undoStates, type = Utils.TaskAction.CHANGE_PRIORITY)
                        activity.taskListViewModel.triggerDialog()
                    }
                    EditTarget.PROJECTS -> {
                        val targetProjects = activity.sortViewModel.getProject() ?: TagList(emptyList())
                        val undoStates = mutableListOf<UndoState>()
                        val tasksToSave = mutableListOf<SaveTaskRequest>()
                        val tasks = activity.taskListViewModel.tasks.value ?: mutableListOf()
                        // Target projects that no listed task uses yet
                        val deletedOldProjects = targetProjects.filter { target -> tasks.none { it.projects.contains(target) } }.fromFilteredList()

                        // Projects already used across the listed tasks; only these are stripped
                        // from a task's markup below.
                        val existingOldProjects = ProjectUtils.getProjectsFromTasks(tasks)

                        // Target projects not yet used by any listed task are added to the
                        // recent-projects list before the tasks are rewritten.
                        if(deletedOldProjects.isNotEmpty()) ProjectUtils.prependRecentProjects(activity.applicationContext, deletedOldProjects)

                        tasks.forEach { task ->
                            if(!(targetProjects.size == task.projects.size && targetProjects.containsAll(task.projects))) {
                                var originalMarkup = task.description
                                val originalProjects = task.projects
                                val toBeRemoved = task.projects.filter { !targetProjects.contains(it) && existingOldProjects.contains(it) }
                                toBeRemoved.forEach {
                                    originalMarkup = originalMarkup.replace(Utils.wholeTagPattern(it), "")
                                }
                                // This removes projects from the list object held by the original
                                // task, and that same list is passed into the copy below.
                                originalProjects.removeAll(toBeRemoved)
                                val newProjects = targetProjects.filter { !task.projects.contains(it) }
                                if (newProjects.isNotEmpty()) {
                                    // New projects are appended after the trimmed description,
                                    // separated by single spaces.
                                    originalMarkup = originalMarkup.trim() + " " + newProjects.joinToString(separator = " ")
                                    originalProjects += newProjects
                                }
                                val new = task.copy(
                                    description = Utils.SPACE_RUN_PATTERN.replace(originalMarkup, " "),
                                    projects = originalProjects)
                                new.originalString = TodoFormat.formatTask(new)
                                undoStates.add(UndoState(new.originalString, task.originalString))
                                tasksToSave += SaveTaskRequest(new, TaskAction.ACTION_UPDATE_TASK)
                            }
                        }
                        if(tasksToSave.isNotEmpty())
                            activity.commitTaskUpdates(tasksToSave, undoStates, type = Utils.TaskAction.CHANGE_PROJECTS)
                        activity.taskListViewModel.triggerDialog()
                    }
                    EditTarget.DUE_DATE -> {
                        // The chosen due date is saved to app preferences before any task is
                        // compared, so it is stored even when no task changes.
                        val date = activity.sortViewModel.getDueDate().also { activity.appPreferences.saveDueDate(it) }
                        val undoStates = mutableListOf<UndoState>()
                        // Tasks that already have this due date are left out, so a selection that
                        // changes nothing commits nothing.
                        val tasksToSave = activity.taskListViewModel.tasks.value?.filter { it.dueDate != date }?.map {
                            val new = it.copy(dueDate = date)
                            new.originalString = TodoFormat.formatTask(new)
                            undoStates.add(UndoState(new.originalString, it.originalString))
                            SaveTaskRequest(new, TaskAction.ACTION_UPDATE_TASK)
                        }
                        if (!tasksToSave.isNullOrEmpty())
                            activity.commitTaskUpdates(tasksToSave, undoStates, type = Utils.TaskAction.CHANGE_DUE_DATE)
                        activity.taskListViewModel.triggerDialog()
                    }
                    EditTarget.TASK -> {
                        val editedTask = activity.sortViewModel.editingTask.value
                        if (editedTask != null) {
                            // A completed edit saves over the existing task, but only if the task
                            // has a non-blank original string; otherwise the text is saved as a
                            // new task. Both saves run in lifecycleScope, so they are cancelled if
                            // the activity is destroyed.
                            if (activity.sortViewModel.taskCompleted.value == true) {
                                if (!editedTask.originalString.isBlank()) activity.lifecycleScope.launch {
                                    activity.saveEditedTask(editedTask)
                                }
                            }
                            else activity.lifecycleScope.launch { activity.saveNewTask(editedTask) }
                        }
                    }
                    else -> return
                }
                // Reached for PRIORITY, PROJECTS, DUE_DATE and TASK only, because any other target
                // returns above without clearing the selection.
                activity.sortViewModel.clearSelection(target)
            }
            BILLING_VM_CONNECTED_OBS -> {
                val isConn = value as Boolean?
                if (isConn == true) {
                    // Runs only on a true value. SKU details are loaded and the subscription
                    // manager is obtained before the sync work is queued.
                    activity.billingManager.loadSkuDetails()
                    SubscriptionManager.getInstance(activity.applicationContext)
                    val constraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                    val work = OneTimeWorkRequest.Builder(SubsSyncWorker::class.java)
                        .setConstraints(constraints)
                        .setInitialDelay(0, TimeUnit.SECONDS)
                        .addTag("SyncSubs_OneTimeSync")
                        .build()

                    // REPLACE cancels any pending work queued under the same unique name, so
                    // repeated connections leave at most one queued sync. The network constraint
                    // holds the work until a connection is available.
                    WorkManager.getInstance().enqueueUniqueWork("SyncSubs_OneTimeSync", ExistingWorkPolicy.REPLACE, work)
                }
            }
            BILLING_VM_PURCHASE_OBS -> {
                val details = value as SkuDetails?
                if (details != null) {
                    val billingManager = activity.billingManager
                    val purchase = Runnable { billingManager.launchPurchaseFlow(activity, details) }
                    // Run now if the billing client is connected, otherwise once it connects
                    if (billingManager.isConnected) {
                        purchase.run()
                    } else {
                        billingManager.runWhenConnected(purchase)
                    }
                    // Clearing the selected SKU means the observer next receives null, which the
                    // null check above ignores, so the purchase flow is not launched twice.
                    activity.billingViewModel.mutableSelectedSku.value = null
                }
            }
            TASKS_OBS -> {
                // A null list is ignored. The save runs in lifecycleScope, so search results are
                // cleared at once, before the database write finishes.
                val tasks = value as List<TodoTask>? ?: return
                val dao: TaskDao = TaskDatabase.getTaskDao(activity.applicationContext)
                activity.lifecycleScope.launch {
                    saveTasksToDatabase(dao, tasks, activity)
                }
                activity.syncStatusViewModel.mutableSearchResults.value = null
            }
            SYNC_ON_RESUME_OBS -> {
                val shouldSync = value as Boolean?
                if (shouldSync == true) {
                    // The dismissed flag is reset before every non-null snackbar is dismissed and
                    // the files are synced.
                    activity.stateViewModel.snackbarsDismissed.value = false
                    activity.stateViewModel.snackbars.value?.forEach {
                        if (it == null) return@forEach
                        it.dismiss()
                    }
                    activity.syncFiles()
                }
            }
            SYNC_ON_VERSION_OBS -> {
                val versionCheck = value as Boolean?
                if (versionCheck == true && activity.stateViewModel.versionCheck.value == true) {
                    activity.stateViewModel.versionCheck.value = false
                    activity.appPreferences.prefs.edit {
                        putInt("app_version", 20527)
                    }

                    // The "major.minor" part that follows the date-based prefix of the version name
                    val versionNameMajor = Regex("^\\d{4}\\.\\d{4}\\.(\\d+?\\.\\d+?)(?:\\D|$)")
                        .find("2021.1222.4.23.3-hermione")
                        ?.groupValues?.get(1)
                        ?.let { BigDecimal(it) }
                        ?: BigDecimal("-1")
                    activity.appPreferences.prefs
                        .edit {
                            putFloat("app_version_name_major", versionNameMajor.toFloat())
                        }
                }
            }
            ASK_REVIEW_OBS -> {
                val request = value as Boolean?
                if(request != true || activity.reviewInfo == null) return
                // Don't ask again within the back-off period
                if (Date().time < activity.appPreferences.prefs.getLong("key_iar_ts_egjl4hnfi3hf", -1L) + 864000000L) {
                    AppLogger.log("Requested recently, not asking again at this time.")
                    return
                }

                // Supporters are asked without further checks. Others need a recorded first-use
                // time older than the constant, plus at least one saved search or a home-screen
                // widget.
                if (activity.stateViewModel.isSupporter) {
                    activity.requestInAppReview()
                } else {
                    val firstUse = activity.appPreferences.prefs.getLong("key_first_use_timestamp_kfh82hqdnqidg2", -1L)
                    val usedLongEnough = firstUse > -1L && Date().time - firstUse > 3888000000L
                    val hasSavedSearches = !activity.savedSearchViewModel.filters.value.isNullOrEmpty()
                    if (usedLongEnough && (hasSavedSearches || activity.hasWidgets)) {
                        activity.requestInAppReview()
                    } else {
                        AppLogger.log("Ineligible for review, non supporter without enough actions.")
                    }
                }
                // Reached only after an eligibility decision, whether or not the review was
                // requested; the early returns above skip it.
                activity.stateViewModel.reviewPending.value = false
            }
            TASK_WIDGET_OBS -> {
                activity.widgetPrefs.notifyAllWidgets()
            }
            DATE_FORMAT_OBS -> {
                // A null format is ignored; any non-null format refreshes all widgets.
                val format = value as DateDisplayFormatter.DateDisplayFormat?
                if (format != null) {
                    activity.widgetPrefs.notifyAllWidgets()
                }
            }
            SORTING_OBS -> {
                // The value must be a non-null SortOrder, or the cast throws. The order is saved
                // to preferences, then merged into the current filter state; a default
                // FilterAndSort is used when that state is null.
                val sort = value as SortOrder
                val store = SortOrderStore.getInstance(activity.applicationContext)
                val storedName = sort.toStoredString()
                store.prefs.edit {
                    putString("key_saved_sort_order", storedName)
                }
                val taskListViewModel = activity.taskListViewModel
                val current = taskListViewModel.filterState.value ?: FilterAndSort()
                taskListViewModel.filterState.value = FilterAndSort.copy(current, null, sort, 1)
            }
            FILTERS_OBS -> {
                // The observed value is not read. The current filter state gets the threshold
                // setting from the state view model and is applied to the task list.
                val state = activity.filterViewModel.peekSate().updateThreshold(activity.stateViewModel.threshold)
                activity.taskListViewModel.setFilter(state)
                if (activity.stateViewModel.saveFilterPrompt.value == true) {
                    // When the save prompt is on, the state is saved as peekSate returns it again
                    // here, without the threshold update applied above.
                    SavedFilterRepository.getInstance(activity.applicationContext).saveSearchState(activity.filterViewModel.peekSate())
                }
            }
            SAVED_FILTERS_PREF_OBS -> {
                val pref = value as Boolean?
                if(pref == true) {
                    SavedFilterRepository.getInstance(activity.applicationContext).saveSearchState(activity.filterViewModel.peekSate())
                }
            }
            INCLUDE_THRESHOLD_OBS -> {
                // The value must be a non-null Boolean, or the cast throws. Changing the threshold
                // reapplies the filter and refreshes widgets.
                val pref = value as Boolean
                var state = activity.filterViewModel.peekSate()
                state = state.updateThreshold(pref)
                activity.taskListViewModel.setFilter(state)
                activity.widgetPrefs.notifyAllWidgets()
            }
            SAVED_SORT_ORDERS_OBS -> {
                val sorts = value as List<SortOrder>
                val store = SortOrderStore.getInstance(activity.applicationContext)
                // Indexes are reassigned by list position (0, 1, 2, ...), so stored indexes always match
                // the current order. Identical stored strings collapse into one in the set.
                val storedNames = sorts.mapIndexed { i, sort -> sort.copy(index = i).toStoredString() }.toSet()
                store.prefs.edit {
                    // putStringSet replaces the whole stored set, so orders missing from the list
                    // are dropped from storage.
                    putStringSet("key_named_sort_orders", storedNames)
                }
            }
            else -> {
                // Confirmation dialog results
                val result = value as ConfirmationDialog.ConfirmationResult? ?: return
                // Results that belong to another screen's tag are ignored and the dialog is not
                // dismissed.
                if (result.tag != activity.TAG) {
                    return
                }
                when (result.requestCode) {
                    9470 -> {
                        if (result.confirmed)
                            activity.signOutProvider()
                    }
                    9472 -> {
                        if(result.confirmed) {
                            val tasks = mutableListOf<SaveTaskRequest>()
                            val states = mutableListOf<UndoState>()
                            activity.taskListViewModel.tasks.value?.forEach {
                                tasks.add(SaveTaskRequest(it, TaskAction.ACTION_DELETE_TASK))
                                // Deleted tasks record the same string as both new and old state,
                                // since the text itself does not change.
                                states.add(UndoState(it.originalString, it.originalString))
                            }
                            // Every listed task is deleted in one commit, and the dialog is
                            // triggered whether or not the request was confirmed.
                            if(tasks.isNotEmpty()) activity.commitTaskUpdates(tasks, states, type = Utils.TaskAction.DELETE)
                        }
                        activity.taskListViewModel.triggerDialog()
                    }
                    else -> {}
                }
                // Dismissed for every result that matched the tag, including unknown request codes
                // and declined confirmations.
                activity.confirmationViewModel.dismiss()
            }
        }
    }

    /**
     * Each constant is a caseIndex value that selects one branch of onChanged. The values 0 to 14
     * are distinct.
     */
    companion object {
        const val WIDGET_SETTING_OBS = 0
        const val SELECTION_VIEW_MODEL_OBS = 1
        const val BILLING_VM_CONNECTED_OBS = 2
        const val BILLING_VM_PURCHASE_OBS = 3
        const val TASKS_OBS = 4
        const val SYNC_ON_RESUME_OBS = 5
        const val SYNC_ON_VERSION_OBS = 6
        const val ASK_REVIEW_OBS = 7
        const val TASK_WIDGET_OBS = 8
        const val DATE_FORMAT_OBS = 9
        const val SORTING_OBS = 10
        const val FILTERS_OBS = 11
        const val SAVED_FILTERS_PREF_OBS = 12
        const val INCLUDE_THRESHOLD_OBS = 13
        const val SAVED_SORT_ORDERS_OBS = 14
    }
}
