/*
 * Runs TaskFileLocationActivity against DropboxStandIn and DriveStandIn, which serve files from a
 * TemporaryFolder. Dropbox's is started before each test and stopped after it, and each Drive test
 * opens its own with use, so it closes when the test ends. The local-file test comes in through
 * MainActivity and LoginScreen and passes the results back up that chain; the other tests start
 * the screen directly with open, which saves a provider and a token first. Google's permission
 * screens are answered by granting the Drive scope through GoogleSignInStandIn and returning
 * RESULT_OK. waitFor drives the main looper between checks, and confirmIfAsked accepts a
 * confirmation dialog when one is shown.
 */
package net.c306.ttsuper.view.ui.taskFileLocation

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.store.AppPrefs
import com.google.android.gms.common.api.Scope
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.login.LoginScreen
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFileItem
import net.c306.ttsuper.view.ui.taskFileLocation.googleDriveFilePicker.DriveFilePickerFragment
import net.c306.ttsuper.view.ui.taskList.TaskListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.Config
import stubs.DriveStandIn
import stubs.DropboxStandIn
import stubs.GoogleSignInStandIn
import stubs.GoogleTokenStandIn
import java.io.File

/** J06-J08: choose, create or browse for the task and archive files. */
@RunWith(RobolectricTestRunner::class)
class TaskFileLocationTest {
    /**
     * A fresh folder is made for each test. Dropbox's files sit at its root and Drive's in a
     * "drive" subfolder, so File(folder.root, path) shows what the server side holds.
     */
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var dropbox: DropboxStandIn

    @Before
    fun startDropbox() {
        dropbox = DropboxStandIn(folder.root).start()
        // The url goes into a system property before any screen in the test is built.
        System.setProperty("ttsuper.dropbox.url", dropbox.url)
    }

    @After
    fun stopStandIns() {
        dropbox.stop()
        // Both properties are cleared, the Drive one as well, since openAsDriveUser sets it only
        // in Drive tests and it must not carry over into the next test.
        System.clearProperty("ttsuper.dropbox.url")
        System.clearProperty("ttsuper.drive.url")
    }

    // J06: from the launcher, a FILE user picks todo.txt and done.txt; the task list then shows the file's tasks
    @Test
    fun pickedFilesBecomeTheTaskAndArchiveFilesAndAreSynced() {
        val app = TestHost.start()
        val prefs = AppPrefs.factory.getInstance(app)
        // Two lines in this file give the task count of 2 that is awaited after the pick.
        val todo = Uri.fromFile(File(app.filesDir, "todo.txt").apply { writeText("Buy milk\nCall mum +family\n") })
        val done = Uri.fromFile(File(app.filesDir, "done.txt").apply { writeText("x 2024-01-02 Old task\n") })
        // A sync waits for a network, so one is marked connected before any screen starts.
        onlineNetwork(app)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // MainActivity starts the login screen for result. Its intent is handed to LoginScreen,
        // which then reuses the running application instead of calling TestHost.start again.
        val toLogin = shadowOf(main).nextStartedActivityForResult
        val login = LoginScreen(toLogin.intent)
        login.login.binding.loginLaterButton.performClick()
        login.idle()
        // On the later-login path the details are saved with an empty email, and the login screen
        // then starts the file location screen for result.
        login.enterDetails("Ann Lee", "")
        val toFiles = shadowOf(login.activity).nextStartedActivityForResult

        val activity = Robolectric.buildActivity(TaskFileLocationActivity::class.java, toFiles.intent).setup().get()
        val b = fragmentOf(activity).binding
        b.buttonPickNewTodoFile.performClick()
        var picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // The picker's result is delivered by hand, with the local file's uri as its data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(todo))
        assertTrue(waitFor { b.tvNewTaskFileTaskCount.text.toString() == "2" })
        b.buttonConfirmNewTodoFile.performClick()

        b.buttonPickNewArchiveFile.performClick()
        picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(done))
        // waitFor { true } idles the looper once and returns straight away, which is enough for
        // the pick to be handled.
        waitFor { true }
        b.buttonConfirmNewArchiveFile.performClick()
        waitFor { true }

