package app.dropbox.tasks

import app.dropbox.DropboxCredentials
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates the todo and archive files in Dropbox; the work itself is in CreateNewFilesContinuation.
 */
@Suppress("UNCHECKED_CAST")
suspend fun createNewFiles(credentials: DropboxCredentials): CreateFileResult? =
    withContext(Dispatchers.IO, CreateNewFilesContinuation(credentials, null) as suspend CoroutineScope.() -> CreateFileResult?)
