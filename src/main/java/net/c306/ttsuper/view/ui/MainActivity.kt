package net.c306.ttsuper.view.ui

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.google.android.play.core.review.ReviewInfo
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.work.WorkManager
import app.billing.model.BottomNavDrawerViewModel
import app.billing.model.SearchStateViewModel
import app.billing.model.SearchViewModel
import app.billing.model.SelectionViewModel
import app.billing.model.SubscriptionViewModel
import app.dropbox.DropboxBaseActivity
import app.dropbox.DropboxSignOutCoroutine
import app.filter.FilterViewModel
import app.projects.ProjectListViewModel
import app.sorting.SortOrderViewModel
import app.store.AppPrefs
import app.task.dao.SaveTaskRequest
import app.tasklist.TaskListViewModel
import app.ui.navdrawer.MainActivityObserver
import app.ui.navdrawer.NoOpAction
import app.ui.navdrawer.SyncStatusObserver
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import app.todo.TodoFormat
import interaction.TaskInteractionInterface
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.appWidget.TaskCountWidget
import net.c306.ttsuper.appWidget.TaskListWidget
import net.c306.ttsuper.appWidget.WidgetPrefs
import net.c306.ttsuper.database.TaskAction
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.providers.FileSyncWorker
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.subscriptions.BillingManager
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.search.SearchState
import net.c306.ttsuper.utility.Utils

/**
 * The launcher. Hosts the main navigation graph, whose start destination is the task list. With no
 * storage provider chosen yet, it sends the user to sign-in first and closes if that is cancelled.
 */
