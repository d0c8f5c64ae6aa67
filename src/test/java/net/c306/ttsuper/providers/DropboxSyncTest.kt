package net.c306.ttsuper.providers

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.store.AppPrefs
import app.store.GsonHolder
import app.todo.TodoFormat
import com.dropbox.core.oauth.DbxCredential
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.database.TaskAction
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.MainMenu
import net.c306.ttsuper.view.ui.addTask.QuickAddTaskFragment
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.DropboxStandIn
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DropboxSyncTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * A new server is made for each test in startDropbox, because the folder it serves is the
     * per-test TemporaryFolder root.
     */
    private lateinit var dropbox: DropboxStandIn
    private val todo by lazy { File(folder.root, "todo/todo.txt").apply { parentFile!!.mkdirs() } }
    private val done by lazy { File(folder.root, "todo/done.txt") }

    @Before
    fun startDropbox() {
        dropbox = DropboxStandIn(folder.root).start()
        // This is set after start() so the URL is known; stopDropbox clears it so a later test
        // does not see a stopped server's address.
        System.setProperty("ttsuper.dropbox.url", dropbox.url)
    }

    @After
    fun stopDropbox() {
        dropbox.stop()
        System.clearProperty("ttsuper.dropbox.url")
    }

    // J12 for Dropbox: the menu's Refresh takes in the remote tasks, tasks added and completed here are written back,
    // and archive moves the done ones to the remote done file
    @Test
    fun dropboxUserSyncsTheRemoteFilesFromTheMainMenu() {
        todo.writeText("Call mum\n")
        done.writeText("x 2026-11-01 Old task\n")
        val app = signedInDropboxUser()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The sync at start takes in the remote file
        val prefs = AppPrefs.factory.getInstance(app).getPrefs()
        // Waiting for a last-sync timestamp as well as the tasks makes sure the start-up sync has
        // finished before the remote file is rewritten below, so the line added next can only come
        // in through Refresh.
        assertTrue(waitFor { descriptions(app) == setOf("Call mum") && prefs.getLong("key_last_sync_timestamp", 0) > 0 })

        todo.writeText("Call mum\n(A) Pay rent +home\n")
        MainMenu(activity).click(R.id.menu_action_refresh)
        assertTrue(waitFor { descriptions(app) == setOf("Call mum", "Pay rent +home") })

        activity.findViewById<View>(R.id.fab)!!.performClick()
        idle()
        val sheet = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<QuickAddTaskFragment>().single()
        sheet.binding.quickAddTaskEditText.setText("Buy milk")
        sheet.binding.quickAddTaskSubmitButton.performClick()
        assertTrue(waitFor { "Buy milk" in descriptions(app) })
        val mum = runBlocking { TaskDatabase.getTaskDao(app).getAllTasks() }.filter { it.description == "Call mum" }
        // Completion goes through the activity's own method rather than the DAO, as a user action
        // would.
        activity.toggleTasksCompleted(mum, TaskAction.ACTION_MARK_COMPLETED, false, null, null, false)
        MainMenu(activity).click(R.id.menu_action_refresh)
        val today = TodoFormat.formatDate(Date())
        // The completed line gains an x and today's date, and the task added here is expected with
        // today's date in front. Lines are compared as a set, so their order in the file is not
        // checked, and the file text serves as the failure message.
        assertTrue(todo.readText(), waitFor { todo.readLines().toSet() == setOf("x $today Call mum", "(A) Pay rent +home", "$today Buy milk") })

        MainMenu(activity).click(R.id.menu_action_archive)
        // This is a list, not a set: the archived line has to come after the existing one, as x
        // 2026-11-01 Old task then x <today> Call mum.
        assertTrue(done.readText(), waitFor { done.readLines() == listOf("x 2026-11-01 Old task", "x $today Call mum") })
        assertTrue(todo.readText(), waitFor { todo.readLines().toSet() == setOf("(A) Pay rent +home", "$today Buy milk") })
        assertEquals(setOf("Pay rent +home", "Buy milk"), descriptions(app))
    }

    // A sync that WorkManager runs with no screen open builds the Dropbox client from the stored credentials
    @Test
    fun workManagerSyncWithNoScreenOpenReadsAndWritesTheRemoteFile() {
        todo.writeText("Call mum\n")
        val app = signedInDropboxUser()
        // Buy milk goes straight into the database and no activity is ever built, so only the
        // worker can write it to the remote file.
        runBlocking { TaskDatabase.getTaskDao(app).insertTasks(TodoFormat.parseTasks("Buy milk", true)) }

        FileSyncWorker.enqueueSync(app, true, true)

        assertTrue(waitFor { descriptions(app) == setOf("Call mum", "Buy milk") })
        // The pushed line carries a prefix such as a date, so only its ending is matched; a size
        // of 2 also shows that Call mum was not duplicated.
        assertTrue(todo.readText(), waitFor { todo.readLines().size == 2 && todo.readLines().any { it.endsWith(" Buy milk") } })
    }

    // A missing remote file: the sync fails with Dropbox's message, which the main screen shows
    @Test
    fun aMissingRemoteFileShowsItsMessage() {
        signedInDropboxUser()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        MainMenu(activity).click(R.id.menu_action_refresh)

        // Any toast ends the wait; the next lines check that it is the sync error carrying the
        // not_found text.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() != null })
        val message = ShadowToast.getTextOfLatestToast()
        assertTrue(message, message.startsWith("Error syncing. Message: ") && "not_found" in message)
    }

    /** A Dropbox user (the credential stored as sign-in stores it) whose chosen files are /todo/todo.txt and /todo/done.txt. */
    private fun signedInDropboxUser(): Context {
        val app = TestHost.start()
        val prefs = AppPrefs.factory.getInstance(app)
        prefs.saveProviderType(StorageProvider.ProviderType.DROPBOX)
        prefs.saveDropboxTodoLocation("/todo/todo.txt")
        // The credential expires four hours (14,400,000 ms) from now, so the access token is not
        // expired while the test runs.
        val credential = DbxCredential("token-1", System.currentTimeMillis() + 4 * 3600_000, "refresh-1", "YOUR_APP_KEY")
        // The archive path and the credential, serialized with the app's shared Gson instance, are
        // written in one synchronous commit(), so both are in place before the caller builds the
        // activity or enqueues a sync.
        prefs.getPrefs().edit().putString("key_dropbox_archive_file_location", "/todo/done.txt")
            .putString("s7pLb89BdfcjGW", GsonHolder.instance.gson.toJson(credential, DbxCredential::class.java)).commit()
        return app
    }

    /**
     * Collecting into a set means order and duplicates are ignored when comparing.
     */
    private fun descriptions(app: Context) = runBlocking { TaskDatabase.getTaskDao(app).getAllTasks() }.map { it.description }.toSet()

    /**
     * This runs every task queued on Robolectric's paused main looper, such as LiveData updates,
     * navigation and toasts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper on each try so that
     * main-thread work posted by the background sync can run. It returns false on timeout, so the
     * calling assertTrue fails instead of hanging.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 100) {
            idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }
}
