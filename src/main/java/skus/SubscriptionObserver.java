/*
 * Passes LiveData updates to the fragment's adapter. Index 0 treats the value as the purchase
 * list; any other index treats it as the SKU list. One class serves both observers.
 */
package skus;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import net.c306.ttsuper.subscriptions.SubscriptionFragment;

/**
 * Feeds the plan list of SubscriptionFragment: index 0 observes the purchases, index 1 the SKU
 * details of the plans.
 */
public final class SubscriptionObserver implements Observer<Object> {
    public final SubscriptionFragment fragment;
    public final int index;

    public SubscriptionObserver(SubscriptionFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onChanged(Object value) {
        // Every index except 0 goes to setSkus, not only 1. A null value reaches the setter, which
        // turns it into an empty list.
        if (index == 0) {
            fragment.getAdapter().setPurchases((List<Purchase>) value);
        } else {
            fragment.getAdapter().setSkus((List<SkuDetails>) value);
        }
    }
}
