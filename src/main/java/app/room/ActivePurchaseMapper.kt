package app.room

import com.android.billingclient.api.Purchase

/**
 * Picks the purchase shown as active from the list of active purchases; none when the list is
 * empty.
 */
object ActivePurchaseMapper : (List<Purchase>) -> Purchase? {
    override fun invoke(input: List<Purchase>): Purchase? = input.firstOrNull()
}
