/*
 * Runs the Dropbox and Google sign-ins on the login screen, feeding back what each provider's own
 * activity returns. The Dropbox tests point the app at a local DropboxStandIn through the
 * ttsuper.dropbox.url property and set AuthActivity.result. The account details are fetched on a
 * real background thread, so these tests poll with waitFor. The Google test replaces the sign-in
 * classes with shadows. Each path must end with the provider type and account saved and
 * TaskFileLocationActivity started for its result.
 */
package net.c306.ttsuper.view.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.dropbox.core.android.AuthActivity
import net.c306.ttsuper.R
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.utility.Utils
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowToast
import stubs.GoogleSignInStandIn
import stubs.GoogleTokenStandIn
import stubs.DropboxStandIn
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** J02, J03: sign in with Dropbox or Google; their own screens hand back what they return. */
@RunWith(RobolectricTestRunner::class)
class CloudSignInTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun leaveTheStandIns() {
        // Clears the URL property, so a later test in the same JVM doesn't reach a server that has
        // stopped.
        System.clearProperty("ttsuper.dropbox.url")
    }

    @Test
    fun dropboxSignInSavesTheAccountAndAsksForTheFiles() {
        val dropbox = DropboxStandIn(folder.root, "Ann Lee", "ann@example.org").start()
        System.setProperty("ttsuper.dropbox.url", dropbox.url)
        val screen = LoginScreen()
        screen.idle()
        screen.login.binding.dropboxLoginButton.performClick()
        screen.idle()
        // Tapping Dropbox must start the Dropbox SDK's AuthActivity for a result; the result
        // itself is supplied below.
        val dropboxScreen = shadowOf(screen.activity).nextStartedActivityForResult
        assertEquals("com.dropbox.core.android.AuthActivity", dropboxScreen.intent.component!!.className)

        // Dropbox's screen returns a token
        AuthActivity.result = Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "token-1")
            .putExtra("UID", "uid-1").putExtra("REFRESH_TOKEN", "refresh-1").putExtra("CONSUMER_KEY", "YOUR_APP_KEY")
            .putExtra("EXPIRES_AT", System.currentTimeMillis() + 3_600_000)
        // The assertion below shows the saved access token is the ACCESS_SECRET extra, not the
        // "oauth2:" ACCESS_TOKEN value.
        screen.returnToScreen()

        assertEquals("token-1", screen.prefs.authState.credentials!!.accessToken)
        assertEquals(StorageProvider.ProviderType.DROPBOX, screen.prefs.providerType)
        // While the account is fetched, the local file button stays disabled.
        assertTrue(!screen.login.binding.localFileLoginButton.isEnabled)

        // The account is asked for after two seconds, saved, and the file choice opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // A peek leaves the started intent queued for the checks below. The stop comes only after
        // this wait, so the account request has already been served.
        assertTrue(waitFor { shadowOf(screen.activity).peekNextStartedActivityForResult() != null })
        dropbox.stop()
        assertEquals(Utils.UserDetails("Ann Lee", "ann@example.org", ""), screen.prefs.getProviderAccount(StorageProvider.ProviderType.DROPBOX))
        val next = shadowOf(screen.activity).nextStartedActivityForResult
        assertEquals(TaskFileLocationActivity::class.java.name, next.intent.component!!.className)
        // The file choice is requested with 2384, the same request code as the Later path in
        // LocalStorageLoginTest.
        assertEquals(2384, next.requestCode)
    }

    // J02 again after Dropbox refused the token: the refused credential is dropped, the new one is taken
    @Test
    fun dropboxSignInAfterARefusedTokenTakesTheNewToken() {
        val dropbox = DropboxStandIn(folder.root, "Ann Lee", "ann@example.org").start()
        System.setProperty("ttsuper.dropbox.url", dropbox.url)
        // Dropbox refuses the first sign-in's tokens
        for (token in listOf("token-0", "refresh-0")) {
            // Revoking token-0 and refresh-0 on the server before sign-in makes the first
            // attempt's token refused; each revoke must answer 200.
            val revoke = URL("${dropbox.url}/2/auth/token/revoke").openConnection() as HttpURLConnection
            revoke.requestMethod = "POST"
            revoke.setRequestProperty("Authorization", "Bearer $token")
            assertEquals(200, revoke.responseCode)
        }
        val screen = LoginScreen()
        screen.idle()
        // Two sign-ins: n = 0 uses the refused token-0, and n = 1 uses token-1, which the server
        // still accepts.
        for (n in 0..1) {
            screen.login.binding.dropboxLoginButton.performClick()
            screen.idle()
            AuthActivity.result = Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "token-$n")
                .putExtra("UID", "uid-1").putExtra("REFRESH_TOKEN", "refresh-$n").putExtra("CONSUMER_KEY", "YOUR_APP_KEY")
                .putExtra("EXPIRES_AT", System.currentTimeMillis() + 3_600_000)
            screen.returnToScreen()
            // Moves the main clock two seconds ahead, past the delay before the account is
            // requested.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // The refused one: a message, and the buttons back
            if (n == 0) assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == screen.activity.getString(R.string.error_dropbox_account_details) && screen.login.binding.dropboxLoginButton.isEnabled })
        }

        // Waits for the file location screen itself, since the refused attempt must not start it.
        assertTrue(waitFor { shadowOf(screen.activity).peekNextStartedActivityForResult()?.intent?.component?.className == TaskFileLocationActivity::class.java.name })
        dropbox.stop()
        // The saved credential is token-1, so the refused token-0 did not survive the second
        // sign-in.
        assertEquals("token-1", screen.prefs.authState.credentials!!.accessToken)
        assertEquals(Utils.UserDetails("Ann Lee", "ann@example.org", ""), screen.prefs.getProviderAccount(StorageProvider.ProviderType.DROPBOX))
    }

    @Test
    @Config(shadows = [GoogleSignInStandIn::class, GoogleTokenStandIn::class])
    fun googleSignInSavesTheAccountAndAsksForTheFiles() {
        val screen = LoginScreen()
        screen.idle()
        // Google's SignInButton takes clicks on the button inside it
        screen.login.binding.driveLoginButton.getChildAt(0).performClick()
        screen.idle()
        val google = shadowOf(screen.activity).nextStartedActivityForResult
        // Google sign-in is started with 5345, a different request code from the file choice's
        // 2384.
        assertEquals(5345, google.requestCode)
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", google.intent.component!!.className)

        GoogleSignInStandIn.signIn()
        // The result Intent is empty: the account arrives through GoogleSignInStandIn.signIn, and
        // the checks below read ACCOUNT back as the saved email with an empty name.
        shadowOf(screen.activity).receiveResult(google.intent, Activity.RESULT_OK, Intent())
        screen.returnToScreen()

        assertEquals(StorageProvider.ProviderType.DRIVE, screen.prefs.providerType)
        assertEquals(Utils.UserDetails("", GoogleSignInStandIn.ACCOUNT, ""), screen.prefs.getProviderAccount(StorageProvider.ProviderType.DRIVE))
        val next = shadowOf(screen.activity).nextStartedActivityForResult
        assertNotNull(next)
        assertEquals(TaskFileLocationActivity::class.java.name, next.intent.component!!.className)
        assertEquals(2384, next.requestCode)
        // Starting the file location activity from the exact intent the login sent must not make
        // it finish straight away.
        val files = Robolectric.buildActivity(TaskFileLocationActivity::class.java, next.intent).setup().get()
        assertTrue(!files.isFinishing)
    }

    /**
     * Same polling as in CalendarViewTest: about 2.5 s at most, idling the main looper before each
     * check and returning false on timeout.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }
}
