package app.drive

import com.google.api.services.drive.model.FileList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lists the plain-text files and folders directly under parentId; the query itself is built in
 * QueryFilesContinuation.
 */
@Suppress("UNCHECKED_CAST")
suspend fun DriveService.queryFiles(orderBy: String, parentId: String, writerEmail: String? = null): FileList =
    withContext(Dispatchers.IO, QueryFilesContinuation(writerEmail, this, orderBy, parentId, null) as suspend CoroutineScope.() -> FileList)
