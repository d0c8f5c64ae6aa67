/*
 * Runs the Drive file query for the source's folder, ordered by modifiedTime descending, on the IO
 * dispatcher so the caller's thread is not blocked.
 */
package app.drive.picker

import app.drive.queryFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DriveFilesFetchJob(private val source: DriveFileListSource) {
    suspend fun run() = withContext(Dispatchers.IO) {
        source.driveApi.queryFiles(
            "modifiedTime desc",
            source.folderId
        )
    }
}
