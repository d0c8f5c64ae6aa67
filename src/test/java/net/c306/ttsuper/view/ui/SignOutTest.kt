/*
 * Checks sign-out from the settings' account entry for Dropbox and Drive users, and by backing out
 * of the task file choice. Each path ends at a ConfirmationDialog, which confirm finds in the
 * given fragment manager and accepts. The Dropbox test then checks that the tasks, provider type
 * and token are cleared, that the token no longer works at the server, and that LoginActivity
 * opens with nothing signed in. The Dropbox server URL comes through a system property cleared
 * after each test.
 */
package net.c306.ttsuper.view.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import app.store.AppPrefs
import net.c306.customcomponents.confirmation.ConfirmationDialog
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.settings.SettingsScreen
import net.c306.ttsuper.view.ui.login.LoginScreen
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import stubs.DropboxStandIn
import stubs.GoogleSignInStandIn
import stubs.GoogleSignOutStandIn
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** J10: sign out (confirmation 9470), from the settings' account entry or by leaving the file choice. */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun leaveTheStandIn() {
        System.clearProperty("ttsuper.dropbox.url")
    }

    @Test
    fun confirmedSignOutDropsTheTasksAndCredentialAndOpensACleanSignIn() {
        val dropbox = DropboxStandIn(folder.root).start()
        System.setProperty("ttsuper.dropbox.url", dropbox.url)
        val screen = SettingsScreen("Buy milk", "Call mum")
        val prefs = AppPrefs.factory.getInstance(screen.activity)
        prefs.saveProviderType(StorageProvider.ProviderType.DROPBOX)
        // The same token is used in the request below to prove it was revoked.
        prefs.getPrefs().edit().putString("access_token", "token-1").commit()

        screen.pref<Preference>("pref_user_profile").performClick()
        screen.idle()
        // The dialog sits in the main menu's nav host, not in the settings fragment's own manager.
        confirm(screen.menu.host.childFragmentManager)

        // The tasks gone and the provider back to NONE together show that sign-out ran to its end.
        assertTrue(screen.waitFor { screen.list.dbTasks().isEmpty() && prefs.providerType == StorageProvider.ProviderType.NONE })
        assertNull(prefs.authState.accessToken)
        // The token was revoked at Dropbox: the stand-in no longer takes it
        val check = URL("${dropbox.url}/2/users/get_current_account").openConnection() as HttpURLConnection
        check.requestMethod = "POST"
        check.setRequestProperty("Authorization", "Bearer token-1")
        assertEquals(401, check.responseCode)
        dropbox.stop()
        // Sign-out leads to LoginActivity, started for result.
        val started = shadowOf(screen.activity).nextStartedActivityForResult
        assertEquals("net.c306.ttsuper.view.ui.login.LoginActivity", started.intent.component!!.className)

        // The sign-in screen stays on its buttons, with nothing signed in
        val login = LoginScreen(started.intent)
        // After three seconds of looper time the sign-in screen must still be open, with nothing
        // signed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(login.activity.isFinishing)
        assertEquals(false, login.activity.viewModel.signedIn.value)
        assertTrue(login.login.binding.dropboxLoginButton.isEnabled)
    }

    // A Drive user is signed out of Google too: the sign-in screen doesn't sign straight back into Drive
    @Test
    @Config(shadows = [GoogleSignInStandIn::class, GoogleSignOutStandIn::class])
    fun confirmedSignOutOfADriveUserSignsOutOfGoogle() {
        // A Google account is signed in before the screen starts, so the sign-out has one to undo.
        GoogleSignInStandIn.signIn()
        val screen = SettingsScreen("Buy milk")
        val prefs = AppPrefs.factory.getInstance(screen.activity)
        prefs.saveProviderType(StorageProvider.ProviderType.DRIVE)

        screen.pref<Preference>("pref_user_profile").performClick()
        screen.idle()
        confirm(screen.menu.host.childFragmentManager)

        assertTrue(screen.waitFor { prefs.providerType == StorageProvider.ProviderType.NONE })
        val login = LoginScreen(shadowOf(screen.activity).nextStartedActivityForResult.intent)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(false, login.activity.viewModel.signedIn.value)
        // Nothing was started from the sign-in screen, so it did not go back into a Google
        // sign-in.
        assertNull(shadowOf(login.activity).nextStartedActivityForResult)
    }

    @Test
    fun leavingTheFileChoiceAsksToSignOut() {
        val app = TestHost.start()
        AppPrefs.factory.getInstance(app).saveProviderType(StorageProvider.ProviderType.DROPBOX)
        // Starts the file choice on its own, with a Dropbox provider and no screen before it.
        val activity = Robolectric.buildActivity(TaskFileLocationActivity::class.java).setup().get()

        // Back asks for confirmation instead of leaving at once.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.file_location_nav_host_fragment) as NavHostFragment
        confirm(host.childFragmentManager)

        // Confirming finishes the activity with RESULT_CANCELED, marked by the logout action on
        // the result intent.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals("example.ttsuper.intent_extra_logout_from_file_location", shadowOf(activity).resultIntent.action)
    }

    /** Taps the confirm button of the confirmation dialog open in [fragments]. */
    private fun confirm(fragments: FragmentManager) {
        // single() fails if no confirmation dialog is open, or more than one.
        val dialog = fragments.fragments.filterIsInstance<ConfirmationDialog>().single()
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work posted by the positive button.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
