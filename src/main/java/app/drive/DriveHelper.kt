package app.drive

import app.dropbox.tasks.CreateFileResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates the todo and archive files in Drive; the work itself is in CreateFilesContinuation.
 */
@Suppress("UNCHECKED_CAST")
suspend fun createFiles(driveService: DriveService): CreateFileResult? =
    withContext(Dispatchers.IO, CreateFilesContinuation(driveService, null) as suspend CoroutineScope.() -> CreateFileResult?)

/**
 * Reads a Drive file's name and contents; the work itself is in ReadFileContinuation.
 */
@Suppress("UNCHECKED_CAST")
suspend fun readFile(driveService: DriveService, fileId: String): DriveService.DriveReadResult =
    withContext(Dispatchers.IO, ReadFileContinuation(driveService, fileId, null) as suspend CoroutineScope.() -> DriveService.DriveReadResult)