class MainActivity : DropboxBaseActivity(), TaskInteractionInterface, OverflowMenuFragment.Listener,
    net.c306.ttsuper.projects.ProjectsListFragment.OnProjectInteractionListener,
    net.c306.ttsuper.projects.SaveProjectDialogFragment.OnSaveProjectListener,
    net.c306.ttsuper.filters.SaveFilterDialogFragment.SaveFilterDialogListener,
    net.c306.ttsuper.filters.EditFilterFragment.OnFilterEditListener {

    // Set while LoginActivity is open, so onResume does not start it a second time
    private var loginPending = false

    fun getPrefs(): AppPrefs = AppPrefs.factory.getInstance(applicationContext)

    val drawerViewModel: BottomNavDrawerViewModel by viewModels()

    val taskListViewModel: TaskListViewModel by viewModels()

    /** The app-data preferences: file version and checksum, edit and sync times. */
    fun getPreferenceStore(): AppPrefs = getPrefs()

    fun getWidgetPrefs(): WidgetPrefs = WidgetPrefs.getInstance(applicationContext)

    @get:JvmName("widgetPrefs")
    val widgetPrefs: WidgetPrefs
        get() = getWidgetPrefs()

    fun getStateViewModel(): State = stateViewModel

    @get:JvmName("stateViewModel")
    val stateViewModel: State by lazy { State(drawerViewModel) }

    /** Tag the dialogs and pickers of this screen put on their results. */
    @JvmField
    val TAG: String = MainActivity::class.java.name

    val appPreferences: AppPrefs
        get() = getPrefs()

    // Priority, projects, due date or task text picked in the selector dialogs
    val sortViewModel: SelectionViewModel by viewModels()

    val billingViewModel: SubscriptionViewModel by viewModels()

    // Connects to Play Billing when first used (in onCreate); SKU details it loads reach the plans screen
    val billingManager by lazy {
        BillingManager(applicationContext) {
            val subscriptionManager = net.c306.ttsuper.subscriptions.SubscriptionManager.getInstance(applicationContext)
            billingViewModel.skuDetails.value = subscriptionManager.skuDetails
            billingViewModel.rewardSku.value = subscriptionManager.rewardSku
        }
    }

    // Tasks handed over to be saved to the database
    val syncStatusViewModel: SearchViewModel by viewModels()

    // The search history, whose top is the filter the task list shows
    val filterViewModel: SearchStateViewModel by viewModels()

    val savedSearchViewModel: FilterViewModel by viewModels()

    val sortOrderViewModel: SortOrderViewModel by viewModels()

    val confirmationViewModel: ConfirmationDialog.ConfirmationDialogController by viewModels()

    // Set by ReviewFlowCallback once a review may be asked for
    @JvmField
    var reviewInfo: ReviewInfo? = null

    /** Whether any task count or task list widget is on the home screen. */
    val hasWidgets: Boolean
        get() {
            val manager = AppWidgetManager.getInstance(applicationContext)
            return manager.getAppWidgetIds(ComponentName(applicationContext, TaskCountWidget::class.java)).isNotEmpty()
                    || manager.getAppWidgetIds(ComponentName(applicationContext, TaskListWidget::class.java)).isNotEmpty()
        }

    fun getSyncViewModel(): SyncState = SyncState(taskListViewModel)

    fun getSettingsViewModel(): BottomNavDrawerViewModel = drawerViewModel

    /**
     * Display state the task actions read from the drawer's view model: whether recurring tasks
     * are on (a completed recurring task then gets its next occurrence) and whether completed
     * tasks stay in the list rather than being archived.
     */
    class State(private val drawer: BottomNavDrawerViewModel) {
        val completedLiveData: LiveData<Boolean>
            get() = drawer.canSyncLive

        fun getShowCompleted(): Boolean = drawer.isAutoArchive()

        val snackbars: MutableLiveData<List<Snackbar>>
            get() = drawer.snackbars

        val snackbarsDismissed = MutableLiveData<Boolean>()

        // A version check is due once each time the screen is created
        val versionCheck = MutableLiveData(true)

        // Set when the user may be asked for a review
        val reviewPending = MutableLiveData<Boolean>()

        val isSupporter: Boolean
            get() = drawer.isPremium()

        // Whether tasks with a future threshold date are hidden
        val threshold: Boolean
            get() = drawer.shouldHideFutureTasks()

        // Whether the applied filter is remembered
        val saveFilterPrompt: LiveData<Boolean>
            get() = drawer.showLineNumbers
    }

    /** Sync progress, shown as the task list's refresh indicator. */
    class SyncState(private val taskList: TaskListViewModel) {
        fun setSyncing(syncing: Boolean) = taskList.setRefreshing(syncing)
    }

    /** Runs an action handed over by a background callback on the main thread. */
    fun runAction(action: Function0<*>) {
        runOnUiThread { action.invoke() }
    }

    /** Starts a file sync now, needing a network connection for a network provider (Dropbox, Drive). */
    fun syncFiles() {
        FileSyncWorker.enqueueSync(applicationContext, true, getProviderType().isNetworkProvider)
    }

    /**
     * Shows a snackbar over the main screen with one action, which only closes it; the callback
     * decides what the action means. Returns false when there is no screen to show it on.
     */
    fun showSnackbar(text: String, duration: Int, actionText: String, callback: Snackbar.Callback): Boolean {
        val anchor = findViewById<View>(R.id.main_coordinator) ?: return false
        val snackbar = Snackbar.make(anchor, text, duration)
            .setAction(actionText) { }
            .addCallback(callback)
        drawerViewModel.snackbars.value = (drawerViewModel.snackbars.value ?: emptyList()) + snackbar
        drawerViewModel.isSnackbarShown.value = true
        snackbar.show()
        return true
    }

    /**
     * Saves the tasks with the given action (complete, reopen, ...). An undo passes the undo
     * states of the first change, so each task gets back the line it had before.
     */
    fun toggleTasksCompleted(
        tasks: List<TodoTask>, action: TaskAction, refreshWithoutUndo: Boolean,
        undoStates: List<Utils.UndoState>?, completed: Boolean?, skipUndo: Boolean
    ) {
        val newStates = mutableListOf<Utils.UndoState>()
        val requests = tasks.map { task ->
            val state = undoStates?.firstOrNull { it.newTaskString == task.originalString }
            val done = action == TaskAction.ACTION_MARK_COMPLETED
            val changed = when {
                // An undo puts back the line the task had before the first change
                state != null -> restored(state, task)
                undoStates == null && (done || action == TaskAction.ACTION_MARK_INCOMPLETE) ->
                    task.copy(completed = done, completedDate = if (done) java.util.Date() else null)
                        .also { newStates.add(Utils.UndoState(it.originalString, task.originalString)) }
                else -> task
            }
            SaveTaskRequest(changed, action)
        }
        val states = undoStates ?: newStates
        lifecycleScope.launch {
            toggleTasksCompleted(completed, this@MainActivity, requests, refreshWithoutUndo, skipUndo, action, states)
        }
    }

    override fun updateTask(
        tasks: List<TodoTask>, action: TaskAction, refreshWithoutUndo: Boolean,
        undoStates: List<Utils.UndoState>?, completed: Boolean?, skipUndo: Boolean
    ) {
        toggleTasksCompleted(tasks, action, refreshWithoutUndo, undoStates, completed, skipUndo)
    }

    /**
     * Saves the changed tasks (priority, projects, due date or deletion of the listed tasks), then
     * records the edit time and rebuilds the project list. A snackbar then offers to undo the change
     * (not for an undo itself).
     */
    fun commitTaskUpdates(tasks: List<SaveTaskRequest>, undoStates: List<Utils.UndoState>, type: Utils.TaskAction, offerUndo: Boolean = true) {
        lifecycleScope.launch {
            TaskDatabase.getTaskDao(applicationContext).saveTaskToDatabase(tasks, stateViewModel.completedLiveData.value == true, stateViewModel.getShowCompleted())
            getPreferenceStore().saveLastEditTimestamp(Date().time)
            refreshProjectsList(this@MainActivity)
            if (!offerUndo) return@launch
            val text = getString(if (type == Utils.TaskAction.DELETE) R.string.snackbar_tasks_deleted else R.string.snackbar_tasks_updated,
                resources.getQuantityString(R.plurals.task_capital_plural, tasks.size))
            showSnackbar(text, 0, getString(R.string.snackbar_action_undo), object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    if (event == DISMISS_EVENT_ACTION) undoTaskUpdates(tasks, undoStates, type)
                }
            })
        }
    }

    /**
     * The undo of commitTaskUpdates: deleted tasks are undeleted, changed tasks get back the line
     * their undo state pairs with their new one.
     */
    private fun undoTaskUpdates(tasks: List<SaveTaskRequest>, undoStates: List<Utils.UndoState>, type: Utils.TaskAction) {
        val requests = tasks.map { request ->
            val task = request.updatedTask
            val state = undoStates.firstOrNull { it.newTaskString == task.originalString }
            when {
                type == Utils.TaskAction.DELETE -> SaveTaskRequest(task, TaskAction.ACTION_UNDELETE_TASK)
                state == null -> null
                else -> SaveTaskRequest(restored(state, task), TaskAction.ACTION_UPDATE_TASK)
            }
        }.filterNotNull()
        commitTaskUpdates(requests, emptyList(), type, false)
    }

    /** The task with the line its undo state held before the change. */
    private fun restored(state: Utils.UndoState, task: TodoTask) =
        TodoFormat.instance.parseTask(state.originalTaskString, false).also { it.id = task.id }

    /** Saves a task written in the quick add sheet as a new task. */
    suspend fun saveNewTask(task: TodoTask) {
        commitTask(SaveTaskRequest(task, TaskAction.ACTION_SAVE_NEW))
    }

    /** Saves the edited task over the one it was opened from. */
    suspend fun saveEditedTask(task: TodoTask) {
        commitTask(SaveTaskRequest(task, TaskAction.ACTION_UPDATE_TASK))
    }

    private suspend fun commitTask(request: SaveTaskRequest) {
        TaskDatabase.getTaskDao(applicationContext).saveTaskToDatabase(listOf(request), stateViewModel.completedLiveData.value == true, stateViewModel.getShowCompleted())
        getPreferenceStore().saveLastEditTimestamp(Date().time)
        refreshProjectsList(this)
    }

    /**
     * The main menu items the menu sheet leaves to the activity. Archive marks the completed tasks
     * archived, so they leave the list and the todo file at the next sync. Sign-in (shown to LOCAL
     * users) opens LoginActivity to move the tasks to a cloud account.
     */
    override fun onMenuItemSelected(i: Int): Boolean {
        when (i) {
            R.id.menu_action_archive -> lifecycleScope.launch {
                TaskDatabase.getTaskDao(applicationContext).archiveCompleted()
                getPreferenceStore().saveLastEditTimestamp(Date().time)
                syncFiles()
            }
            R.id.menu_action_refresh -> syncFiles()
            R.id.menu_action_sign_in -> {
                loginPending = true
                val intent = Intent().setClassName(this, LOGIN_ACTIVITY).putExtra(EXTRA_LOGIN_FROM_LOCAL_USER, true)
                startActivityForResult(intent, REQUEST_LOGIN)
            }
            else -> return false
        }
        return true
    }

    /** Asks for a review with the ReviewInfo got earlier; the time of a completed flow is stored. */
    fun requestInAppReview() {
        val info = reviewInfo ?: return
        ReviewManagerFactory.create(this).launchReviewFlow(this, info)
            .addOnSuccessListener(app.ui.navdrawer.ReviewFlowCallback(this, 1))
            .addOnFailureListener(app.ui.navdrawer.ReviewFailureListener.INSTANCE)
    }

    /**
     * Signs out of the storage provider: a Dropbox token is revoked, a Google account signed out, the
     * local tasks and file version are dropped and, with no provider left, sign-in opens again.
     */
    fun signOutProvider() {
        lifecycleScope.launch {
            if (getProviderType() == StorageProvider.ProviderType.DROPBOX) withContext(Dispatchers.IO) {
                DropboxSignOutCoroutine(applicationContext, null).invoke(null, null)
            }
            // A Drive user is signed out of Google too, else sign-in takes the account straight back
            if (getProviderType() == StorageProvider.ProviderType.DRIVE)
                com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(this@MainActivity,
                    com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
            clearDatabase(TaskDatabase.getTaskDao(applicationContext), this@MainActivity) {
                getPrefs().saveProviderType(StorageProvider.ProviderType.NONE)
                onAuthChecked()
            }
        }
    }

    /** A project confirmed for deletion in the project list: removed from the list and from every task. */
    override fun onProjectClicked(projectName: String) {
        lifecycleScope.launch {
            projectsViewModelOf(this@MainActivity).deleteProject(projectName)
            onProjectDeleted(this@MainActivity, projectName)
        }
    }

    /** A project added or renamed in the save dialog (a blank old name adds it). */
    override fun onProjectSaved(oldName: String?, newName: String, addShortcut: Boolean) {
        lifecycleScope.launch { saveProject(oldName ?: "", newName, this@MainActivity, addShortcut) }
    }

    /** The current search saved as a named filter, with a home-screen shortcut if asked for. */
    override fun onFilterSaved(state: net.c306.ttsuper.search.SearchState, addShortcut: Boolean) {
        savedSearchViewModel.savedFilters.value = app.filter.SavedFilterRepository.getInstance(this).addFilter(state)
        if (addShortcut) pinFilterShortcut(state)
    }

    private fun pinFilterShortcut(state: net.c306.ttsuper.search.SearchState) {
        app.store.PinnedShortcutsKt.pinShortcut(applicationContext, app.store.PinnedShortcutsKt.ShortcutDetails(
            app.store.PinnedShortcutsKt.shortcutIdFor(state.name), state.name, state.name, R.drawable.ic_app_icon_light,
            Intent(applicationContext, MainActivity::class.java).setAction("net.c306.ttsuper.intent_action_show_filtered")
                .putExtra("net.c306.ttsuper.intent_extra_search_state_as_json", state.toJson())))
    }

    /** The edit filter screen's save: a new filter is added, an edited one replaces the old in place; a shortcut if asked for. */
    override fun onFilterEdited(new: net.c306.ttsuper.search.SearchState, old: net.c306.ttsuper.search.SearchState?, addShortcut: Boolean) {
        if (old == null) return onFilterSaved(new, addShortcut)
        val repository = app.filter.SavedFilterRepository.getInstance(this)
        savedSearchViewModel.savedFilters.value = run {
            val filters = repository.getSavedFilters().sortedBy { it.sortOrder }.toMutableList()
            val index = repository.indexOfFilter(old, filters)
            if (index == -1) filters.add(new.copy(id = old.id)) else filters[index] = new.copy(id = old.id)
            repository.saveFilters(filters)
            repository.getSavedFilters().sortedBy { it.sortOrder }
        }
        if (addShortcut) pinFilterShortcut(new)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginPending = savedInstanceState?.getBoolean(KEY_LOGIN_PENDING) ?: false
        setContentView(R.layout.activity_main)
        observe(sortViewModel.editTarget, MainActivityObserver.SELECTION_VIEW_MODEL_OBS)
        observe(billingManager.connected, MainActivityObserver.BILLING_VM_CONNECTED_OBS)
        observe(billingViewModel.selectedSku, MainActivityObserver.BILLING_VM_PURCHASE_OBS)
        // A restore asked for on the subscription screen asks the billing client; once it has
        // answered, the stored purchases are read again and the restore ends
        billingViewModel.loading.observe(this) { restoring ->
            if (restoring == true) billingManager.restorePurchases {
                drawerViewModel.refreshPurchases()
                billingViewModel.mutableLoading.value = false
            }
        }
        observe(syncStatusViewModel.searchResults, MainActivityObserver.TASKS_OBS)
        observe(drawerViewModel.syncOnAppOpen, MainActivityObserver.SYNC_ON_RESUME_OBS)
        observe(stateViewModel.versionCheck, MainActivityObserver.SYNC_ON_VERSION_OBS)
        observe(stateViewModel.reviewPending, MainActivityObserver.ASK_REVIEW_OBS)
        // The review info is asked for once per screen; once it has come, a review may be asked for
        @Suppress("UNCHECKED_CAST")
        val reviewInfoCallback = app.ui.navdrawer.ReviewFlowCallback(this, 0) as com.google.android.play.core.tasks.OnCompleteListener<ReviewInfo>
        ReviewManagerFactory.create(this).requestReviewFlow()
            .addOnCompleteListener(reviewInfoCallback)
            .addOnSuccessListener { stateViewModel.reviewPending.value = true }
        observe(taskListViewModel.allTaskCount, MainActivityObserver.TASK_WIDGET_OBS)
        // Kept loaded for the main menu, which offers archive only while completed tasks exist
        taskListViewModel.completedTaskCount.observe(this) { }
        observe(drawerViewModel.dateDisplayFormat, MainActivityObserver.DATE_FORMAT_OBS)
        observe(drawerViewModel.sortOrder, MainActivityObserver.SORTING_OBS)
        // With "remember the applied filter" on, the app opens on the filter it was left on
        if (savedInstanceState == null && drawerViewModel.showLineNumbers.value == true)
            app.filter.SavedFilterRepository.getInstance(this).getSearchState()?.let { filterViewModel.replaceHistory(it) }
        observe(filterViewModel.history, MainActivityObserver.FILTERS_OBS)
        observe(drawerViewModel.showLineNumbers, MainActivityObserver.SAVED_FILTERS_PREF_OBS)
        observe(drawerViewModel.hideFutureTasks, MainActivityObserver.INCLUDE_THRESHOLD_OBS)
        // The saved sort orders, which the saved sort list shows and edits
        sortOrderViewModel.mutableSortOrders.value = app.sorting.SortOrderStore.getInstance(this).sortOrders
        observe(sortOrderViewModel.sortOrders, MainActivityObserver.SAVED_SORT_ORDERS_OBS)
        observe(confirmationViewModel.dialogResult, CONFIRMATION_OBS)
        // The state of the latest one-time file sync drives the refresh indicator
        WorkManager.getInstance(applicationContext).getWorkInfosForUniqueWorkLiveData(FileSyncWorker.ONE_TIME_SYNC)
            .map { it.lastOrNull() }
            .observe(this, SyncStatusObserver(this, 0L, NoOpAction.INSTANCE))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (savedInstanceState == null) openFromIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openFromIntent(intent)
    }

    /**
     * Notifications, widgets and pinned shortcuts open the list on their filter (a SearchState, or
     * its JSON), or one task's detail card over the list of its filter (the state wrapped in a Bundle).
     */
    private fun openFromIntent(intent: Intent?) {
        when (intent?.action) {
            // The widget's "+": quick add over the list of the widget's filter, with its projects
            ACTION_ADD_TASK -> {
                val state = intent.getParcelableExtra<SearchState>(EXTRA_SEARCH_STATE) ?: SearchState()
                filterViewModel.pushState(state)
                val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? androidx.navigation.fragment.NavHostFragment ?: return
                host.navController.navigate(R.id.quickAddTaskFragment, Bundle().apply { putString("filter_text", state.projects?.joinToString(" ")) })
            }
            ACTION_SHOW_FILTERED -> {
                val state = intent.getParcelableExtra<SearchState>(EXTRA_SEARCH_STATE)
                    ?: intent.getStringExtra(EXTRA_SEARCH_STATE_JSON)?.let { SearchState.fromJson(it) } ?: return
                filterViewModel.pushState(state)
            }
            ACTION_VIEW_TASK -> {
                val state = intent.getBundleExtra(EXTRA_SEARCH_STATE)
                    ?.apply { classLoader = SearchState::class.java.classLoader }
                    ?.getParcelable<SearchState>(EXTRA_SEARCH_STATE) ?: SearchState()
                filterViewModel.pushState(state)
                val args = Bundle().apply {
                    putInt("task_id", intent.getIntExtra(EXTRA_TASK_ID, -1))
                    putParcelable("taskFilter", state)
                    putString("sortOrderStorageString", "")
                }
                val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? androidx.navigation.fragment.NavHostFragment ?: return
                host.navController.navigate(R.id.detailViewFragment, args)
            }
        }
    }

    private fun observe(source: LiveData<*>, caseIndex: Int) {
        source.observe(this, MainActivityObserver(this, caseIndex))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_LOGIN_PENDING, loginPending)
    }

    override fun getProviderType(): StorageProvider.ProviderType = getPrefs().providerType

    override fun onAuthChecked() {
        // The main menu offers sign-in or refresh by the provider in use
        drawerViewModel.providerType.value = getProviderType()
        // The drawer header shows the account of that provider
        drawerViewModel.userDetails.value = getPrefs().getProviderAccount(getProviderType())
        // The periodic sync of the chosen files, at the interval chosen in the settings
        if (getProviderType() != StorageProvider.ProviderType.LOCAL && getProviderType() != StorageProvider.ProviderType.NONE)
            FileSyncWorker.schedulePeriodicSync(applicationContext, getProviderType().isNetworkProvider, false)
        // No provider yet (a new install, or after sign-out): sign in and choose the files first
        if (getProviderType() == StorageProvider.ProviderType.NONE && !loginPending) {
            loginPending = true
            startActivityForResult(Intent().setClassName(this, LOGIN_ACTIVITY), REQUEST_LOGIN)
        }
    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_LOGIN) {
            loginPending = false
            // Signing out on the file location screen drops the new sign-in too
            if (data?.action == ACTION_LOGOUT_FROM_FILE_LOCATION) signOutProvider()
            // Leaving sign-in without a provider leaves nothing to show
            else if (resultCode != RESULT_OK && getProviderType() == StorageProvider.ProviderType.NONE) finish()
            // The chosen files are read in at once
            else if (resultCode == RESULT_OK) syncFiles()
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        @JvmStatic
        fun projectsViewModelOf(activity: MainActivity): ProjectListViewModel =
            ViewModelProvider(activity).get(ProjectListViewModel::class.java)

        /**
         * Rebuilds the project list from the tasks in the database; with "remove unused projects"
         * on, projects no open task uses leave it.
         */
        @JvmStatic
        fun refreshProjectsList(activity: MainActivity) {
            projectsViewModelOf(activity).updateListFromTasks(activity.drawerViewModel.removeUnusedProjects.value)
        }

        /**
         * After a project was deleted or renamed (projectName is then null) the project list is
         * rebuilt from the tasks.
         */
        @JvmStatic
        fun onProjectDeleted(activity: MainActivity, projectName: String?) {
            refreshProjectsList(activity)
        }

        /**
         * Loads the tasks again from the task file. With clearDatabase the local tasks, file
         * version and checksum are dropped first and a sync then reads the whole file; without
         * it the sync runs only when syncNow is set.
         */
        @JvmStatic
        fun reload(activity: MainActivity, clearDatabase: Boolean, syncNow: Boolean) {
            if (!clearDatabase) {
                if (syncNow) activity.syncFiles()
                return
            }
            activity.lifecycleScope.launch {
                clearDatabase(TaskDatabase.getTaskDao(activity.applicationContext), activity) {
                    activity.syncFiles()
                }
            }
        }

        private const val ACTION_SHOW_FILTERED = "net.c306.ttsuper.intent_action_show_filtered"
        private const val ACTION_VIEW_TASK = "net.c306.ttsuper.intent_action_view_task"
        private const val ACTION_ADD_TASK = "net.c306.ttsuper.INTENT_ACTION_ADD_TASK"
        private const val EXTRA_SEARCH_STATE = "net.c306.ttsuper.intent_extra_search_state"
        private const val EXTRA_SEARCH_STATE_JSON = "net.c306.ttsuper.intent_extra_search_state_as_json"
        private const val EXTRA_TASK_ID = "net.c306.ttsuper.intent_extra_task_id"

        // LoginActivity hands back the result of the file location screen (2384) as its own
        const val REQUEST_LOGIN = 2384
        // Any case outside MainActivityObserver's own constants handles confirmation results
        private const val CONFIRMATION_OBS = 15
        private const val KEY_LOGIN_PENDING = "key_login_pending"
        private const val ACTION_LOGOUT_FROM_FILE_LOCATION = "example.ttsuper.intent_extra_logout_from_file_location"
        // Read by LoginActivity: a LOCAL user moving to a cloud account
        private const val EXTRA_LOGIN_FROM_LOCAL_USER = "net.c306.ttsuper.intent_extra_login_from_local_user"
        // Sign-in screen, named rather than referenced: it builds only with the login screens
        private const val LOGIN_ACTIVITY = "net.c306.ttsuper.view.ui.login.LoginActivity"
    }
}
