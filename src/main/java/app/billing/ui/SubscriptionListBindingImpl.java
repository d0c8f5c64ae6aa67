/*
 * Binds the subscription list screen: setters store cardState, handler and viewModel, set a dirty
 * bit and schedule a rebind, and executeBindings then writes only the parts whose bits are set
 * into the views. Bits 0x1 and 0x2 come from observed fields (the view model's loading LiveData
 * and the included reward binding); 0x4 is handler, 0x8 cardState, 0x10 viewModel, and 0x20 is the
 * full-rebind bit set by invalidateAll. The handler path builds the manage-subscriptions text from
 * the handler's subscription helper and wires listeners that open a subscriptions page or navigate
 * up. The included reward card receives the same variables and is bound at the end of each pass.
 */
package app.billing.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import androidx.navigation.fragment.NavHostFragment;
import app.billing.model.BottomNavDrawerViewModel;
import app.billing.model.SubscriptionViewModel;
import app.store.DateFormatSettingsHolder;
import app.ui.callbacks.SubscriptionRefreshListener;
import kotlin.collections.CollectionsKt;
import net.c306.ttsuper.R;
import net.c306.ttsuper.subscriptions.LicenseNameMapper;
import net.c306.ttsuper.subscriptions.SubscriptionFragment;
import net.c306.ttsuper.subscriptions.SubscriptionManager;

public class SubscriptionListBindingImpl extends SubscriptionListBinding implements SubscriptionRefreshListener.RefreshHost {
    /**
     * Layout tables filled in the static block and read by mapBindings to find the included layout
     * and the views that carry ids.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final Toolbar mboundView1;
    public final SwipeRefreshLayout.OnRefreshListener mCallback1;
    public FakePremiumClickListener oAppClubbillingmodelFakePremiumViewOnClickListener;
    public ManageClickListener oAppClubbillingmodelManageViewOnClickListener;
    public NavigateUpClickListener oAppClubbillingmodelNavigateUpViewOnClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x20 alone.
     */
    public long mDirtyFlags = -1;

