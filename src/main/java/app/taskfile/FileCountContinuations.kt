package app.taskfile

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The block the location screen launches to count the tasks in the Drive file [fileId].
 */
class CountDriveFilesContinuation(
    private val viewModel: FilePathsViewModel,
    private val fileId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.fetchDriveFileForCount(fileId)
    }
}

/**
 * The block the location screen launches to count the tasks of the task file in use.
 */
class CurrentFileTaskCountContinuation(
    private val viewModel: FilePathsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.getCurrentFileTaskCount()
    }
}
