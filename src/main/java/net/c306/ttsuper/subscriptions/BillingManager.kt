package net.c306.ttsuper.subscriptions

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import billing.SkuQueryBuilder
import logging.AppLogger

/**
 * The main screen's link to Google Play Billing, as MainActivityObserver uses it. It connects when
 * made, loads the details of the SKUs SubscriptionManager names, starts purchases, and stores what
 * the billing client answers where SubscriptionManager reads it: the purchases (JSON and signature)
 * and the SKU details. Bought purchases are acknowledged. Without a Play Store the client reports
 * billing unavailable: nothing connects, nothing is stored, and the app stays unpaid.
 *
 * The client answers on its own threads; what the screen sees (connected, the actions waiting for a
 * connection, skusLoaded and a restore's end) runs on the main thread.
 */
class BillingManager(context: Context, private val skusLoaded: Runnable) :
    BillingClientStateListener, PurchasesUpdatedListener {

    private val subscriptionManager = SubscriptionManager.getInstance(context)

    private val main = Handler(Looper.getMainLooper())

    private val mutableConnected = MutableLiveData(false)

    /** Whether the billing client is connected. */
    val connected: LiveData<Boolean> = mutableConnected

    val isConnected: Boolean
        get() = mutableConnected.value == true

    // Actions waiting for a connection; dropped when the connection fails
    private val pending = mutableListOf<Runnable>()

    private val client = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    init {
        connect()
    }

    private fun connect() {
        if (client.connectionState == BillingClient.ConnectionState.DISCONNECTED) client.startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        main.post {
            val ok = result.responseCode == BillingClient.BillingResponseCode.OK
            mutableConnected.value = ok
            val actions = pending.toList()
            pending.clear()
            if (ok) {
                // Purchases made or ended elsewhere are taken in on each connection
                queryPurchases(null)
                actions.forEach { it.run() }
            } else {
                AppLogger.log("Billing not connected (${result.responseCode}): ${result.debugMessage}")
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        main.post { mutableConnected.value = false }
    }

    /** Runs the action now when connected; otherwise the client is asked to connect and it runs then. */
    fun runWhenConnected(action: Runnable) {
        if (isConnected) {
            action.run()
        } else {
            pending += action
            connect()
        }
    }

    /** Asks for the details of the SKUs SubscriptionManager names and stores them. */
    fun loadSkuDetails() {
        SubscriptionManager.Companion(null).populateSkuQuery(SkuQueryBuilder { skuType, skus ->
            val params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skus).build()
            client.querySkuDetailsAsync(params) { result, details ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK || details == null) {
                    AppLogger.log("SKU details not loaded (${result.responseCode}): ${result.debugMessage}")
                    return@querySkuDetailsAsync
                }
                subscriptionManager.preferences.edit {
                    if (skuType == BillingClient.SkuType.SUBS) {
                        putStringSet("storage_key_sku_list", details.map { it.originalJson }.toSet())
                    } else {
                        putString("storage_key_reward_sku", details.firstOrNull { it.sku == SubscriptionManager.REWARD_PRODUCT.id }?.originalJson)
                    }
                }
                main.post(skusLoaded)
            }
        })
    }

    fun launchPurchaseFlow(activity: Activity, details: SkuDetails) {
        val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            AppLogger.log("Purchase flow not started (${result.responseCode}): ${result.debugMessage}")
        }
    }

    /** A purchase bought or changed: the client's purchases are taken in again. */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            queryPurchases(null)
        } else {
            AppLogger.log("Purchase not made (${result.responseCode}): ${result.debugMessage}")
        }
    }

    /**
     * A restore asked for on the subscription screen. When connected the billing client is asked for
     * the purchases it holds, and done runs once they are stored; otherwise the client is asked to
     * connect again and done runs at once, with the stored purchases as they are.
     */
    fun restorePurchases(done: Runnable) {
        if (isConnected) {
            queryPurchases(done)
        } else {
            connect()
            done.run()
        }
    }

    /**
     * Stores the purchases the client holds (subscriptions and in-app products) in place of those
     * stored, and acknowledges the bought ones not acknowledged yet. A failed query keeps the stored
     * purchases.
     */
    private fun queryPurchases(done: Runnable?) {
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { subsResult, subs ->
            client.queryPurchasesAsync(BillingClient.SkuType.INAPP) { inappResult, inapp ->
                if (subsResult.responseCode == BillingClient.BillingResponseCode.OK
                    && inappResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val purchases = subs + inapp
                    subscriptionManager.preferences.edit {
                        putStringSet("storage_key_purchases", purchases.map { it.originalJson + "%%JeBzG9w^5uj0Ilj7V0E%%" + it.signature }.toSet())
                    }
                    purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }.forEach { acknowledge(it) }
                } else {
                    AppLogger.log("Purchases not loaded (${subsResult.responseCode}, ${inappResult.responseCode})")
                }
                if (done != null) main.post(done)
            }
        }
    }

    private fun acknowledge(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        client.acknowledgePurchase(params) { result ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                AppLogger.log("Purchase not acknowledged (${result.responseCode}): ${result.debugMessage}")
            }
        }
    }
}
