package app.localsync

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Counts the tasks in the local file at [uri]; the work itself is in TaskCountFromFileCoroutine.
 */
@Suppress("UNCHECKED_CAST")
suspend fun taskCountFromFile(context: Context, uri: Uri): Int =
    withContext(Dispatchers.IO, TaskCountFromFileCoroutine(context, uri, null) as suspend CoroutineScope.() -> Int)
