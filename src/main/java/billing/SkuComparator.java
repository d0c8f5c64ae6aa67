package billing;

import java.util.Comparator;

import net.c306.ttsuper.subscriptions.SubscriptionManager;

/**
 * Orders SKU tiers by the order of their SKU.
 */
public final class SkuComparator<T extends SubscriptionManager.SkuTier> implements Comparator<T> {
    @Override
    public int compare(T a, T b) {
        return Integer.compare(a.getSku().order, b.getSku().order);
    }
}
