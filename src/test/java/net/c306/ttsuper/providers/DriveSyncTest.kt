package net.c306.ttsuper.providers

import android.os.Looper
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.store.AppPrefs
import app.todo.TodoFormat
import kotlinx.coroutines.runBlocking
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.database.TaskAction
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.MainMenu
import net.c306.ttsuper.view.ui.addTask.QuickAddTaskFragment
import net.c306.ttsuper.view.ui.taskList.TaskListFragment
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.DriveStandIn
import stubs.GoogleSignInStandIn
import stubs.GoogleTokenStandIn
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GoogleSignInStandIn::class, GoogleTokenStandIn::class])
class DriveSyncTest {
    /**
     * JUnit creates the folder before each test and deletes it afterwards.
     */
    @get:Rule val folder = TemporaryFolder()

    @After
    fun leaveTheStandIn() {
        // Cleared after each test so that later tests in the same JVM do not pick up the property.
        System.clearProperty("ttsuper.drive.url")
    }

    // J12/J13 as a Drive user: pull-to-refresh takes in the Drive todo file, writes back the tasks
    // added and completed here, and archive moves the done ones to the Drive done file
    @Test
    fun pullToRefreshSyncsTheDriveFiles() = DriveStandIn(folder.root).use { drive ->
        File(drive.root, "todo").mkdir()
        val todo = File(drive.root, "todo/todo.txt").apply { writeText("Call mum\n(A) Pay rent +home\n") }
        // The archive starts with one line, and the archived task must be added after it.
        val done = File(drive.root, "todo/archive.txt").apply { writeText("x 2026-11-01 Old task") }
        // Set before the app is started, so it is already in place when the app starts.
        System.setProperty("ttsuper.drive.url", drive.url)
        val app = TestHost.start()
        // Signed in with Google, the files picked in Drive (the picker stores their ids)
        GoogleSignInStandIn.signIn()
        val prefs = AppPrefs.factory.getInstance(app)
        prefs.saveProviderType(StorageProvider.ProviderType.DRIVE)
        prefs.saveDropboxTodoLocation("todo/todo.txt")
        prefs.getPrefs().edit().putString("key_dropbox_archive_file_location", "todo/archive.txt").commit()
        val dao = TaskDatabase.getTaskDao(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment as TaskListFragment

        pullToRefresh(list)
        // Descriptions are compared, so the "(A)" priority of the rent task is not part of what is
        // matched.
        assertTrue(waitFor { runBlocking { dao.getAllTasks() }.map { it.description }.toSet() == setOf("Call mum", "Pay rent +home") })

        // A task added from the FAB's sheet and one completed as the list's swipe does
        activity.findViewById<View>(R.id.fab)!!.performClick()
        idle()
        val sheet = MainMenu.hostOf(activity).childFragmentManager.fragments.filterIsInstance<QuickAddTaskFragment>().single()
        sheet.binding.quickAddTaskEditText.setText("Buy milk")
        sheet.binding.quickAddTaskSubmitButton.performClick()
        assertTrue(waitFor { runBlocking { dao.getAllTasks() }.size == 3 })
        val mum = runBlocking { dao.getAllTasks() }.filter { it.description == "Call mum" }
        // Called directly, with the arguments this test passes for a swipe's completion.
        activity.toggleTasksCompleted(mum, TaskAction.ACTION_MARK_COMPLETED, false, null, null, false)
        assertTrue(waitFor { runBlocking { dao.getAllTasks() }.any { it.completed } })
        pullToRefresh(list)
        val today = TodoFormat.formatDate(Date())
        assertTrue(todo.readText(), waitFor {
            // Blank lines are ignored and a set is compared, so line order does not matter. The
            // completed task gains "x" and today's date, and the new task gains today's date.
            todo.readLines().filter { it.isNotBlank() }.toSet() == setOf("x $today Call mum", "(A) Pay rent +home", "$today Buy milk")
        })

        MainMenu(activity).click(R.id.menu_action_archive)
        assertTrue(done.readText() + todo.readText(), waitFor {
            done.readLines() == listOf("x 2026-11-01 Old task", "x $today Call mum") &&
                todo.readLines().filter { it.isNotBlank() }.toSet() == setOf("(A) Pay rent +home", "$today Buy milk")
        })
    }

    // What a pull on the list does: the refresh listener the list set on its SwipeRefreshLayout
    private fun pullToRefresh(list: TaskListFragment) {
        // Reads SwipeRefreshLayout's private mListener by reflection to call the listener the list
        // set; this depends on that field's name in the library.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(list.binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean): Boolean {
        // Up to 100 tries, 50 ms apart (about 5 s), idling the main looper on each try.
        for (i in 0 until 100) {
            idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }
}
