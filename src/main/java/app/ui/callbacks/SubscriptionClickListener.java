/*
 * Records the subscription a user tapped as the selected product. The owner is treated as a
 * subscription detail binding. A tap copies the binding's SKU details into the fragment's status
 * view model through the binding's handler.
 */
package app.ui.callbacks;

import android.view.View;

import com.android.billingclient.api.SkuDetails;

import app.billing.ui.SubscriptionDetailBinding;

import net.c306.ttsuper.subscriptions.SubscriptionFragment;

public final class SubscriptionClickListener implements android.view.View.OnClickListener {
    // ========== Class Properties ========
    public final SubscriptionClickListener.SubscriptionHost owner;


    // ========== Constructor ==========
    public SubscriptionClickListener(SubscriptionClickListener.SubscriptionHost owner, int id) {
        this.owner = owner;
    }


    // ========== Override Methods & Callbacks ==========
    @Override
    public void onClick(View view) {
        // The owner must be a SubscriptionDetailBinding, or the cast throws ClassCastException.
        SubscriptionDetailBinding binding = (SubscriptionDetailBinding)owner;
        SubscriptionFragment.SubscriptionHandler handler = binding.mHandler;
        SkuDetails skuDetails = binding.mSkuDetails;
        // Without a handler the tap is ignored; the SKU details may still be null and are posted
        // unchanged.
        if (handler != null) {
            SubscriptionFragment fragment = handler.fragment;
            fragment.getStatusViewModel().mutableSelectedSku.setValue(skuDetails);
        }
    }


    // ========== Internal Classes & Enums ==========
    public interface SubscriptionHost {
    }
}
