package stubs

import android.content.Context
import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for Google sign-in and Play services' token service (neither exists here), as
 * Robolectric shadows that a test or run names in @Config(shadows = [GoogleSignInStandIn::class,
 * GoogleTokenStandIn::class]). After signIn(), GoogleSignIn.getLastSignedInAccount hands the app
 * the account Google's sign-in screen would leave behind, with the scopes granted since.
 */
@Implements(GoogleSignIn::class)
class GoogleSignInStandIn {
    companion object {
        const val ACCOUNT = "user@example.com"
        var account: String? = null
            internal set

        private val granted = mutableSetOf<Scope>()

        /** The user signs in with the Google account email. */
        fun signIn(email: String = ACCOUNT) {
            account = email
            granted.clear()
        }

        /** The user allows what Google's permission screen asks (GoogleSignIn.requestPermissions). */
        fun grant(vararg scopes: Scope) {
            granted += scopes
        }

        @JvmStatic
        @Implementation
        fun getLastSignedInAccount(context: Context): GoogleSignInAccount? =
            account?.let {
                // The account as Google keeps it: email, no expiry in sight, the scopes granted so far
                GoogleSignInAccount.zaa(null, null, it, null, null, null, null, Long.MAX_VALUE / 1000, it, granted.toSet())
            }
    }
}

/**
 * The sign-in client's half (@Config(shadows = [GoogleSignOutStandIn::class])): signOut() forgets
 * the signed-in account, as Google's sign-out does.
 */
@Implements(GoogleSignInClient::class)
class GoogleSignOutStandIn {
    @Implementation
    fun signOut(): Task<Void> {
        GoogleSignInStandIn.account = null
        return Tasks.forResult(null)
    }
}

/**
 * The token service's half (what GoogleAccountCredential asks Play services for): a token for
 * the signed-in account, refused for any other.
 */
@Implements(GoogleAuthUtil::class)
class GoogleTokenStandIn {
    companion object {
        @JvmStatic
        @Implementation
        fun getToken(context: Context, accountName: String?, scope: String): String {
            if (accountName == null || accountName != GoogleSignInStandIn.account) throw GoogleAuthException("Not signed in: $accountName")
            return "token-for-$accountName"
        }
    }
}
