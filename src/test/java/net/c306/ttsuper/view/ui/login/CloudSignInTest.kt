package net.c306.ttsuper.view.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.dropbox.DropboxTokens
import com.dropbox.core.DbxHost
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.AuthActivity
import com.dropbox.core.v2.DbxClientV2
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.common.api.Scope
import net.c306.ttsuper.R
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.utility.Utils
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J02, J03: sign in with Dropbox or Google; their own screens hand back what they return. */
@RunWith(RobolectricTestRunner::class)
class CloudSignInTest {
    @Test
    fun dropboxSignInKeepsTheCredentialAndReportsAFailedAccountFetch() {
        val screen = LoginScreen()
        screen.idle()
        screen.login.binding.dropboxLoginButton.performClick()
        screen.idle()
        val dropbox = shadowOf(screen.activity).nextStartedActivityForResult
        assertEquals("com.dropbox.core.android.AuthActivity", dropbox.intent.component!!.className)

        // Dropbox's screen returns a token; its server is out of reach here
        DropboxTokens.provider = unreachableDropbox()
        AuthActivity.result = Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "token-1")
            .putExtra("UID", "uid-1").putExtra("REFRESH_TOKEN", "refresh-1").putExtra("CONSUMER_KEY", "YOUR_APP_KEY")
            .putExtra("EXPIRES_AT", System.currentTimeMillis() + 3_600_000)
        screen.returnToScreen()

        assertEquals("token-1", screen.prefs.authState.credentials!!.accessToken)
        assertEquals(StorageProvider.ProviderType.DROPBOX, screen.prefs.providerType)
        assertEquals(true, screen.activity.viewModel.loginInProgress.value)
        assertTrue(!screen.login.binding.localFileLoginButton.isEnabled)

        // The account is asked for after two seconds, and the request fails
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(waitFor { screen.login.binding.localFileLoginButton.isEnabled })
        assertEquals(screen.activity.getString(R.string.error_dropbox_account_details), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun googleSignInSavesTheAccountAndAsksForTheFiles() {
        val screen = LoginScreen()
        screen.idle()
        // Google's SignInButton takes clicks on the button inside it
        screen.login.binding.driveLoginButton.getChildAt(0).performClick()
        screen.idle()
        val google = shadowOf(screen.activity).nextStartedActivityForResult
        assertEquals(5345, google.requestCode)
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", google.intent.component!!.className)

        signInToGoogle(screen.app)
        shadowOf(screen.activity).receiveResult(google.intent, Activity.RESULT_OK, Intent())
        screen.returnToScreen()

        assertEquals(StorageProvider.ProviderType.DRIVE, screen.prefs.providerType)
        assertEquals(Utils.UserDetails("Ann Lee", "ann@example.org", ""), screen.prefs.getProviderAccount(StorageProvider.ProviderType.DRIVE))
        val next = shadowOf(screen.activity).nextStartedActivityForResult
        assertNotNull(next)
        assertEquals(TaskFileLocationActivity::class.java.name, next.intent.component!!.className)
        assertEquals(2384, next.requestCode)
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
        /** A Dropbox client whose server does not answer (nothing listens on the port). */
        fun unreachableDropbox(): DbxClientV2 {
            val host = "127.0.0.1:1"
            return DbxClientV2(DbxRequestConfig.newBuilder("test").build(), "token-1", DbxHost(host, host, host, host))
        }

        /** What Google's sign-in screen keeps: the signed-in account, with the Drive scope granted. */
        fun signInToGoogle(context: android.content.Context) {
            val account = GoogleSignInAccount.zaa("id-1", null, "ann@example.org", "Ann Lee", "Ann", "Lee", null,
                System.currentTimeMillis() / 1000 + 3600, "ann", setOf(Scope("https://www.googleapis.com/auth/drive"), Scope("email")))
            // As Google's sign-in screen stores it (into the account store GoogleSignIn reads)
            zbn.zbc(context).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account)
        }
    }
}
