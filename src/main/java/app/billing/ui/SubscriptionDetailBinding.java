package app.billing.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;

import net.c306.ttsuper.subscriptions.SubscriptionFragment;

public abstract class SubscriptionDetailBinding extends ViewDataBinding {
    public static final int UNSET = 0;
    public final TextView titleText;
    public final TextView priceText;
    public final TextView periodText;
    public final TextView actionText;
    public final MaterialButton manageButton;
    public final MaterialButton cancelButton;
    public final TextView statusText;
    public final TextView footerText;
    public SkuDetails skuDetails;
    public Purchase purchase;
    public boolean premium;
    public SubscriptionFragment.SubscriptionHandler handler;

    public SubscriptionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView priceText, LinearLayout containerLayout, TextView periodText, TextView actionText, View priceRow, MaterialButton manageButton, MaterialButton cancelButton, TextView statusText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.priceText = priceText;
        this.periodText = periodText;
        this.actionText = actionText;
        this.manageButton = manageButton;
        this.cancelButton = cancelButton;
        this.statusText = statusText;
        this.footerText = footerText;
    }

    public abstract void setHandler(SubscriptionFragment.SubscriptionHandler handler);

    public abstract void setPremium(boolean premium);

    public abstract void setPurchase(Purchase purchase);

    public abstract void setSkuDetails(SkuDetails skuDetails);
}
