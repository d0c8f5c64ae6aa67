/*
 * Waits a fixed two seconds, then fetches the current Dropbox account on the IO dispatcher. Back
 * on the caller's context, it clears the loading indicator and either publishes the name, email
 * and photo URL to the activity view model, or shows an error, signs out and re-enables login. It
 * is an extension on LoginFragment and calls requireContext, so the fragment must still be
 * attached when each branch runs.
 */
package app.login.background

import app.dropbox.DropboxTokens
import android.widget.Toast
import app.dropbox.DropboxSignOutCoroutine
import app.store.AppPrefs
import com.dropbox.core.DbxException
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.users.FullAccount
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import net.c306.ttsuper.R
import net.c306.ttsuper.utility.Utils
import net.c306.ttsuper.view.ui.login.LoginFragment

suspend fun LoginFragment.fetchAccountDetails() {
    delay(2000)
    var errorData1: Exception? = null
    var accountInfo: FullAccount? = null
    // A failed request and a missing client both end in the failure message below
    withContext(Dispatchers.IO) {
        try {
            val client: DbxClientV2 =
                DropboxTokens.provider ?: error("Client not initialized.")
            accountInfo = client.users().currentAccount
        } catch (e: Exception) {
            errorData1 = e
        }
    }
    val errorData = errorData1
    getStateViewModel().showLoadingIndicator.value = false
    if (errorData == null && accountInfo != null) {
        Timber.d("User details: $accountInfo")
        val name: String = accountInfo!!.name.displayName
        val email: String = accountInfo!!.email
        // A missing profile photo URL becomes an empty string.
        val photoLocation: String = accountInfo!!.profilePhotoUrl ?: ""
        val userDetails =
            Utils.UserDetails(
                displayName = name,
                email = email,
                profilePhoto = photoLocation
            )
        // If setting the view model value throws, the details are saved to prefs instead and the
        // listener, if any, is asked to log in.
        try {
            getActivityViewModel().userDetails.value =
                userDetails
        } catch (e: Exception) {
            Timber.d("Exception caused when setting user details")
            Timber.e(e)
            AppPrefs.factory.getInstance(requireContext()).saveDropboxAccount(userDetails)
            listener?.onLoginRequested()
        }
    } else {
        Timber.e("Failed to get account details")
        Timber.e(errorData)
        Toast.makeText(requireContext(), R.string.error_dropbox_account_details, Toast.LENGTH_LONG).show()
        // Signed out of the refused credential, so the next sign-in takes the one Dropbox hands back then
        val context = requireContext().applicationContext
        withContext(Dispatchers.IO) { DropboxSignOutCoroutine(context, null).invoke(null, null) }
        // Clearing the in-progress flag and re-enabling the buttons lets the user try signing in
        // again.
        getActivityViewModel().loginInProgress.value = false
        setButtonsEnabled(true)
    }
}
