package app.taskfile

import kotlinx.coroutines.CoroutineScope
import net.c306.ttsuper.view.ui.taskFileLocation.TaskFileLocationActivity
import kotlin.coroutines.Continuation

/**
 * The block the file location screen launches once the chosen files are confirmed: runs
 * initTaskFileLocation for [activity].
 */
class TaskFileLocationInitCoroutine(
    private val activity: TaskFileLocationActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        initTaskFileLocation(activity)
    }
}
