/*
 * Drives the sign-in screen's details dialog through LoginScreen and checks what reaches AppPrefs
 * and the main screen's drawer. The first test picks local file storage, saves a name and email,
 * and reads them back as the LOCAL provider's account and in the drawer header. The second sends a
 * blank name and then a malformed email, checks each is marked on its own field, and checks that
 * nothing is stored and no provider is chosen.
 */
package net.c306.ttsuper.view.ui.login

import android.widget.TextView
import app.ui.navdrawer.openDrawer
import net.c306.ttsuper.R
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.view.ui.MainActivity
import net.c306.ttsuper.utility.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J05: enter a display name and email. */
@RunWith(RobolectricTestRunner::class)
class UserDetailsTest {
    @Test
    fun nameAndEmailAreSavedAsTheAccount() {
        val screen = LoginScreen()
        // The local file button opens the details dialog; idle lets it appear before enterDetails
        // looks it up through details.
        screen.login.binding.localFileLoginButton.performClick()
        screen.idle()
        screen.enterDetails("Ann Lee", "ann@example.org")

        // The third field stays empty for a local account.
        assertEquals(Utils.UserDetails("Ann Lee", "ann@example.org", ""),
            screen.prefs.getProviderAccount(StorageProvider.ProviderType.LOCAL))
        // The main screen's drawer shows them in its header
        val header = openDrawer(Robolectric.buildActivity(MainActivity::class.java).setup().get()).requireView()
        assertEquals("Ann Lee", header.findViewById<TextView>(R.id.navbar_user_name)!!.text.toString())
        assertEquals("ann@example.org", header.findViewById<TextView>(R.id.navbar_user_email)!!.text.toString())
    }

    @Test
    fun aBlankNameOrAnInvalidEmailIsRefused() {
        val screen = LoginScreen()
        screen.login.binding.localFileLoginButton.performClick()
        screen.idle()

        // Two spaces count as blank, so the name field carries an error.
        screen.enterDetails("  ", "ann@example.org")
        assertNotNull(screen.details!!.binding.nameInput.error)
        screen.enterDetails("Ann Lee", "not-an-email")
        assertNotNull(screen.details!!.binding.emailInput.error)

        assertFalse(screen.activity.isFinishing)
        // An empty UserDetails() means no account was stored, and NONE means the provider choice
        // was not saved either.
        assertEquals(Utils.UserDetails(), screen.prefs.getProviderAccount(StorageProvider.ProviderType.LOCAL))
        assertEquals(StorageProvider.ProviderType.NONE, screen.prefs.providerType)
    }
}
