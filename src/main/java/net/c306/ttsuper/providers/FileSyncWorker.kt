package net.c306.ttsuper.providers

import android.content.Context
import androidx.work.Constraints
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
 * File sync of the task database with the current StorageProvider. So far it holds the result
 * types the providers return and the periodic scheduling; the sync run itself (doWork) belongs to
 * the file-sync job and is not written yet, so a run reports failure and changes nothing.
 */
class FileSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = Result.failure()

    companion object {
        private const val PERIODIC_SYNC = "FileSync_PeriodicSync"
        const val ONE_TIME_SYNC = "FileSync_OneTimeSync"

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

        /** Schedules the periodic sync, needing a network connection when networkSync is set. */
        @JvmStatic
        fun schedulePeriodicSync(context: Context, networkSync: Boolean, replace: Boolean) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(if (networkSync) NetworkType.CONNECTED else NetworkType.NOT_REQUIRED)
                .build()
            val request = PeriodicWorkRequest.Builder(FileSyncWorker::class.java, 1, TimeUnit.HOURS)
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
