package net.c306.ttsuper.view.ui

import android.content.Intent
import android.os.Bundle
import app.dropbox.DropboxBaseActivity
import app.store.AppPrefs
import net.c306.ttsuper.R
import net.c306.ttsuper.providers.StorageProvider

/**
 * The launcher. Hosts the main navigation graph, whose start destination is the task list. With no
 * storage provider chosen yet, it sends the user to sign-in first and closes if that is cancelled.
 */
class MainActivity : DropboxBaseActivity() {

    // Set while LoginActivity is open, so onResume does not start it a second time
    private var loginPending = false

    fun getPrefs(): AppPrefs = AppPrefs.factory.getInstance(applicationContext)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginPending = savedInstanceState?.getBoolean(KEY_LOGIN_PENDING) ?: false
        setContentView(R.layout.activity_main)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_LOGIN_PENDING, loginPending)
    }

    override fun getProviderType(): StorageProvider.ProviderType = getPrefs().providerType

    override fun onAuthChecked() {
        // No provider yet (a new install, or after sign-out): sign in and choose the files first
        if (providerType == StorageProvider.ProviderType.NONE && !loginPending) {
            loginPending = true
            startActivityForResult(Intent().setClassName(this, LOGIN_ACTIVITY), REQUEST_LOGIN)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_LOGIN) {
            loginPending = false
            // Leaving sign-in without a provider leaves nothing to show
            if (resultCode != RESULT_OK) finish()
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        // LoginActivity hands back the result of the file location screen (2384) as its own
        const val REQUEST_LOGIN = 2384
        private const val KEY_LOGIN_PENDING = "key_login_pending"
        // Sign-in screen, named rather than referenced: it builds only with the login screens
        private const val LOGIN_ACTIVITY = "net.c306.ttsuper.view.ui.login.LoginActivity"
    }
}