        assertTrue(b.buttonTodoFileChangeCompleted.isEnabled)
        b.buttonTodoFileChangeCompleted.performClick()
        // Even for a local file, the stored value is the whole uri string, kept under the
        // dropbox-named keys; the path shown on screen is only the uri's path.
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
        // Two rows are expected, one for each line in the picked file.
        assertTrue(waitFor { list.binding.recyclerView.childCount == 2 })
    }

    // J06: a Dropbox user chooses the task file with Dropbox's chooser; its shared link becomes the chosen file
    @Test
    fun dropboxChooserLinkBecomesTheTaskFile() {
        File(folder.root, "todo").mkdirs()
        File(folder.root, "todo/todo.txt").writeText("Buy milk\nCall mum\n")
        val activity = open(StorageProvider.ProviderType.DROPBOX)
        val b = fragmentOf(activity).binding
        b.buttonPickNewTodoFile.performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // Dropbox's own chooser is requested with this intent action.
        assertEquals("com.dropbox.android.intent.action.GET_PREVIEW", chooser.intent.action)
        val link = Bundle().apply { putParcelable("uri", Uri.parse(dropbox.sharedLink("/todo/todo.txt"))) }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().putExtra("EXTRA_PREVIEW_RESULTS", arrayOf(link)))

        assertTrue(waitFor { b.llConfirmTodoFileChange.visibility == View.VISIBLE })
        assertEquals("2", b.tvNewTaskFileTaskCount.text.toString())
        b.buttonConfirmNewTodoFile.performClick()
        waitFor { true }
        b.buttonTodoFileChangeCompleted.performClick()
        // The stored location is the file's path on the server, not the shared link.
        assertEquals("/todo/todo.txt", AppPrefs.factory.getInstance(activity).dropboxTodoLocation)
        assertTrue(activity.isFinishing)
    }

    // J07: the files created in Dropbox are made on the server and become the chosen files
    @Test
    fun createdDropboxFilesBecomeTheChosenFiles() {
        val activity = open(StorageProvider.ProviderType.DROPBOX)
        val b = fragmentOf(activity).binding
        b.buttonCreateTodotxtFiles.performClick()
        waitFor { true }
        // Creating the files may ask for confirmation first; confirmIfAsked accepts it if it is
        // shown and does nothing otherwise.
        confirmIfAsked(activity)

        assertTrue(waitFor { b.buttonPickNewTodoFile.isEnabled && b.buttonTodoFileChangeCompleted.isEnabled })
        val prefs = AppPrefs.factory.getInstance(activity)
        assertEquals("/todo/todo.txt", prefs.dropboxTodoLocation)
        // Stored paths are rooted at the server's folder, so both files must now exist under
        // folder.root.
        assertTrue(File(folder.root, prefs.dropboxTodoLocation).isFile && File(folder.root, prefs.dropboxArchiveLocation).isFile)
    }

    // J07 on Drive: once Drive access is allowed, the files are created in Drive and become the chosen files
    @Test
    @Config(shadows = [GoogleSignInStandIn::class, GoogleTokenStandIn::class])
    fun createdDriveFilesBecomeTheChosenFiles() = DriveStandIn(folder.newFolder("drive")).use { drive ->
        val activity = openAsDriveUser(drive)
        // The screen is already open for a user signed in to Google, with Drive served from the
        // folder given to openAsDriveUser.
        val b = fragmentOf(activity).binding
        b.buttonCreateTodotxtFiles.performClick()
        waitFor { true }
        confirmIfAsked(activity)
        // Creating files in Drive first starts Google's permission screen for result. The Drive
        // scope is granted before the OK result is delivered, so access is already in place when
        // that result is handled.
        val permission = shadowOf(activity).nextStartedActivityForResult
        GoogleSignInStandIn.grant(Scope("https://www.googleapis.com/auth/drive"))
        shadowOf(activity).receiveResult(permission.intent, Activity.RESULT_OK, Intent())

        assertTrue(waitFor { b.buttonPickNewTodoFile.isEnabled && b.buttonTodoFileChangeCompleted.isEnabled })
        val prefs = AppPrefs.factory.getInstance(activity)
        // The stored path is printed if the check fails; both files must exist under the Drive
        // folder.
        assertTrue(prefs.dropboxTodoLocation, File(drive.root, prefs.dropboxTodoLocation).isFile && File(drive.root, prefs.dropboxArchiveLocation).isFile)
    }

    // J08: a Drive user browses Drive; the picked file becomes the task file
    @Test
    @Config(shadows = [GoogleSignInStandIn::class, GoogleTokenStandIn::class])
    fun driveFilePickerListsTheFilesAndThePickedOneBecomesTheTaskFile() = DriveStandIn(folder.newFolder("drive")).use { drive ->
        File(drive.root, "tasks.txt").writeText("Buy milk\n")
        val activity = openAsDriveUser(drive)
        val picker = openDrivePicker(activity)
        // The picker names its purpose in the activity title.
        assertEquals("Select tasks file", activity.title.toString())
        val rows = picker.binding.recyclerView
        // Rows are matched by their DriveFileItem tag. The listing arrives after a server call,
        // which is why the test waits for it.
        assertTrue(waitFor { (0 until rows.childCount).any { (rows.getChildAt(it).tag as? DriveFileItem)?.fileName == "tasks.txt" } })
        (0 until rows.childCount).map { rows.getChildAt(it) }.single { (it.tag as? DriveFileItem)?.fileName == "tasks.txt" }.performClick()
        assertEquals("Done", picker.binding.buttonDone.text.toString())
        picker.binding.buttonDone.performClick()
        waitFor { true }

        // Back on the file choice, the picked file waits to be confirmed, its tasks counted
        val files = fragmentOf(activity).binding
        // The count of 1 comes from the file's single line.
        assertTrue(waitFor { files.llConfirmTodoFileChange.visibility == View.VISIBLE && files.tvNewTaskFileTaskCount.text.toString() == "1" })
        files.buttonConfirmNewTodoFile.performClick()
        waitFor { true }
        files.buttonTodoFileChangeCompleted.performClick()
        // For Drive, the stored location is the path relative to the Drive folder, here just the
        // file name.
        assertEquals("tasks.txt", AppPrefs.factory.getInstance(activity).dropboxTodoLocation)
    }

    // J07 from the Drive picker: in an empty Drive folder, confirmed "Create task files" closes the picker, creates and chooses the files
    @Test
    @Config(shadows = [GoogleSignInStandIn::class, GoogleTokenStandIn::class])
    fun filesCreatedFromAnEmptyDrivePickerBecomeTheChosenFiles() = DriveStandIn(folder.newFolder("drive")).use { drive ->
        val activity = openAsDriveUser(drive)
        val picker = openDrivePicker(activity)
        // An empty folder shows the empty-state button instead of rows.
        assertTrue(waitFor { picker.binding.emptyButton.visibility == View.VISIBLE })
        picker.binding.emptyButton.performClick()
        waitFor { true }
        // A confirmation is required here: !! fails the test when no dialog was shown.
        val message = confirmIfAsked(activity)!!

        // The picker closes, and the created files are the ones chosen
        assertTrue(waitFor { !picker.isAdded })
        assertTrue(waitFor { fragmentOf(activity).binding.buttonTodoFileChangeCompleted.isEnabled })
        val prefs = AppPrefs.factory.getInstance(activity)
        assertTrue(prefs.dropboxTodoLocation, File(drive.root, prefs.dropboxTodoLocation).isFile && File(drive.root, prefs.dropboxArchiveLocation).isFile)
        // The confirmation named the two files that were made
        val made = drive.root.walk().filter { it.isFile }.map { it.name }.sorted().toList()
        // made is sorted by name, and the message names the files in the reverse of that order.
        // With files named b.txt and a.txt, the sorted list is [a.txt, b.txt], and the message
        // must contain "b.txt and a.txt".
        assertTrue("$message $made", message.contains("${made[1]} and ${made[0]}"))
    }

    /** The Drive picker, opened by the task file's pick button once the user allows Drive access on Google's screen. */
    private fun openDrivePicker(activity: TaskFileLocationActivity): DriveFilePickerFragment {
        fragmentOf(activity).binding.buttonPickNewTodoFile.performClick()
        waitFor { true }
        val permission = shadowOf(activity).nextStartedActivityForResult
        GoogleSignInStandIn.grant(Scope("https://www.googleapis.com/auth/drive"))
        shadowOf(activity).receiveResult(permission.intent, Activity.RESULT_OK, Intent())
        waitFor { true }
        // After the second idle, the nav host has moved on to the picker, which is now its primary
        // fragment.
        return navHost(activity).childFragmentManager.primaryNavigationFragment as DriveFilePickerFragment
    }

    /** The file location screen of a user signed in to Google, Drive at [drive]. */
    private fun openAsDriveUser(drive: DriveStandIn): TaskFileLocationActivity {
        // The url is set before signing in and building the screen, and stopStandIns clears it
        // afterwards.
        System.setProperty("ttsuper.drive.url", drive.url)
        GoogleSignInStandIn.signIn()
        return open(StorageProvider.ProviderType.DRIVE)
    }

    /** The file location screen of a user just signed in with [provider], Dropbox at its stand-in. */
    private fun open(provider: StorageProvider.ProviderType): TaskFileLocationActivity {
        val app = TestHost.start()
        val prefs = AppPrefs.factory.getInstance(app)
        prefs.saveProviderType(provider)
        // commit() writes at once, so the provider and token are saved before the activity below
        // is built.
        prefs.getPrefs().edit().putString("access_token", "token-1").commit()
        return Robolectric.buildActivity(TaskFileLocationActivity::class.java).setup().get()
    }

    /** Taps the confirm button of a confirmation dialog open on the screen, if one is, and returns its message. */
    private fun confirmIfAsked(activity: TaskFileLocationActivity): String? {
        // singleOrNull yields null both when no ConfirmationDialog is shown and when more than one
        // is; the safe calls then skip the tap and return null.
        val dialog = navHost(activity).childFragmentManager.fragments.filterIsInstance<ConfirmationDialog>().singleOrNull()?.dialog as AlertDialog?
        val message = dialog?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        waitFor { true }
        return message
    }

    private fun navHost(activity: TaskFileLocationActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.file_location_nav_host_fragment) as NavHostFragment

    private fun fragmentOf(activity: TaskFileLocationActivity): TaskFileLocationFragment =
        navHost(activity).childFragmentManager.primaryNavigationFragment as TaskFileLocationFragment

    /**
     * Runs up to 50 rounds: each idles the main looper, checks the condition, then sleeps 50 ms,
     * so about 2.5 s of sleep pass in all before it gives up with false. A condition that is
     * already true returns after one idle, which callers use to drain queued work. The sleep
     * leaves time for work off the main thread to post its results back.
     */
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
            // The capabilities are attached to whichever network is active, so a check on the
            // active network sees it with both INTERNET and VALIDATED.
            val manager = app.getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        }
    }
}
