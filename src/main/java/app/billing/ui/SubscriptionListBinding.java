/*
 * Declares the views and bound variables of the subscription list screen for data binding,
 * including an embedded RewardItemBinding for the included reward card.
 * SubscriptionListBindingImpl supplies the setters and the binding logic. It passes views to this
 * constructor by their index in the array that mapBindings returns, and they are kept as final
 * fields.
 */
package app.billing.ui;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.billing.model.BottomNavDrawerViewModel;
import app.billing.model.SubscriptionViewModel;
import net.c306.ttsuper.subscriptions.SubscriptionFragment;

public abstract class SubscriptionListBinding extends ViewDataBinding {
    public static final int UNSET = 0;
    public final MaterialButton manageButton;
    public final MaterialCardView cardView;
    /**
     * Binding of the included reward layout; SubscriptionListBindingImpl forwards handler,
     * cardState and viewModel to it on each binding pass.
     */
    public final RewardItemBinding rewardItem;
    public final TextView manageText;
    public final RecyclerView skuList;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Start null; each setter in SubscriptionListBindingImpl stores its value here, marks its own
     * dirty bit and schedules a rebind.
     */
    public BottomNavDrawerViewModel cardState;
    public SubscriptionFragment.SubscriptionHandler handler;
    public SubscriptionViewModel viewModel;

    public SubscriptionListBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton manageButton, MaterialCardView cardView, RewardItemBinding rewardItem, TextView manageText, RecyclerView skuList, SwipeRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.manageButton = manageButton;
        this.cardView = cardView;
        this.rewardItem = rewardItem;
        this.manageText = manageText;
        this.skuList = skuList;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setCardState(BottomNavDrawerViewModel cardState);

    public abstract void setHandler(SubscriptionFragment.SubscriptionHandler handler);

    public abstract void setViewModel(SubscriptionViewModel viewModel);
}
