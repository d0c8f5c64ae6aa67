/*
 * Throws an exception from a coroutine only after a real suspension, resuming the caller with it
 * from a Dispatchers.Default task.
 */
package coroutines

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

suspend fun Exception.suspendAndThrow() = suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
    Dispatchers.Default.dispatch(cont.context, Runnable {
        cont.intercepted().resumeWithException(this)
    })
    // Signals that the call has suspended.
    COROUTINE_SUSPENDED
}
