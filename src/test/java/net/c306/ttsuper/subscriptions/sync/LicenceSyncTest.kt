/*
 * Runs the one-time licence sync worker for a Dropbox account against a server started from
 * LicenceServerStandIn, and checks that a refusal leaves no licence and no premium access. The
 * server's URL reaches the app through a system property. It is set before the work runs and
 * cleared in finally, with the server stopped, so later tests are not pointed at it.
 */
package net.c306.ttsuper.subscriptions.sync

import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.store.AppPrefs
import net.c306.ttsuper.TestHost
import net.c306.ttsuper.providers.StorageProvider
import net.c306.ttsuper.subscriptions.SubscriptionManager
import net.c306.ttsuper.utility.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.LicenceServerStandIn
import java.io.File
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class LicenceSyncTest {
    // J50: a Dropbox user's licence sync asks the licence server for the account's licences; the
    // server refuses, so no licence is stored and premium stays off
    @Test
    fun theLicenceServerRefusesAndNoLicenceIsStored() {
        val app = TestHost.start()
        val server = LicenceServerStandIn(File(app.filesDir, "licence-server")).start()
        System.setProperty("ttsuper.subs.url", server.url)
        try {
            val prefs = AppPrefs.factory.getInstance(app)
            prefs.saveProviderType(StorageProvider.ProviderType.DROPBOX)
            prefs.saveDropboxAccount(Utils.UserDetails("Dropbox User", "user@example.com", ""))

            SubsSyncWorker.enqueueOneTime()
            // single() expects exactly one work item under the unique name that enqueueOneTime
            // uses.
            val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("SyncSubs_OneTimeSync").get().single() }
            // Up to 100 rounds of idling the main looper between 50 ms sleeps, about five seconds,
            // until the work reaches a finished state.
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (work().state.isFinished) break
                Thread.sleep(50)
            }

            // The work still counts as SUCCEEDED although the server refused.
            assertEquals(WorkInfo.State.SUCCEEDED, work().state)
            // The server must be asked for the SHA-256 of the account email and provider name
            // joined by a semicolon, not the email itself; %02x gives two lower-case hex digits
            // per byte, 64 in all.
            val hash = MessageDigest.getInstance("SHA-256").digest("user@example.com;dropbox".toByteArray())
                .joinToString("") { "%02x".format(it) }
            assertEquals(listOf("get $hash"), server.log.readLines())
            val manager = SubscriptionManager.getInstance(app)
            assertTrue(manager.remoteLicenses.licenses.isEmpty())
            assertFalse(manager.hasPremiumAccess())
        } finally {
            System.clearProperty("ttsuper.subs.url")
            server.stop()
        }
    }
}
