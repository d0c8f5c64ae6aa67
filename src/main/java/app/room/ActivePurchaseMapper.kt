package app.room

import androidx.arch.core.util.Function
import com.android.billingclient.api.Purchase

/**
 * Picks the purchase shown as active from the list of active purchases; none when the list is
 * unset or empty.
 */
object ActivePurchaseMapper : Function<List<Purchase>?, Purchase?> {
    override fun apply(input: List<Purchase>?): Purchase? = input?.firstOrNull()
}
