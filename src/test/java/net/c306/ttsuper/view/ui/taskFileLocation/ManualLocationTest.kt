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
import org.robolectric.Shadows.shadowOf

/** J09: enter the task and archive file paths by hand. */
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
        b.edittextArchiveFilePath.setText("/todo/done.txt")
        b.buttonConfirmNewArchiveFile.performClick()
        idle()

        b.buttonTodoFileChangeCompleted.performClick()

        assertEquals("/todo/todo.txt", prefs.dropboxTodoLocation)
        assertEquals("/todo/done.txt", prefs.dropboxArchiveLocation)
        val activity = fragment.requireActivity()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    private fun open(): TaskFileManualLocationFragment {
        val activity = Robolectric.buildActivity(TaskFileLocationActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.file_location_nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.taskFileManualLocationFragment)
        idle()
        return host.childFragmentManager.primaryNavigationFragment as TaskFileManualLocationFragment
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
