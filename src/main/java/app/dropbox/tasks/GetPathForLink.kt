package app.dropbox.tasks

import app.dropbox.DropboxCredentials
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves a Dropbox shared link to the file's path; the work itself is in
 * GetPathForLinkContinuation.
 */
@Suppress("UNCHECKED_CAST")
suspend fun getPathForLink(link: String, credentials: DropboxCredentials, fileType: Int, cachedPath: String?): GetPathResult? =
    withContext(Dispatchers.IO, GetPathForLinkContinuation(link, credentials, fileType, cachedPath, null) as suspend CoroutineScope.() -> GetPathResult?)
