package net.c306.ttsuper.subscriptions

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.SkuDetails

/**
 * The main screen's link to Play Billing, as MainActivityObserver uses it. This build has no
 * billing connection: it never connects, loads no SKU details and starts no purchase, so nothing
 * is bought through it and the stored purchases decide premium access as before.
 */
class BillingManager {

    private val mutableConnected = MutableLiveData(false)

    /** Whether the billing client is connected; stays false. */
    val connected: LiveData<Boolean> = mutableConnected

    val isConnected: Boolean
        get() = mutableConnected.value == true

    // Actions waiting for a connection
    private val pending = mutableListOf<Runnable>()

    fun runWhenConnected(action: Runnable) {
        if (isConnected) action.run() else pending += action
    }

    /** No billing connection: no SKU details are loaded. */
    fun loadSkuDetails() {}

    /** No billing connection: no purchase flow is started. */
    fun launchPurchaseFlow(activity: Activity, details: SkuDetails) {}
}
