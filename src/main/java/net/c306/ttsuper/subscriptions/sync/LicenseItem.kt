package net.c306.ttsuper.subscriptions.sync

import androidx.annotation.Keep
import app.store.GsonHolder

/**
 * API request and response model
 */
@Keep
internal data class LicenseItem(
    val orderId: String,
    val hash: String,
    val sku: String,
    val displayName: String,
    val packageName: String,
    val purchaseTime: Long,
    val state: String,
    /**
     * Always "android"
     */
    val platform: String,
    /**
     * unix(Date)ms
     */
    val timestamp: Long,
    val verifiedOrderId: Boolean,
    val purchaseToken: String,
    /**
     * From SkuDetails.type, or "android#" followed by the sku
     */
    val type: String
) {
    /**
     * Prints as JSON through the shared Gson instance, so logging an item, or a LicenseDetails
     * holding items, shows every field.
     */
    override fun toString(): String = GsonHolder.instance.gson.toJson(this)

    companion object
}
