package net.c306.ttsuper.view.ui

import android.content.Intent
import android.os.Bundle
import com.google.android.play.core.review.ReviewInfo
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.billing.model.BottomNavDrawerViewModel
import app.dropbox.DropboxBaseActivity
import app.projects.ProjectListViewModel
import app.store.AppPrefs
import app.task.dao.SaveTaskRequest
import app.tasklist.TaskListViewModel
import com.google.android.material.snackbar.Snackbar
import interaction.TaskInteractionInterface
import kotlinx.coroutines.launch
import net.c306.ttsuper.R
import net.c306.ttsuper.appWidget.WidgetPrefs
import net.c306.ttsuper.database.TaskAction
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.providers.FileSyncWorker
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.task.TodoTask
import net.c306.ttsuper.utility.Utils

/**
 * The launcher. Hosts the main navigation graph, whose start destination is the task list. With no
 * storage provider chosen yet, it sends the user to sign-in first and closes if that is cancelled.
 */
class MainActivity : DropboxBaseActivity(), TaskInteractionInterface {

    // Set while LoginActivity is open, so onResume does not start it a second time
    private var loginPending = false

    // Set by ReviewFlowCallback once Play's in-app review flow is ready
    @JvmField
    var reviewInfo: ReviewInfo? = null

    fun getPrefs(): AppPrefs = AppPrefs.factory.getInstance(applicationContext)

    val drawerViewModel: BottomNavDrawerViewModel by viewModels()

    val taskListViewModel: TaskListViewModel by viewModels()

    /** The app-data preferences: file version and checksum, edit and sync times. */
    fun getPreferenceStore(): AppPrefs = getPrefs()

    fun getWidgetPrefs(): WidgetPrefs = WidgetPrefs.getInstance(applicationContext)

    fun getStateViewModel(): State = State(drawerViewModel)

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

        fun getShowCompleted(): Boolean = !drawer.isAutoArchive()
    }

    /** Sync progress, shown as the task list's refresh indicator. */
    class SyncState(private val taskList: TaskListViewModel) {
        fun setSyncing(syncing: Boolean) = taskList.setRefreshing(syncing)
    }

    /** Runs an action handed over by a background callback on the main thread. */
    fun runAction(action: Function0<*>) {
        runOnUiThread { action.invoke() }
    }

    /** Starts a file sync now, needing a network connection. */
    fun syncFiles() {
        FileSyncWorker.enqueueSync(applicationContext, true, true)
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
        val states = undoStates ?: emptyList()
        val requests = tasks.map { task ->
            val state = states.firstOrNull { it.newTaskString == task.originalString }
            SaveTaskRequest(if (state == null) task else task.copy(originalString = state.originalTaskString), action)
        }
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginPending = savedInstanceState?.getBoolean(KEY_LOGIN_PENDING) ?: false
        setContentView(R.layout.activity_main)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_LOGIN_PENDING, loginPending)
    }

    override fun getProviderType(): StorageProvider.ProviderType = getPrefs().providerType

    override fun onAuthChecked() {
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
            // Leaving sign-in without a provider leaves nothing to show
            if (resultCode != RESULT_OK) finish()
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        @JvmStatic
        fun projectsViewModelOf(activity: MainActivity): ProjectListViewModel =
            ViewModelProvider(activity).get(ProjectListViewModel::class.java)

        /** Rebuilds the project list from the tasks in the database. */
        @JvmStatic
        fun refreshProjectsList(activity: MainActivity) {
            projectsViewModelOf(activity).updateListFromTasks(null)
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

        // LoginActivity hands back the result of the file location screen (2384) as its own
        const val REQUEST_LOGIN = 2384
        private const val KEY_LOGIN_PENDING = "key_login_pending"
        // Sign-in screen, named rather than referenced: it builds only with the login screens
        private const val LOGIN_ACTIVITY = "net.c306.ttsuper.view.ui.login.LoginActivity"
    }
}
