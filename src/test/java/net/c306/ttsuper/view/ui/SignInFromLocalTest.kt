/*
 * Follows a LOCAL user from the main menu's sign-in row through LoginActivity, Dropbox sign-in and
 * TaskFileLocationActivity, then checks that the local tasks were merged into the chosen Dropbox
 * file. Each step takes the intent the previous activity started for result and builds or drives
 * the next screen. At the end the results are fed back up the chain: the file choice to login,
 * then login to the main activity. The Dropbox server URL from DropboxStandIn reaches the app
 * through a system property, which the @After method clears.
 */
package net.c306.ttsuper.view.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.login.LoginScreen
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationFragment
import net.c306.ttsuper.view.ui.taskList.TaskListScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.dropbox.core.android.AuthActivity
import stubs.DropboxStandIn
import java.io.File
import java.time.Duration

/** J11: a LOCAL user moves from the main menu to a Dropbox task file; the tasks kept here go into it. */
@RunWith(RobolectricTestRunner::class)
class SignInFromLocalTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun leaveTheStandIn() {
        System.clearProperty("ttsuper.dropbox.url")
    }

    @Test
    fun localTasksReachTheNewDropboxTaskFile() {
        val screen = TaskListScreen("Buy milk", "Call mum")
        val activity = screen.activity
        val dropbox = DropboxStandIn(folder.root).start()
        System.setProperty("ttsuper.dropbox.url", dropbox.url)
        // The Dropbox file already holds one task, so after the merge three tasks are expected in
        // both the list and the file.
        val todo = File(folder.root, "todo/todo.txt").apply { parentFile!!.mkdirs(); writeText("Pay rent\n") }
        val menu = MainMenu(activity)
        assertEquals(View.VISIBLE, menu.rows().getValue(R.id.menu_action_sign_in).visibility)
        menu.click(R.id.menu_action_sign_in)

        // nextStartedActivityForResult takes the recorded start off the queue, so each start can
        // be read only once.
        val toLogin = shadowOf(activity).nextStartedActivityForResult
        assertEquals("net.c306.ttsuper.view.ui.login.LoginActivity", toLogin.intent.component!!.className)
        assertTrue(toLogin.intent.getBooleanExtra("net.c306.ttsuper.intent_extra_login_from_local_user", false))
        // Signed in with Dropbox (its screen returns a token); the account is fetched and the file choice opens
        val login = LoginScreen(toLogin.intent)
        login.login.binding.dropboxLoginButton.performClick()
        login.idle()
        // The auth activity's start is taken off the queue and not run; the result it would give
        // is set on AuthActivity.result instead.
        shadowOf(login.activity).nextStartedActivityForResult
        // EXPIRES_AT is one hour (3,600,000 ms) ahead, so the credential is not yet expired when
        // it is read.
        AuthActivity.result = Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "token-1")
            .putExtra("UID", "uid-1").putExtra("REFRESH_TOKEN", "refresh-1").putExtra("CONSUMER_KEY", "YOUR_APP_KEY")
            .putExtra("EXPIRES_AT", System.currentTimeMillis() + 3_600_000)
        login.returnToScreen()
        // Two seconds of looper time let the account fetch run before waiting for the file choice
        // to be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(screen.waitFor { shadowOf(login.activity).peekNextStartedActivityForResult() != null })

        // The task file is chosen with Dropbox's chooser, confirmed and the choice done
        val toFiles = shadowOf(login.activity).nextStartedActivityForResult
        val files = Robolectric.buildActivity(TaskFileLocationActivity::class.java, toFiles.intent).setup().get()
        val host = files.supportFragmentManager.findFragmentById(R.id.file_location_nav_host_fragment) as NavHostFragment
        val b = (host.childFragmentManager.primaryNavigationFragment as TaskFileLocationFragment).binding
        b.buttonPickNewTodoFile.performClick()
        val chooser = shadowOf(files).nextStartedActivityForResult
        val link = Bundle().apply { putParcelable("uri", Uri.parse(dropbox.sharedLink("/todo/todo.txt"))) }
        // The chooser's answer carries the shared link as the uri parcelable inside
        // EXTRA_PREVIEW_RESULTS.
        shadowOf(files).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_PREVIEW_RESULTS", arrayOf(link)))
        assertTrue(screen.waitFor { b.llConfirmTodoFileChange.visibility == View.VISIBLE })
        b.buttonConfirmNewTodoFile.performClick()
        screen.waitFor { true }
        b.buttonTodoFileChangeCompleted.performClick()
        // Results go back innermost first: the file screen's result to login, then login's result
        // to the main activity.
        shadowOf(login.activity).receiveResult(toFiles.intent, shadowOf(files).resultCode, shadowOf(files).resultIntent)
        shadowOf(activity).receiveResult(toLogin.intent, shadowOf(login.activity).resultCode, shadowOf(login.activity).resultIntent)

        assertTrue(screen.waitFor { screen.rows().size == 3 })
        // Each task is matched by the end of a file line rather than the whole line.
        assertTrue(todo.readText(), screen.waitFor { listOf("Pay rent", "Buy milk", "Call mum").all { task -> todo.readLines().any { it.endsWith(task) } } })
        dropbox.stop()
    }
}