    public SubscriptionListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and returns 9 views, placed by the layout's tags and the two
        // static tables; the private constructor picks them out by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SubscriptionListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: id 0 is the loading LiveData and id 1 is
        // rewardItem, matching the cases in onFieldChange.
        super(bindingComponent, root, 2, (MaterialButton) bindings[6], (MaterialCardView) bindings[4], (RewardItemBinding) bindings[7], (TextView) bindings[5], (RecyclerView) bindings[8], (SwipeRefreshLayout) bindings[2]);
        // Clears the tag each bound view carried from the layout once its view is resolved.
        this.manageButton.setTag(null);
        this.cardView.setTag(null);
        // Registers the included binding with this one, so that rewardItem changes can reach
        // onFieldChange as local field 1.
        setContainedBinding(this.rewardItem);
        this.manageText.setTag(null);
        ((CoordinatorLayout) bindings[0]).setTag(null);
        this.mboundView1 = (Toolbar) bindings[1];
        this.mboundView1.setTag(null);
        ((LinearLayout) bindings[3]).setTag(null);
        this.refreshLayout.setTag(null);
        // Storing this binding under the dataBinding tag lets the root view be mapped back to its
        // binding.
        root.setTag(R.id.dataBinding, this);
        // The refresh listener calls back into this RefreshHost with callback id 1.
        this.mCallback1 = new SubscriptionRefreshListener(this, 1);
        // Runs last so that every final field is assigned before the first rebind is requested.
        invalidateAll();
    }

    static {
        final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        sIncludes = includedLayouts;
        // Index 3 in the bindings array includes item_subscriptions_reward, and that layout's
        // binding is placed at index 7.
        includedLayouts.layouts[3] = new String[] { "item_subscriptions_reward"};
        includedLayouts.indexes[3] = new int[] { 7};
        includedLayouts.layoutIds[3] = new int[] { R.layout.item_subscriptions_reward};

        sViewsWithIds = new SparseIntArray();
        // sku_list is found by its id and placed at index 8.
        sViewsWithIds.put(R.id.sku_list, 8);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the loading LiveData and id 1 is the reward binding; any other id
        // reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelIsRestoringLive((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeRewardItem((RewardItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelIsRestoringLive(LiveData<Boolean> ViewModelIsRestoringLive, int fieldId) {
        // Only fieldId 0, a change of the whole value, dirties the binding; any other property id
        // returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRewardItem(RewardItemBinding RewardItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwards the owner so that the included binding's LiveData observers follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.rewardItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids as passed to notifyPropertyChanged by the setters: 1 cardState, 2 viewModel,
        // 7 handler.
        boolean variableSet = true;
        if (1 == variableId) {
            setCardState((BottomNavDrawerViewModel) variable);
        } else if (2 == variableId) {
            setViewModel((SubscriptionViewModel) variable);
        } else if (7 == variableId) {
            setHandler((SubscriptionFragment.SubscriptionHandler) variable);
        } else {
            // Unknown ids return false so the caller can tell that the variable does not belong to
            // this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCardState(BottomNavDrawerViewModel CardState) {
        this.cardState = CardState;
        synchronized(this) {
            // Bit 0x8 drives the card visibility and the reward card's cardState in
            // executeBindings.
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public void setHandler(SubscriptionFragment.SubscriptionHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            // Bit 0x4 drives the manage text, the click listeners and the reward card's handler.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    public void setViewModel(SubscriptionViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is part of mask 0x31, so a new view model also moves the loading LiveData
            // registration.
            mDirtyFlags |= 0x10;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings are also pending when the included reward binding still has work.
        if (this.rewardItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x20; every mask tested in executeBindings contains 0x20, so the next
                // pass rebinds everything.
                mDirtyFlags = 0x20L;
        }
        this.rewardItem.invalidateAll();
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared under the lock, so a setter that runs during binding sets a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean viewModelIsRestoringLiveGetValue = false;
        CharSequence manageTextTitles = null;
        NavigateUpClickListener handlerViewOnClickListener = null;
        FakePremiumClickListener handlerViewOnClickListener1 = null;
        int cardViewVisibility = 0;
        ManageClickListener handlerViewOnClickListener2 = null;
        SubscriptionFragment.SubscriptionHandler handler1 = this.handler;
        BottomNavDrawerViewModel cardState = this.cardState;
        LiveData<Boolean> viewModelIsRestoringLive = null;
        SubscriptionViewModel viewModel = this.viewModel;
        // Mask 0x24 is true when handler changed or on a full rebind; with a null handler the text
        // and listeners stay null.
        if ((dirtyFlags & 0x24L) != 0L) {
            if (handler1 != null) {
                // Text describing which subscriptions or licenses the user holds
                Context context = getRoot().getContext();
                List<Purchase> purchases = SubscriptionFragment.getSubscriptionHelper(handler1.fragment).getPurchases();
                Collection licenses = SubscriptionFragment.getSubscriptionHelper(handler1.fragment).getRemoteLicenses().getLicenses();
                ArrayList<Purchase> otherPurchases = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    // Purchases whose first SKU is the reward product are left out, so only other
                    // purchases count as held subscriptions for this text.
                    if (!Objects.equals(purchase.getSkus().get(0), SubscriptionManager.REWARD_PRODUCT.id)) {
                        otherPurchases.add(purchase);
                    }
                }
                Iterable<SkuDetails> skuDetailsList = SubscriptionFragment.getSubscriptionHelper(handler1.fragment).getSkuDetailsList();
                // Cases are tried in order: non-reward purchases list their cleaned titles;
                // otherwise a subscription found among all purchases uses the current SKU title;
                // otherwise remote licenses are listed through LicenseNameMapper; otherwise a
                // plain string is shown.
                if (!otherPurchases.isEmpty()) {
                    ArrayList<String> skuLabels = new ArrayList<>();
                    for (Purchase purchase : otherPurchases) {
                        SkuDetails details = null;
                        // Linear search for the SKU details matching the purchase's first SKU; a
                        // purchase with no match or no title adds no label.
                        for (SkuDetails candidate : skuDetailsList) {
                            if (Objects.equals(candidate.getSku(), purchase.getSkus().get(0))) {
                                details = candidate;
                                break;
                            }
                        }
                        String label = null;
                        if (details != null) {
                            String detailsText = details.getTitle();
                            if (detailsText != null) {
                                label = SubscriptionManager.Companion.cleanTitle(detailsText);
                            }
                        }
                        if (label != null) {
                            skuLabels.add(label);
                        }
                    }
                    // For example, purchases titled A and B give "A, B"; a limit of -1 means the
                    // list is never truncated.
                    manageTextTitles = Html.fromHtml(context.getString(R.string.label_text_manage_subscriptions_android,
                            CollectionsKt.joinToString(skuLabels, ", ", "", "", -1, "...", null)), 0);
                } else if (SubscriptionManager.Companion.findSubscription(purchases) != null) {
                    SkuDetails details = SubscriptionFragment.getSubscriptionHelper(handler1.fragment).getCurrentSkuDetails();
                    String label = "";
                    if (details != null) {
                        String detailsText = details.getTitle();
                        if (detailsText != null) {
                            String formatted = SubscriptionManager.Companion.cleanTitle(detailsText);
                            if (formatted != null) {
                                label = formatted;
                            }
                        }
                    }
                    manageTextTitles = Html.fromHtml(context.getString(R.string.label_text_manage_subscriptions_android, label), 0);
                } else if (licenses != null && !licenses.isEmpty()) {
                    manageTextTitles = Html.fromHtml(context.getString(R.string.label_text_subscriber_on_chrome,
                            CollectionsKt.joinToString(licenses, ", ", "", "", -1, "...", LicenseNameMapper.INSTANCE)), 0);
                } else {
                    manageTextTitles = context.getString(R.string.label_text_manage_subscriptions);
                }
                // Each listener is created once and then reused; every pass only points its value
                // at the current handler.
                if (this.oAppClubbillingmodelNavigateUpViewOnClickListener == null) {
                    handlerViewOnClickListener = new NavigateUpClickListener();
                    this.oAppClubbillingmodelNavigateUpViewOnClickListener = handlerViewOnClickListener;
                } else {
                    handlerViewOnClickListener = this.oAppClubbillingmodelNavigateUpViewOnClickListener;
                }
                handlerViewOnClickListener.value = handler1;
                if (this.oAppClubbillingmodelFakePremiumViewOnClickListener == null) {
                    handlerViewOnClickListener1 = new FakePremiumClickListener();
                    this.oAppClubbillingmodelFakePremiumViewOnClickListener = handlerViewOnClickListener1;
                } else {
                    handlerViewOnClickListener1 = this.oAppClubbillingmodelFakePremiumViewOnClickListener;
                }
                handlerViewOnClickListener1.value = handler1;
                if (this.oAppClubbillingmodelManageViewOnClickListener == null) {
                    handlerViewOnClickListener2 = new ManageClickListener();
                    this.oAppClubbillingmodelManageViewOnClickListener = handlerViewOnClickListener2;
                } else {
                    handlerViewOnClickListener2 = this.oAppClubbillingmodelManageViewOnClickListener;
                }
                handlerViewOnClickListener2.value = handler1;
            }
        }
        // Mask 0x28 is true when cardState changed or on a full rebind.
        if ((dirtyFlags & 0x28L) != 0L) {
            boolean cardStateSubscribedGetValue = false;
            if (cardState != null) {
                cardStateSubscribedGetValue = cardState.isPremium();
            }
            if ((dirtyFlags & 0x28L) != 0L) {
                if (cardStateSubscribedGetValue) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // The card is shown only for a premium card state; a null cardState counts as not
            // premium, and GONE removes the card from the layout.
            cardViewVisibility = cardStateSubscribedGetValue ? View.VISIBLE : View.GONE;
        }
        // Mask 0x31 is true when the observed LiveData fired, the view model changed, or on a full
        // rebind.
        if ((dirtyFlags & 0x31L) != 0L) {
            if (viewModel != null) {
                viewModelIsRestoringLive = viewModel.loading;
            }
            // Observes the current view model's loading LiveData as local field 0, so its changes
            // return through onFieldChange with bit 0x1.
            updateLiveDataRegistration(0, viewModelIsRestoringLive);
            // safeUnbox maps a null value to false, so with no view model or no value the refresh
            // indicator is turned off.
            viewModelIsRestoringLiveGetValue = ViewDataBinding.safeUnbox(viewModelIsRestoringLive != null ? viewModelIsRestoringLive.getValue() : null);
        }
        if ((dirtyFlags & 0x24L) != 0L) {
            this.manageButton.setOnClickListener(handlerViewOnClickListener2);
            this.rewardItem.setHandler(handler1);
            TextViewBindingAdapter.setText(this.manageText, manageTextTitles);
            // FakePremiumClickListener is not attached: the hidden premium switch stays out of reach.
            this.mboundView1.setNavigationOnClickListener(handlerViewOnClickListener);
        }
        if ((dirtyFlags & 0x28L) != 0L) {
            this.cardView.setVisibility(cardViewVisibility);
            this.rewardItem.setCardState(cardState);
        }
        if ((dirtyFlags & 0x30L) != 0L) {
            this.rewardItem.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x20L) != 0L) {
            // Set only on a full rebind because mCallback1 never changes.
            this.refreshLayout.setOnRefreshListener(this.mCallback1);
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            this.refreshLayout.setRefreshing(viewModelIsRestoringLiveGetValue);
        }
        // Binds the included reward card in the same pass, after its variables were set above.
        executeBindingsOn(this.rewardItem);
    }

    public static class ManageClickListener implements View.OnClickListener{
        public SubscriptionFragment.SubscriptionHandler value;
        @Override
        public void onClick(View arg0) {
            SubscriptionFragment.SubscriptionHandler value = this.value;
            // With any purchases, opens the store's subscription page for the first purchase in
            // state 1 (PURCHASED in the billing library); with none, opens the wallet
            // subscriptions page when remote licenses exist, and otherwise does nothing.
            List<Purchase> purchases = SubscriptionFragment.getSubscriptionHelper(value.fragment).getPurchases();
            if (!purchases.isEmpty()) {
                Purchase purchase = null;
                for (Purchase candidate : purchases) {
                    if (candidate.getPurchaseState() == 1) {
                        purchase = candidate;
                        break;
                    }
                }
                // If there are purchases but none is purchased, it returns without going on to the
                // license check.
                if (purchase == null) {
                    return;
                }
                String sku = purchase.getSkus().get(0);
                if (sku == null) {
                    return;
                }
                // The SKU and the app's package name are put in the query so that the page opens
                // on this subscription.
                String url = "https://play.google.com/store/account/subscriptions?sku=" + sku + "&package="
                        + arg0.getContext().getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets the browser or store app start as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                value.fragment.startActivity(intent);
                return;
            }
            Collection licenses = SubscriptionFragment.getSubscriptionHelper(value.fragment).getRemoteLicenses().getLicenses();
            if (licenses != null && !licenses.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.google.com/gp/w/home/subscriptionsandservices"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                value.fragment.startActivity(intent);
            }
        }
    }
    public static class FakePremiumClickListener implements View.OnClickListener{
        public SubscriptionFragment.SubscriptionHandler value;
        @Override
        public void onClick(View arg0) {
            SubscriptionFragment.SubscriptionHandler value = this.value;
            // More than ten taps on the toolbar turn on the fake premium flag
            if (value.clickCount++ > 10) {
                Toast.makeText(arg0.getContext(), "Clicked " + value.clickCount + " times", Toast.LENGTH_SHORT).show();
                SubscriptionManager manager = SubscriptionFragment.getSubscriptionHelper(value.fragment);
                SharedPreferences.Editor editor = DateFormatSettingsHolder.Companion.getInstance(manager.context).getSharedPreferences().edit();
                editor.putBoolean("fake_premium_khuad89y", true);
                // apply commits the change in memory at once and writes it to disk in the
                // background.
                editor.apply();
            }
        }
    }
    public static class NavigateUpClickListener implements View.OnClickListener{
        public SubscriptionFragment.SubscriptionHandler value;
        @Override
        public void onClick(View arg0) {
            SubscriptionFragment.SubscriptionHandler value = this.value;
            // Moves up one level in the fragment's navigation graph.
            NavHostFragment.findNavController(value.fragment).navigateUp();
        }
    }
}
