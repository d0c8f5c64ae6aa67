package net.c306.ttsuper.view.ui.taskFileLocation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.store.AppPrefs
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.providers.StorageProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J06: a FILE user picks todo.txt and done.txt with the document picker. */
@RunWith(RobolectricTestRunner::class)
class TaskFileLocationTest {
    @Test
    fun pickedFilesBecomeTheTaskAndArchiveFiles() {
        val app = TestHost.start()
        val prefs = AppPrefs.factory.getInstance(app)
        prefs.saveProviderType(StorageProvider.ProviderType.FILE)
        val todo = Uri.fromFile(File(app.filesDir, "todo.txt").apply { writeText("Buy milk\nCall mum +family\n") })
        val done = Uri.fromFile(File(app.filesDir, "done.txt").apply { writeText("x 2024-01-02 Old task\n") })

        val activity = Robolectric.buildActivity(TaskFileLocationActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.file_location_nav_host_fragment) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as TaskFileLocationFragment
        val b = fragment.binding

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
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }
}
