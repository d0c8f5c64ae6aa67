/*
 * Checks the two sign-in choices that don't use a cloud account. Each taps a button on
 * LoginScreen, enters details with an empty email, and then checks the saved provider type.
 * On-device storage must close the login with RESULT_OK and leave a new MainActivity on the task
 * list. Later must save the FILE provider and ask for a file location.
 */
package net.c306.ttsuper.view.ui.login

import android.app.Activity
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import net.c306.ttsuper.R
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity
import net.c306.ttsuper.view.ui.taskList.TaskListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J04: use the app with on-device storage, or choose a local file later. */
@RunWith(RobolectricTestRunner::class)
class LocalStorageLoginTest {
    @Test
    fun onDeviceStorageIsKeptAndTheMainScreenShowsTheTaskList() {
        val screen = LoginScreen()
        screen.login.binding.localFileLoginButton.performClick()
        screen.idle()
        screen.enterDetails("Ann Lee", "")

        // Choosing on-device storage ends the login activity with RESULT_OK rather than opening a
        // file choice.
        assertTrue(screen.activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).resultCode)
        assertEquals(StorageProvider.ProviderType.LOCAL, screen.prefs.providerType)

        // The next start opens on the task list, without asking to sign in again
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // A freshly built MainActivity starts nothing, so it didn't send the user back to sign in.
        assertNull(shadowOf(main).nextStartedActivity)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The nav host's primary fragment being TaskListFragment shows the app opened straight
        // onto the list.
        assertTrue(host.childFragmentManager.primaryNavigationFragment is TaskListFragment)
    }

    @Test
    fun laterKeepsTheFileProviderAndAsksForTheFiles() {
        val screen = LoginScreen()
        screen.login.binding.loginLaterButton.performClick()
        screen.idle()
        screen.enterDetails("Ann Lee", "")

        // Later saves the FILE provider type rather than LOCAL, and then asks for the file
        // location with request code 2384.
        assertEquals(StorageProvider.ProviderType.FILE, screen.prefs.providerType)
        val started = shadowOf(screen.activity).nextStartedActivityForResult
        assertEquals(TaskFileLocationActivity::class.java.name, started.intent.component!!.className)
        assertEquals(2384, started.requestCode)
    }
}
