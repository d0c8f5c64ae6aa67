/*
 * Drives the reward subscription card from three variables (handler, card state and view model)
 * and two LiveData values (the active purchase and the reward SKU details). Setters and LiveData
 * callbacks OR bits into dirtyFlags. executeBindings takes and clears those bits, recomputes only
 * the groups whose inputs changed, and writes visibilities, texts and a click listener. The card
 * itself is hidden until SKU details are present, the purchase state chooses which buttons and
 * labels show, and the handler supplies the renewal text, the reward code text and the navigation
 * target of the click listener.
 */
package app.billing.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.billing.model.BottomNavDrawerViewModel;
import app.billing.model.SubscriptionViewModel;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;
import net.c306.ttsuper.R;
import net.c306.ttsuper.subscriptions.SubscriptionFragment;
import net.c306.ttsuper.subscriptions.SubscriptionFragment.SubscriptionHandler;
import net.c306.ttsuper.subscriptions.SubscriptionManager;
import observers.NavHelper;

public class SubscriptionCardBinding extends RewardItemBinding {

    /**
     * Maps the sku_price view id to slot 7 of the bindings array, so mapBindings finds that view
     * by its id.
     */
    public static final SparseIntArray viewIndexes;
    /**
     * Is created on the first pass that has a handler and then reused, with only its handler
     * swapped on later passes.
     */
    public RewardCodeListener rewardCodeListener;
    /**
     * Holds pending changes, guarded by synchronizing on this. The bits are 1 active-purchase
     * LiveData changed, 2 reward-SKU LiveData changed, 4 handler, 8 cardState, 16 viewModel and 32
     * full refresh. Larger bits appear only in the local copy inside executeBindings.
     */
    public long dirtyFlags;
    @NonNull
    public final MaterialCardView cardView;

    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(R.id.sku_price, 7);
    }

    public SubscriptionCardBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIndexes));
    }

    private SubscriptionCardBinding(DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 2 passed here reserves two LiveData observation slots: slot 0 for the active
        // purchase and slot 1 for the reward SKU.
        super(bindingComponent, root, 2,
                (TextView) bindings[2],
                (TextView) bindings[5],
                (TextView) bindings[7],
                (MaterialButton) bindings[3],
                (MaterialButton) bindings[4],
                (TextView) bindings[6],
                (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.monthlyButton.setTag(null);
        this.yearlyButton.setTag(null);
        this.priceText.setTag(null);
        this.descriptionText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Starts with only the full-refresh bit, so the first pass writes every view because
            // each mask below includes 32.
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlagsValue;
        Purchase activePurchase;
        Context context;
        synchronized (this) {
            dirtyFlagsValue = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SubscriptionHandler clickHandler = this.handler;
        BottomNavDrawerViewModel cardStateData = this.cardState;
        SubscriptionViewModel viewModelData = this.viewModel;
        RewardCodeListener rewardCodeListenerData = null;
        String rewardCodeBinding = null;
        String renewStatusBinding = null;
        String priceBinding = null;
        int purchaseStateBinding = 0;
        String skuDescBinding = null;
        int firstVisibleBinding = 0;
        int alternateVisibleBinding = 0;
        String alternateLabelBinding = null;
        int actionButtonVisibilityBinding = 0;
        int renewStatusVisibilityBinding = 0;
        int descriptionVisibilityBinding = 0;
        LiveData<Purchase> cardStatePurchaseLiveData = null;
        LiveData<SkuDetails> skuLiveData = null;
        // 54 covers a full refresh (32), viewModel (16), handler (4) and the SKU LiveData (2). The
        // reward code text needs both the handler and the SKU price, so a change to either one
        // recomputes it.
        if ((dirtyFlagsValue & 54L) != 0L) {
            if ((dirtyFlagsValue & 36L) != 0L) {
                if (clickHandler != null) {
                    context = getRoot().getContext();
                    Intrinsics.checkNotNullParameter(context, "context");
                    // Looks up the reward purchase among the purchases known to the handler
                    // fragment's subscription helper.
                    activePurchase = SubscriptionManager.Companion.findRewardPurchase(SubscriptionFragment.getSubscriptionHelper(clickHandler.fragment).getPurchases());
                    if (activePurchase != null) {
                        // the subscription runs for one year from the purchase time
                        Calendar validUpto = Calendar.getInstance();
                        // Adds 31,536,000,000 ms, which is 365 × 86,400,000 ms, to the purchase
                        // time. When a leap day falls in that span, the expiry date shown is one
                        // calendar day earlier than the purchase date a year on.
                        validUpto.setTime(new Date(activePurchase.getPurchaseTime() + 31536000000L));
                        // Flag 16 is DateUtils.FORMAT_SHOW_DATE, so only the date is formatted,
                        // without a time.
                        String expiryDate = DateUtils.formatDateTime(context, validUpto.getTimeInMillis(), 16);
                        String string = context.getString(R.string.text_renew_status_expires, expiryDate);
                        // An empty string is used for both a missing purchase and a null resource
                        // result. A null text is set only when there is no handler.
                        renewStatusBinding = string != null ? string : "";
                    } else {
                        renewStatusBinding = "";
                    }

                    RewardCodeListener rewardCodeListenerVal = this.rewardCodeListener;
                    if (rewardCodeListenerVal == null) {
                        rewardCodeListenerVal = new RewardCodeListener();
                        this.rewardCodeListener = rewardCodeListenerVal;
                    }
                    // Updates the handler on every pass that has one, so a click always uses the
                    // latest handler.
                    rewardCodeListenerVal.clickHandler = clickHandler;
                    rewardCodeListenerData = rewardCodeListenerVal;
                }
            }
            if (viewModelData != null) {
                skuLiveData = viewModelData.rewardSku;
            }
            // Registering in slot 1 makes later changes to the rewardSku value come back through
            // onFieldChange as bit 2. Passing null drops any earlier registration.
            updateLiveDataRegistration(1, skuLiveData);
            SkuDetails skuDetails = null;
            if (skuLiveData != null) {
                skuDetails = skuLiveData.getValue();
            }
            if (skuDetails != null) {
                priceBinding = skuDetails.getPrice();
            }
            else {
                priceBinding = null;
            }
            if (clickHandler != null) {
                // Called with a null price when no SKU details are loaded yet. Any formatting of
                // that case is left to the handler.
                rewardCodeBinding = clickHandler.formatRewardCode(priceBinding);
            }
            // 50 covers a full refresh, viewModel and the SKU LiveData, but not the handler,
            // because the card's visibility and title depend only on the SKU.
            if ((dirtyFlagsValue & 50L) != 0L) {
                boolean skuNullCheck = skuDetails == null;
                if ((dirtyFlagsValue & 50L) != 0L) {
                    dirtyFlagsValue = skuNullCheck ? dirtyFlagsValue | 2048L : dirtyFlagsValue | 1024L;
                }
                if (skuDetails != null) {
                    skuDescBinding = skuDetails.getDescription();
                }
                // Hides the whole card with 8 (View.GONE) while there are no SKU details, and
                // shows it with 0 otherwise.
                descriptionVisibilityBinding = skuNullCheck ? 8 : 0;
            }
        }
        // 41 covers a full refresh (32), cardState (8) and the active-purchase LiveData (1).
        if ((dirtyFlagsValue & 41L) != 0L) {
            if (cardStateData != null) {
                cardStatePurchaseLiveData = cardStateData.activePurchase;
            }
            // Registering in slot 0 makes later changes to the active purchase come back through
            // onFieldChange as bit 1.
            updateLiveDataRegistration(0, cardStatePurchaseLiveData);
            Purchase purchase = null;
            if (cardStatePurchaseLiveData != null) {
                purchase = cardStatePurchaseLiveData.getValue();
            }
            if (purchase != null) {
                purchaseStateBinding = purchase.getPurchaseState();
            }
            boolean purchaseNull = purchase == null;
            if ((dirtyFlagsValue & 41L) != 0L) {
                dirtyFlagsValue = purchaseNull ? dirtyFlagsValue | 8192L | 32768L : dirtyFlagsValue | 4096L | 16384L;
            }
            // Billing purchase states are 1 for PURCHASED and 2 for PENDING. A missing purchase
            // leaves the state at 0, which matches neither.
            boolean purchasePending = purchaseStateBinding == 2;
            boolean purchasePurchased = purchaseStateBinding == 1;
            actionButtonVisibilityBinding = purchaseNull ? 8 : 0;
            alternateVisibleBinding = purchaseNull ? 0 : 8;
            if ((dirtyFlagsValue & 41L) != 0L) {
                dirtyFlagsValue = purchasePending ? dirtyFlagsValue | 512L : dirtyFlagsValue | 256L;
            }
            if ((dirtyFlagsValue & 41L) != 0L) {
                dirtyFlagsValue = purchasePurchased ? dirtyFlagsValue | 128L | 131072L : dirtyFlagsValue | 64L | 65536L;
            }
            renewStatusVisibilityBinding = purchasePending ? 0 : 8;
            alternateLabelBinding = purchasePurchased ? this.yearlyButton.getResources().getString(R.string.button_label_subscribe_thanks) : this.yearlyButton.getResources().getString(R.string.button_label_subscribe_pending);
            // With no purchase, the monthly button shows and the yearly button, subtitle and price
            // text are hidden. When pending, the yearly button shows the pending label and the
            // subtitle is visible. When purchased, the yearly button shows the thanks label and
            // the price text is visible, while the subtitle is hidden.
            firstVisibleBinding = purchasePurchased ? 0 : 8;
        }
        if ((50L & dirtyFlagsValue) != 0L) {
            this.cardView.setVisibility(descriptionVisibilityBinding);
            TextViewBindingAdapter.setText(this.titleText, skuDescBinding);
        }
        if ((41L & dirtyFlagsValue) != 0L) {
            this.subtitleText.setVisibility(renewStatusVisibilityBinding);
            this.monthlyButton.setVisibility(alternateVisibleBinding);
            TextViewBindingAdapter.setText(this.yearlyButton, alternateLabelBinding);
            this.yearlyButton.setVisibility(actionButtonVisibilityBinding);
            this.priceText.setVisibility(firstVisibleBinding);
        }
        if ((36L & dirtyFlagsValue) != 0L) {
            // A null listener, which happens when there is no handler, removes any earlier click
            // listener from the button.
            this.monthlyButton.setOnClickListener(rewardCodeListenerData);
            // priceText receives the renewal-status text from the handler block, while its
            // visibility is set separately from the purchase state.
            TextViewBindingAdapter.setText(this.priceText, renewStatusBinding);
        }
        if ((dirtyFlagsValue & 54L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionText, rewardCodeBinding);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                LiveData<?> purchaseData = (LiveData<?>) object;
                // Field id 0 signals that the whole LiveData value changed. Any other id is
                // ignored and reported as not handled.
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    // Only marks the bit. A true return lets ViewDataBinding schedule the pass
                    // that applies the change.
                    this.dirtyFlags |= 1L;
                }
                return true;
            }
            case 1: {
                MutableLiveData skuDetailsData = (MutableLiveData) object;
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids as passed to notifyPropertyChanged by the setters: 1 cardState, 2 viewModel,
        // 7 handler.
        boolean variableSet = true;
        // Ids that do not match 1, 2 or 7 are left untouched and reported with false.
        if (1 == variableId) {
            setCardState((BottomNavDrawerViewModel) variable);
        } else if (2 == variableId) {
            setViewModel((SubscriptionViewModel) variable);
        } else if (7 == variableId) {
            setHandler((SubscriptionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCardState(@Nullable BottomNavDrawerViewModel cardState) {
        // Like the other two setters, it stores the value, ORs its own bit, announces the property
        // id and schedules a pass. The purchase LiveData is re-registered from the new card state
        // on that pass.
        this.cardState = cardState;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable SubscriptionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public void setHandler(@Nullable SubscriptionHandler handler) {
        this.handler = handler;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    public static class RewardCodeListener implements View.OnClickListener {
        public SubscriptionHandler clickHandler;

        @Override
        public void onClick(@NonNull View view) {
            SubscriptionHandler clickHandler = this.clickHandler;
            // Fails with a NullPointerException if no pass with a handler ran before the click,
            // because the handler is only assigned in executeBindings.
            Objects.requireNonNull(clickHandler);
            Intrinsics.checkNotNullParameter(view, "view");
            // Navigates from the handler fragment's nav controller along the action_getRewardCode
            // action, without arguments.
            NavHelper.navigate(NavHostFragment.findNavController(clickHandler.fragment), R.id.action_getRewardCode, null);
        }
    }
}
