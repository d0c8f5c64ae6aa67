package app.login.background

import kotlinx.coroutines.CoroutineScope
import net.c306.ttsuper.view.ui.login.LoginFragment
import kotlin.coroutines.Continuation

/**
 * The block the sign-in state observer launches once Dropbox sign-in completes: fetches the
 * account details for [fragment] (see fetchAccountDetails).
 */
class FetchAccountDetails(
    private val fragment: LoginFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.fetchAccountDetails()
    }
}
