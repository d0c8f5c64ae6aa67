/*
 * Shows one card per SKU in the list given to setSkus. Each card is bound to its SKU details, to
 * the purchase that covers that SKU, to a premium flag and to the shared handler. Both setters
 * replace their list and redraw every row. A null list becomes an empty one, so getItemCount and
 * the bind loop never see null.
 */
package skus;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import app.billing.ui.SubscriptionDetailBinding;

import net.c306.ttsuper.R;
import net.c306.ttsuper.subscriptions.SubscriptionFragment;

/**
 * The subscription plans on offer, one card each, with the user's purchase of a plan when there
 * is one.
 */
public final class SkuAdapter extends RecyclerView.Adapter<SkuAdapter.ViewHolder> {

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final SubscriptionDetailBinding binding;

        public ViewHolder(SubscriptionDetailBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Passed unchanged into every card's binding, so all cards share one click handler.
     */
    public final SubscriptionFragment.SubscriptionHandler handler;
    /**
     * The setters store the caller's list itself rather than a copy; the list is read again on
     * every bind.
     */
    public List<SkuDetails> skus = new ArrayList<>();
    public List<Purchase> purchases = new ArrayList<>();

    public SkuAdapter(SubscriptionFragment.SubscriptionHandler handler) {
        this.handler = handler;
    }

    public final void setSkus(List<SkuDetails> skus) {
        this.skus = skus == null ? new ArrayList<>() : skus;
        notifyDataSetChanged();
    }

    public final void setPurchases(List<Purchase> purchases) {
        this.purchases = purchases == null ? new ArrayList<>() : purchases;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        SubscriptionDetailBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_subscriptions_list, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SkuDetails skuDetails = skus.get(position);
        Purchase planPurchase = null;
        boolean premium = false;
        // premium becomes true if any purchase is in the PURCHASED state, even one for another
        // plan. When several purchases list this SKU, the last one wins. Pending purchases are
        // matched too.
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                premium = true;
            }
            if (purchase.getSkus().contains(skuDetails.getSku())) {
                planPurchase = purchase;
            }
        }
        SubscriptionDetailBinding binding = holder.binding;
        binding.setSkuDetails(skuDetails);
        binding.setPurchase(planPurchase);
        binding.setPremium(premium);
        binding.setHandler(handler);
        // Applies the new values now, not on the next frame, so a recycled holder never shows the
        // previous SKU's data.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return skus.size();
    }
}
