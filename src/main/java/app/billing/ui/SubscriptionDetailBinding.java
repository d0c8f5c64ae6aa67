/*
 * Declares the views and bound variables of a layout that shows one subscription product, its
 * purchase state and its action buttons for data binding, with the setter bodies left to a
 * subclass. The constructor forwards its first three arguments to ViewDataBinding. It then maps
 * the view arguments onto fields whose names differ from the parameter names.
 */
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
    public final TextView subTitle;
    public final TextView subValueText;
    public final TextView subValuePeriod;
    public final TextView subValue;
    public final MaterialButton subscribeButton;
    public final MaterialButton subscribeSubmit;
    public final TextView subscriptionStatus;
    public final TextView textView12;
    /**
     * mSkuDetails, mPurchase, mPremium and mHandler keep their defaults (null and false) because
     * the constructor does not assign them.
     */
    public SkuDetails mSkuDetails;
    public Purchase mPurchase;
    public boolean mPremium;
    public SubscriptionFragment.SubscriptionHandler mHandler;

    /**
     * containerLayout and priceRow are accepted but not kept. The other arguments are renamed:
     * periodText becomes subValuePeriod, actionText becomes subValue, manageButton becomes
     * subscribeButton and cancelButton becomes subscribeSubmit.
     */
    public SubscriptionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView priceText, LinearLayout containerLayout, TextView periodText, TextView actionText, View priceRow, MaterialButton manageButton, MaterialButton cancelButton, TextView statusText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subTitle = titleText;
        this.subValueText = priceText;
        this.subValuePeriod = periodText;
        this.subValue = actionText;
        this.subscribeButton = manageButton;
        this.subscribeSubmit = cancelButton;
        this.subscriptionStatus = statusText;
        this.textView12 = footerText;
    }

    public abstract void setHandler(SubscriptionFragment.SubscriptionHandler handler);

    public abstract void setPremium(boolean premium);

    public abstract void setPurchase(Purchase purchase);

    public abstract void setSkuDetails(SkuDetails skuDetails);
}
