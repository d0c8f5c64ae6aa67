/*
 * Declares the views and bound variables of a reward subscription card layout for data binding,
 * leaving the three setters and the binding logic to a subclass. The constructor passes the
 * binding component, root and local field count to ViewDataBinding and keeps six of its seven view
 * arguments as fields.
 */
package app.billing.ui;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.billing.model.BottomNavDrawerViewModel;
import app.billing.model.SubscriptionViewModel;
import net.c306.ttsuper.subscriptions.SubscriptionFragment;

public abstract class RewardItemBinding extends ViewDataBinding {
    public final TextView titleText;
    public final TextView subtitleText;
    public final MaterialButton monthlyButton;
    public final MaterialButton yearlyButton;
    public final TextView priceText;
    public final TextView descriptionText;
    /**
     * cardState, handler and viewModel start null because the constructor does not set them.
     */
    public BottomNavDrawerViewModel cardState;
    public SubscriptionFragment.SubscriptionHandler handler;
    public SubscriptionViewModel viewModel;

    /**
     * actionText is accepted but is not stored in any field.
     */
    public RewardItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView subtitleText, TextView actionText, MaterialButton monthlyButton, MaterialButton yearlyButton, TextView priceText, TextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.monthlyButton = monthlyButton;
        this.yearlyButton = yearlyButton;
        this.priceText = priceText;
        this.descriptionText = descriptionText;
    }

    public abstract void setCardState(BottomNavDrawerViewModel cardState);

    public abstract void setHandler(SubscriptionFragment.SubscriptionHandler handler);

    public abstract void setViewModel(SubscriptionViewModel viewModel);
}
