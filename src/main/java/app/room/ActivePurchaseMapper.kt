package app.room

import com.android.billingclient.api.Purchase

/**
 * Picks the purchase shown as active from the list of active purchases; none when the list is
 * empty.
 */
object ActivePurchaseMapper : (List<@JvmSuppressWildcards Purchase>) -> Purchase? {
    override fun invoke(input: List<@JvmSuppressWildcards Purchase>): Purchase? = input.firstOrNull()
}
