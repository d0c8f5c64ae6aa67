/*
 * Walks the manual path screen of TaskFileLocationActivity for a Dropbox user. open() makes
 * activity launches fail, so the pick button falls back to TaskFileManualLocationFragment, and the
 * test then types, confirms and finishes there. It checks the file-type rule on the confirm
 * button, that Done waits for both files, and the paths stored in AppPrefs together with an OK
 * result.
 */
package net.c306.ttsuper.view.ui.taskFileLocation

import android.app.Activity
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.store.AppPrefs
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.providers.StorageProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J09: enter the task and archive file paths by hand (a Dropbox user without the Dropbox app). */
@RunWith(RobolectricTestRunner::class)
class ManualLocationTest {
    @Test
    fun typedPathsBecomeTheFileLocations() {
        val app = TestHost.start()
        val prefs = AppPrefs.factory.getInstance(app)
        prefs.saveProviderType(StorageProvider.ProviderType.DROPBOX)
        val fragment = open()
        val b = fragment.binding

        // Only .txt, .todo or .md paths can be confirmed
        b.edittextTaskFilePath.setText("/todo/tasks.doc")
        assertFalse(b.buttonConfirmNewTodoFile.isEnabled)
        b.edittextTaskFilePath.setText("todo/todo.txt")
        assertTrue(b.buttonConfirmNewTodoFile.isEnabled)
        b.buttonConfirmNewTodoFile.performClick()
        idle()
        // Only the task file is confirmed so far, so Done stays disabled.
        assertFalse(b.buttonTodoFileChangeCompleted.isEnabled)
        b.edittextArchiveFilePath.setText("/todo/done.txt")
        b.buttonConfirmNewArchiveFile.performClick()
        idle()

        // Done is enabled once both files are confirmed
        assertTrue(b.buttonTodoFileChangeCompleted.isEnabled)
        b.buttonTodoFileChangeCompleted.performClick()

        assertEquals("/todo/todo.txt", prefs.dropboxTodoLocation)
        assertEquals("/todo/done.txt", prefs.dropboxArchiveLocation)
        val activity = fragment.requireActivity()
        assertTrue(activity.isFinishing)
        // The finishing activity returns RESULT_OK to the one that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** Without the Dropbox app, choosing the task file opens the screen for typing the paths. */
    private fun open(): TaskFileManualLocationFragment {
        // With activity checking on, starting an intent that no declared activity resolves throws.
        // That is how a device without the Dropbox app behaves, so the pick button leads to the
        // manual screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val activity = Robolectric.buildActivity(TaskFileLocationActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.file_location_nav_host_fragment) as NavHostFragment
        (host.childFragmentManager.primaryNavigationFragment as TaskFileLocationFragment).binding.buttonPickNewTodoFile.performClick()
        idle()
        // After idle, the manual fragment has become the nav host's primary fragment.
        return host.childFragmentManager.primaryNavigationFragment as TaskFileManualLocationFragment
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
