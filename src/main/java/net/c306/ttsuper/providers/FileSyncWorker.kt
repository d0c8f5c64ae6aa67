package net.c306.ttsuper.providers

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import app.drive.DriveProvider
import app.drive.DriveService
import app.dropbox.DropboxProvider
import app.dropbox.DropboxTokens
import app.localsync.LocalFileSyncProvider
import app.store.AppPrefs
import app.todo.TodoFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import net.c306.ttsuper.database.TaskDatabase
import net.c306.ttsuper.utility.AppPreferences
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

/**
 * File sync of the task database with the todo file of the current StorageProvider. The file is
 * read when its version changed since the last sync; then the file wins for every task it holds,
 * and tasks added here and not written yet are kept. Local changes since the last sync (or tasks
 * not written yet) are written back, and archived tasks are moved to the end of the archive file.
 * A LOCAL user keeps the tasks in the database alone.
 */
class FileSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    // One sync at a time: the periodic run and a manual one may start together
    override suspend fun doWork(): Result = SYNC_LOCK.withLock { sync() }

    private suspend fun sync(): Result = withContext(Dispatchers.IO) {
        val context = applicationContext
        val appPrefs = AppPrefs.factory.getInstance(context)
        val provider: StorageProvider = when (appPrefs.providerType) {
            StorageProvider.ProviderType.FILE -> LocalFileSyncProvider(context)
            StorageProvider.ProviderType.DROPBOX -> {
                // With no screen open the client is built here from the stored credentials
                val authState = appPrefs.authState
                if (authState.credentials != null || authState.accessToken != null) DropboxTokens.saveCredentials(authState)
                DropboxTokens.provider?.let { DropboxProvider(it) } ?: return@withContext failure("Not signed in to Dropbox")
            }
            StorageProvider.ProviderType.DRIVE -> DriveProvider(DriveService(context))
            else -> return@withContext Result.success()
        }
        val location = appPrefs.dropboxTodoLocation
        val store = appPrefs.getPrefs()
        val checksum = store.getString(KEY_CHECKSUM, null)
        val edited = store.getLong(KEY_LAST_EDIT, 0L) > store.getLong(KEY_LAST_SYNC, 0L)
        val read = provider.searchFiles(location, store.getString(KEY_VERSION, null), checksum, false)
        // Error results carry their message in the version slot
        if (read.errorType != null) return@withContext failure(read.message ?: read.version)

        val dao = TaskDatabase.getTaskDao(context)
        // Every row, the deleted and archived ones too
        var tasks = dao.getActiveTasks()
        val fileChanged = read.content != null && read.checksum != checksum
        if (fileChanged) {
            // Before the first sync (no checksum yet, as for a LOCAL user moving to a file) every task is kept and written
            tasks = TodoFormat.parseTasks(read.content!!, false) + tasks.filter { (!it.synced || checksum == null) && !it.deleted }.map { it.copy(id = 0, synced = false) }
        }
        // Archived tasks move to the end of the archive (done) file
        val archived = tasks.filter { it.archived && !it.deleted }
        val archiveLocation = appPrefs.dropboxArchiveLocation
        if (archived.isNotEmpty() && archiveLocation.isNotBlank()) {
            val doneRead = provider.listFolder(archiveLocation)
            if (doneRead.errorType != null) return@withContext failure(doneRead.message ?: doneRead.version)
            val done = doneRead.content.orEmpty()
            val written = provider.getFileSyncWorker(archiveLocation,
                (if (done.isEmpty() || done.endsWith("\n")) done else done + "\n") + TodoFormat.formatTasks(archived), null)
            if (written.errorType != null) return@withContext failure(written.message ?: written.version)
            tasks = tasks.filter { !it.archived }
        }
        var details = AppPrefs.FileDetails(read.version ?: "", read.checksum ?: "")
        if (edited || archived.isNotEmpty() || tasks.any { !it.synced || it.deleted }) {
            val written = provider.getFileSyncWorker(location, TodoFormat.formatTasks(tasks.filter { !it.deleted && !it.archived }), checksum)
            if (written.errorType != null) return@withContext failure(written.message ?: written.version)
            details = AppPrefs.FileDetails(written.version ?: "", written.checksum ?: "")
        }
        if (fileChanged || archived.isNotEmpty() || tasks.any { !it.synced || it.deleted }) {
            dao.saveTasks(tasks.filter { !it.deleted }.map { it.copy(synced = true, unSyncedOriginalString = "") })
        }
        appPrefs.saveFileDetails(details)
        appPrefs.saveLastSyncTimestamp(System.currentTimeMillis())
        Result.success()
    }

    private fun failure(message: String?): Result =
        Result.failure(Data.Builder().putString(KEY_ERROR_MESSAGE, message ?: "").build())

    companion object {
        private val SYNC_LOCK = Mutex()
        private const val PERIODIC_SYNC = "FileSync_PeriodicSync"
        const val ONE_TIME_SYNC = "FileSync_OneTimeSync"
        // Output key SyncStatusObserver reads the error from
        private const val KEY_ERROR_MESSAGE = "sync_error_message_@(he*\u00a3&y$\u00a3"
        // Keys AppPrefs keeps the file state and the edit and sync times under
        private const val KEY_VERSION = "current_todo_file_version"
        private const val KEY_CHECKSUM = "current_todo_file_checksum"
        private const val KEY_LAST_EDIT = "key_last_edit_timestamp_*t&ghbd*&"
        private const val KEY_LAST_SYNC = "key_last_sync_timestamp"

        /**
         * Queues one sync run. An immediate request replaces a pending one, otherwise a pending
         * run is kept; with networkSync it waits for a network connection.
         */
        fun enqueueSync(context: Context, immediate: Boolean, networkSync: Boolean) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(if (networkSync) NetworkType.CONNECTED else NetworkType.NOT_REQUIRED)
                .build()
            val request = OneTimeWorkRequest.Builder(FileSyncWorker::class.java)
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(ONE_TIME_SYNC,
                if (immediate) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP, request)
        }

        /**
         * Schedules the periodic sync at the interval chosen in the settings (sync_frequency, in
         * minutes), needing a network connection when networkSync is set.
         */
        @JvmStatic
        fun schedulePeriodicSync(context: Context, networkSync: Boolean, replace: Boolean) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(if (networkSync) NetworkType.CONNECTED else NetworkType.NOT_REQUIRED)
                .build()
            val request = PeriodicWorkRequest.Builder(FileSyncWorker::class.java, AppPreferences.getSyncFrequency(context), TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(PERIODIC_SYNC,
                if (replace) ExistingPeriodicWorkPolicy.REPLACE else ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }

    enum class ErrorType {
        OTHER
    }

    /**
     * Outcome of one provider call: errorType is null on success; version and checksum identify
     * the file state that was read or written, content holds the text that was read.
     */
    data class FileSyncResult @JvmOverloads constructor(
        val errorType: ErrorType? = null,
        val version: String? = null,
        val content: String? = null,
        val checksum: String? = null,
        val message: String? = null
    )
}
