/*
 * Turns a swipe-to-refresh gesture into a loading request by setting the subscription view model's
 * loading flag to true.
 */
package app.ui.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.billing.ui.SubscriptionListBindingImpl;

import app.billing.model.SubscriptionViewModel;

public final class SubscriptionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SubscriptionRefreshListener.RefreshHost owner;

    public SubscriptionRefreshListener(SubscriptionRefreshListener.RefreshHost owner, int id) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // The owner must be a SubscriptionListBindingImpl, and when its view model is null the
        // refresh does nothing.
        SubscriptionViewModel subscriptionViewModel = ((SubscriptionListBindingImpl)owner).viewModel;
        if (subscriptionViewModel != null) {
            subscriptionViewModel.mutableLoading.setValue(true);
        }
    }


    // ========== Internal Classes & Enums ==========
    public interface RefreshHost {
    }
}
