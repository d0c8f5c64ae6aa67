/*
 * Builds an anonymous SHA-256 hash of the storage account, uploads the device's active purchases
 * under that hash, then fetches every license the server holds for it and saves them through
 * SubscriptionManager. doWork runs three stages in order (hash, upload, fetch), and a failed
 * upload ends the run before the fetch. Each network call is a callback wrapped in
 * suspendCoroutine, so the callback must resume the continuation with a success flag and an
 * optional body. The companion schedules the worker as one-time or daily unique work, each needing
 * a network connection.
 */
package net.c306.ttsuper.subscriptions.sync

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.store.AppPrefs
import app.subs.LicenseFetchCallback
import app.subs.LicenseSaveCallback
import app.subs.SubsApiProvider
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import logging.AppLogger
import net.c306.ttsuper.providers.StorageProvider.ProviderType
import net.c306.ttsuper.subscriptions.SubscriptionManager
import java.security.MessageDigest
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class SubsSyncWorker(context: Context, params: WorkerParameters)
    : CoroutineWorker(context, params) {

    /**
     * Billing reads, hashing and the suspended network calls run on the IO pool instead of
     * WorkManager's default dispatcher.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.IO

    /**
     * Returns success with no network traffic when no hash can be built, failure when either API
     * call reports false, and success otherwise.
     */
    override suspend fun doWork(): Result {
        // Create hash

        val appPrefs: AppPrefs = AppPrefs.factory.getInstance(applicationContext)
        val providerType: ProviderType = appPrefs.getProviderType()

        // Stays empty unless the provider is DRIVE or DROPBOX and the account has a non-blank
        // email, and an empty hash stops the worker before any upload.
        var hash = ""
        if (providerType in arrayOf(ProviderType.DRIVE, ProviderType.DROPBOX)) {
            val providerName: String = providerType.name.lowercase(Locale.ENGLISH)
            val user = appPrefs.getProviderAccount(providerType)

            if (user.email.isBlank()) {
                AppLogger.instance.log("No user email '${user.email}', no hash")
            } else {
                val emailProviderHash: ByteArray =
                    MessageDigest.getInstance("SHA-256")
                        .digest("${user.email};$providerName".toByteArray())
                hash = StringBuilder()
                    .apply {
                        // Writes each of the 32 digest bytes as two lowercase hex digits, giving a
                        // 64-character string; a negative byte such as -1 is formatted as "ff".
                        emailProviderHash.forEach { append(String.format("%02x", it)) }
                    }
                    .toString()
            }
        } else {
            AppLogger.instance.log("Provider is '$providerType', no hash.")
        }
        // Success rather than retry, because a later run would find the same missing account or
        // provider.
        if (hash.isBlank()) {
            return Result.success() // Don't retry this
        }


        // Upload license

        val uploadSubsResult = suspendCoroutine<Pair<Boolean, SaveLicenseResponse?>> { continuation ->
            val mgr: SubscriptionManager =
                SubscriptionManager.getInstance(applicationContext)

            // Purchases without an order ID are dropped, so they are never uploaded.
            val activePurchases: List<Purchase> =
                mgr.getActivePurchases().filter { it.orderId.isNotBlank() }
            val skuDetails: MutableList<SkuDetails> =
                mgr.getSkuDetails().toMutableList()
            // The reward SKU's details join the list so its title and type can be matched like any
            // other SKU's.
            mgr.getRewardSku()?.let { skuDetails.add(it) }

            // Don't call API if there is no purchases data to send
            if (activePurchases.isEmpty()) {
                AppLogger.instance.log("No purchases to sync")
                // Counts as a successful upload with no response, so the worker still goes on to
                // fetch licenses stored under this hash.
                continuation.resume(Pair(true, null))
            } else {
                // One timestamp is taken once, so every item in a batch carries the same upload
                // time.
                val uploadTime = Date()
                val items: List<LicenseItem> = activePurchases.map { purchase ->
                    val skuDetail: SkuDetails? = skuDetails.find { it.sku == purchase.skus[0] }
                    LicenseItem(
                        orderId = purchase.orderId,
                        hash = hash,
                        sku = purchase.skus[0],
                        displayName = skuDetail?.title?.let { SubscriptionManager.Companion(null).cleanTitle(it) }
                            ?: purchase.skus[0],
                        packageName = purchase.packageName,
                        purchaseTime = purchase.purchaseTime,
                        state = purchase.purchaseState.toString(),
                        platform = "android",
                        timestamp = uploadTime.time,
                        verifiedOrderId = true,
                        purchaseToken = purchase.purchaseToken,
                        type = skuDetail?.type ?: ("android#" + purchase.skus[0])
                    )
                }
                val sendLicenses = LicenseDetails(licenses = items)

                // Call API
                SubsApiProvider()
                    .getApiService()
                    .saveLicense(sendLicenses)
                    .enqueue(LicenseSaveCallback(continuation))
            }
        }
        // Only the flag decides the outcome: a true result with a null response body still
        // continues to the fetch.
        when (uploadSubsResult.first) {
            false -> return Result.failure()
            true -> uploadSubsResult.second?.let {
                AppLogger.instance.log("Upload subs response: $it")
            }
        }


        // Fetch licenses

        val hashBody: RequestBody =
            hash.toRequestBody("text/plain".toMediaType())

        // Sends the hash as a plain-text body and suspends until LicenseFetchCallback resumes with
        // the flag and any parsed LicenseDetails.
        val fetchSubsResult = suspendCoroutine<Pair<Boolean, LicenseDetails?>> { continuation ->
            // Call API
            val subsModel = SubsApiProvider()
            subsModel
                .getApiService()
                .getLicense(hashBody)
                .enqueue(LicenseFetchCallback(continuation))
        }
        // A successful fetch with a null body saves nothing but still ends in success.
        when (fetchSubsResult.first) {
            false -> return Result.failure()
            true -> fetchSubsResult.second?.let {
                AppLogger.instance.log("Fetched: $it")
                // Save licenses
                SubscriptionManager.getInstance(applicationContext)
                    .saveRemoteLicenses(it)
            }
        }

        return Result.success()
    }

    companion object {
        /**
         * Unique work under one name with REPLACE means a new request replaces one that is still
         * pending, so repeated calls leave a single queued sync.
         */
        fun enqueueOneTime(
            initialDelaySeconds: Long = 0,
            owner: LifecycleOwner? = null,
            observer: Observer<*>? = null
        ) {
            val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val builder: OneTimeWorkRequest.Builder =
                OneTimeWorkRequestBuilder<SubsSyncWorker>()
                    .setConstraints(constraints)
                    .setInitialDelay(initialDelaySeconds, TimeUnit.SECONDS)
                    .addTag("SyncSubs_OneTimeSync")

            WorkManager.getInstance()
                .beginUniqueWork(
                    "SyncSubs_OneTimeSync",
                    ExistingWorkPolicy.REPLACE,
                    builder.build()
                )
                .enqueue()
        }

        /**
         * Runs once a day inside a 5-minute flex window at the end of each period, and REPLACE
         * swaps any existing schedule for this new one.
         */
        fun enqueuePeriodic() {
            val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val builder: PeriodicWorkRequest.Builder =
                PeriodicWorkRequestBuilder<SubsSyncWorker>( // minimum time interval is 15 minutes
                    1, TimeUnit.DAYS,
                    5, TimeUnit.MINUTES
                )
                    .setConstraints(constraints)
                    .addTag("SyncSubs_PeriodicSync")

            WorkManager.getInstance()
                .enqueueUniquePeriodicWork(
                    "SyncSubs_PeriodicSync",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    builder.build()
                )
        }
    }
}
