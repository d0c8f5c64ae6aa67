package net.c306.ttsuper.view.ui.taskFileLocation

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.dropbox.DropboxTokens
import app.store.AppPrefs
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.login.CloudSignInTest
import net.c306.ttsuper.view.ui.login.LoginScreen
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFilePickerFragment
import net.c306.ttsuper.view.ui.taskList.TaskListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J06-J08: choose, create or browse for the task and archive files. */
@RunWith(RobolectricTestRunner::class)
class TaskFileLocationTest {
    // J06: from the launcher, a FILE user picks todo.txt and done.txt; the task list then shows the file's tasks
    @Test
    fun pickedFilesBecomeTheTaskAndArchiveFilesAndAreSynced() {
        val app = TestHost.start()
        val prefs = AppPrefs.factory.getInstance(app)
        val todo = Uri.fromFile(File(app.filesDir, "todo.txt").apply { writeText("Buy milk\nCall mum +family\n") })
        val done = Uri.fromFile(File(app.filesDir, "done.txt").apply { writeText("x 2024-01-02 Old task\n") })
        onlineNetwork(app)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val toLogin = shadowOf(main).nextStartedActivityForResult
        val login = LoginScreen(toLogin.intent)
        login.login.binding.loginLaterButton.performClick()
        login.idle()
        login.enterDetails("Ann Lee", "")
        val toFiles = shadowOf(login.activity).nextStartedActivityForResult

        val activity = Robolectric.buildActivity(TaskFileLocationActivity::class.java, toFiles.intent).setup().get()
        val b = fragmentOf(activity).binding
        b.buttonPickNewTodoFile.performClick()
        var picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(todo))
        assertTrue(waitFor { b.tvNewTaskFileTaskCount.text.toString() == "2" })
        b.buttonConfirmNewTodoFile.performClick()

        b.buttonPickNewArchiveFile.performClick()
        picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(done))
        waitFor { true }
        b.buttonConfirmNewArchiveFile.performClick()
        waitFor { true }

        assertTrue(b.buttonTodoFileChangeCompleted.isEnabled)
        b.buttonTodoFileChangeCompleted.performClick()
        assertEquals(todo.toString(), prefs.dropboxTodoLocation)
        assertEquals(done.toString(), prefs.dropboxArchiveLocation)
        assertEquals(todo.path, b.tvCurrentTaskFilePath.text.toString())
        assertTrue(activity.isFinishing)

        // The results travel back to the launcher, which reads the chosen file in
        shadowOf(login.activity).receiveResult(toFiles.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(login.activity).resultCode)
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login.activity).resultCode, shadowOf(login.activity).resultIntent)
        val list = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as TaskListFragment
        assertTrue(waitFor { list.binding.recyclerView.childCount == 2 })
    }

    // J07: creating the files in Dropbox, when Dropbox can't be reached, ends in a readable error
    @Test
    fun failedFileCreationLeavesTheCreatingStateWithAReadableMessage() {
        val activity = open(StorageProvider.ProviderType.DROPBOX)
        val b = fragmentOf(activity).binding
        b.buttonCreateTodotxtFiles.performClick()
        assertTrue(!b.buttonPickNewTodoFile.isEnabled)

        assertTrue(waitFor { b.buttonPickNewTodoFile.isEnabled })
        assertEquals("Unable to create default files. Files may already exist, or don't have permissions.", ShadowToast.getTextOfLatestToast())
        assertTrue(b.buttonCancelNewTodoFile.isEnabled)
    }

    // J08: a Drive user browses Drive for the task file
    @Test
    fun driveFilePickerOpensForTheTaskFile() {
        val activity = open(StorageProvider.ProviderType.DRIVE)
        fragmentOf(activity).binding.buttonPickNewTodoFile.performClick()
        waitFor { true }

        val host = activity.supportFragmentManager.findFragmentById(R.id.file_location_nav_host_fragment) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is DriveFilePickerFragment)
        assertEquals("Select tasks file", activity.title.toString())
    }

    /** The file location screen of a user just signed in with [provider] (Dropbox unreachable). */
    private fun open(provider: StorageProvider.ProviderType): TaskFileLocationActivity {
        val app = TestHost.start()
        val prefs = AppPrefs.factory.getInstance(app)
        prefs.saveProviderType(provider)
        prefs.getPrefs().edit().putString("access_token", "token-1").commit()
        DropboxTokens.provider = CloudSignInTest.unreachableDropbox()
        CloudSignInTest.signInToGoogle(app)
        return Robolectric.buildActivity(TaskFileLocationActivity::class.java).setup().get()
    }

    private fun fragmentOf(activity: TaskFileLocationActivity): TaskFileLocationFragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.file_location_nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as TaskFileLocationFragment
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    companion object {
        /** A connected network (a sync waits for one). */
        fun onlineNetwork(app: android.content.Context) {
            val manager = app.getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        }
    }
}
