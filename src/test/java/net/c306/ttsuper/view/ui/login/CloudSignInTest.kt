package net.c306.ttsuper.view.ui.login

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J02, J03: the sign-in buttons hand over to Dropbox's and Google's own sign-in screens. */
@RunWith(RobolectricTestRunner::class)
class CloudSignInTest {
    @Test
    fun dropboxAndGoogleButtonsStartTheirSignIn() {
        val screen = LoginScreen()
        screen.idle()
        screen.login.binding.dropboxLoginButton.performClick()
        screen.idle()
        val dropbox = shadowOf(screen.activity).nextStartedActivityForResult
        assertEquals("com.dropbox.core.android.AuthActivity", dropbox.intent.component!!.className)

        // A sign-in under way disables the other buttons: Google is tried on a fresh screen
        val again = LoginScreen()
        again.idle()
        // Google's SignInButton takes clicks on the button inside it
        again.login.binding.driveLoginButton.getChildAt(0).performClick()
        again.idle()
        val google = shadowOf(again.activity).nextStartedActivityForResult
        assertEquals(5345, google.requestCode)
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", google.intent.component!!.className)
    }
}
