package billing;

import com.android.billingclient.api.SkuDetails;

import java.util.Comparator;
import java.util.Map;

import net.c306.ttsuper.subscriptions.SubscriptionManager;

/**
 * Orders SKU details by the order of the SKU with the same id; unknown ids sort first.
 */
public final class SkuLookup implements Comparator<SkuDetails> {
    public final Map<String, SubscriptionManager.Sku> skusById;

    public SkuLookup(Map<String, SubscriptionManager.Sku> skusById) {
        this.skusById = skusById;
    }

    @Override
    public int compare(SkuDetails a, SkuDetails b) {
        return Integer.compare(orderOf(a), orderOf(b));
    }

    private int orderOf(SkuDetails details) {
        SubscriptionManager.Sku sku = this.skusById.get(details.getSku());
        return sku == null ? 0 : sku.order;
    }
}
