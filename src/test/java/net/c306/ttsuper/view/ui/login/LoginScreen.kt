package net.c306.ttsuper.view.ui.login

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.store.AppPrefs
import net.c306.ttsuper.R
import net.c306.ttsuper.TestHost
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The sign-in screen of a new install (no provider chosen yet). */
class LoginScreen(intent: Intent? = null) {
    // Started by MainActivity (its intent given), or as the first screen of a fresh process
    val app: Application = if (intent == null) TestHost.start() else RuntimeEnvironment.getApplication()
    val controller = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
    val activity: LoginActivity = controller.get()
    val prefs: AppPrefs = AppPrefs.factory.getInstance(app)

    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.login_nav_host_fragment) as NavHostFragment

    val login: LoginFragment get() = host.childFragmentManager.fragments.filterIsInstance<LoginFragment>().single()

    val details: UserDetailsDialogFragment?
        get() = host.childFragmentManager.fragments.filterIsInstance<UserDetailsDialogFragment>().firstOrNull()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Back on this screen from another app's screen (Dropbox's or Google's sign-in). */
    fun returnToScreen() {
        controller.pause().resume()
        idle()
    }

    /** Types into the user details dialog and taps its save button. */
    fun enterDetails(name: String, email: String) {
        val binding = details!!.binding
        binding.nameInput.setText(name)
        binding.emailInput.setText(email)
        binding.buttonSaveUserDetails.performClick()
        idle()
    }
}
