package app.room

import app.support.runBlocking
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job

internal class TransactionRunnable(
    private val continuation: CancellableContinuation<ContinuationInterceptor>,
    private val transaction: Job
) : Runnable {
    override fun run() {
        // Hands this thread's interceptor to the waiting continuation, then blocks until the job ends
        runBlocking {
            continuation.resume(coroutineContext[ContinuationInterceptor]!!)
            // Joining keeps this thread inside the blocking call until the transaction ends, so
            // the interceptor handed out stays usable.
            transaction.join()
        }
    }
}
