package net.c306.ttsuper.view.ui.login

import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.utility.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J05: enter a display name and email. */
@RunWith(RobolectricTestRunner::class)
class UserDetailsTest {
    @Test
    fun nameAndEmailAreSavedAsTheAccount() {
        val screen = LoginScreen()
        screen.login.binding.localFileLoginButton.performClick()
        screen.idle()
        screen.enterDetails("Ann Lee", "ann@example.org")

        assertEquals(Utils.UserDetails("Ann Lee", "ann@example.org", ""),
            screen.prefs.getProviderAccount(StorageProvider.ProviderType.LOCAL))
    }

    @Test
    fun aBlankNameOrAnInvalidEmailIsRefused() {
        val screen = LoginScreen()
        screen.login.binding.localFileLoginButton.performClick()
        screen.idle()

        screen.enterDetails("  ", "ann@example.org")
        assertNotNull(screen.details!!.binding.nameInput.error)
        screen.enterDetails("Ann Lee", "not-an-email")
        assertNotNull(screen.details!!.binding.emailInput.error)

        assertFalse(screen.activity.isFinishing)
        assertEquals(Utils.UserDetails(), screen.prefs.getProviderAccount(StorageProvider.ProviderType.LOCAL))
        assertEquals(StorageProvider.ProviderType.NONE, screen.prefs.providerType)
    }
}
