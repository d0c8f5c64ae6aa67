package net.c306.ttsuper.view.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import net.c306.ttsuper.R
import net.c306.ttsuper.view.ui.login.LoginScreen
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationFragment
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationTest
import net.c306.ttsuper.view.ui.taskList.TaskListScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J11: a LOCAL user moves from the main menu to a task file; the tasks kept here go into it. */
@RunWith(RobolectricTestRunner::class)
class SignInFromLocalTest {
    @Test
    fun localTasksReachTheNewTaskFile() {
        val screen = TaskListScreen("Buy milk", "Call mum")
        val activity = screen.activity
        val app = activity.application
        val todo = File(app.filesDir, "todo.txt").apply { writeText("Pay rent\n") }
        TaskFileLocationTest.onlineNetwork(app)
        val menu = MainMenu(activity)
        assertEquals(View.VISIBLE, menu.rows().getValue(R.id.menu_action_sign_in).visibility)
        menu.click(R.id.menu_action_sign_in)

        val toLogin = shadowOf(activity).nextStartedActivityForResult
        assertEquals("net.c306.ttsuper.view.ui.login.LoginActivity", toLogin.intent.component!!.className)
        assertTrue(toLogin.intent.getBooleanExtra("net.c306.ttsuper.intent_extra_login_from_local_user", false))
        val login = LoginScreen(toLogin.intent)
        login.login.binding.loginLaterButton.performClick()
        login.idle()
        login.enterDetails("Ann Lee", "")

        // The task file is picked, confirmed and the choice done
        val toFiles = shadowOf(login.activity).nextStartedActivityForResult
        val files = Robolectric.buildActivity(TaskFileLocationActivity::class.java, toFiles.intent).setup().get()
        val host = files.supportFragmentManager.findFragmentById(R.id.file_location_nav_host_fragment) as NavHostFragment
        val b = (host.childFragmentManager.primaryNavigationFragment as TaskFileLocationFragment).binding
        b.buttonPickNewTodoFile.performClick()
        val picker = shadowOf(files).nextStartedActivityForResult
        shadowOf(files).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(todo)))
        assertTrue(screen.waitFor { b.llConfirmTodoFileChange.visibility == View.VISIBLE })
        b.buttonConfirmNewTodoFile.performClick()
        b.buttonTodoFileChangeCompleted.performClick()
        shadowOf(login.activity).receiveResult(toFiles.intent, shadowOf(files).resultCode, shadowOf(files).resultIntent)
        shadowOf(activity).receiveResult(toLogin.intent, shadowOf(login.activity).resultCode, shadowOf(login.activity).resultIntent)

        assertTrue(screen.waitFor { screen.rows().size == 3 })
        val lines = todo.readLines()
        assertTrue(lines.toString(), listOf("Pay rent", "Buy milk", "Call mum").all { task -> lines.any { it.endsWith(task) } })
    }
}
