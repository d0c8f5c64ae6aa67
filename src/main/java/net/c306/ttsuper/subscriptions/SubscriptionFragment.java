/*
 * Shows subscription status and SKUs through a data-bound layout. onCreateView inflates the
 * binding and gives it two activity-scoped view models and a SubscriptionHandler. onViewCreated,
 * which runs afterwards, sets a lazily built SkuAdapter and observes purchases and SKU details for
 * the view's lifetime. The handler is created in the constructor and shared by the adapter and the
 * layout.
 */
package net.c306.ttsuper.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;

import app.billing.model.BottomNavDrawerViewModel;
import app.billing.model.SubscriptionViewModel;
import app.billing.ui.SubscriptionListBinding;

import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;

import kotlin.jvm.internal.Reflection;

import kotlin.text.StringsKt;

import skus.SkuAdapter;
import skus.SubscriptionObserver;

import net.c306.ttsuper.R;

/**
 * A fragment that shows the user's subscription status.
 */
public final class SubscriptionFragment extends Fragment {

  public static final int DEFAULT_INDEX = 0;
  /**
   * Created in the constructor before adapterHolder, so the lazy adapter always receives a
   * non-null handler.
   */
  public final SubscriptionHandler presenter;
  public SubscriptionListBinding binding;

  /**
   * Both view models live in the activity's ViewModelStore, so other fragments of the same
   * activity asking for these classes share the instances.
   */
  public final Lazy subscriptionViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
      Reflection.getOrCreateKotlinClass(
          BottomNavDrawerViewModel.class),
          () -> requireActivity().getViewModelStore(), this::getDefaultViewModelCreationExtras,
          () -> requireActivity().getDefaultViewModelProviderFactory()
  );

  public final Lazy statusViewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
      Reflection.getOrCreateKotlinClass(SubscriptionViewModel.class),
      () -> requireActivity().getViewModelStore(), this::getDefaultViewModelCreationExtras,
      () -> requireActivity().getDefaultViewModelProviderFactory());

  public final Lazy adapterHolder;

  /**
   * Resolved on first access through the companion's getInstance, which needs an attached fragment
   * for requireContext.
   */
  public final Lazy subscriptionHelper = LazyKt.lazy(new Function0() {
    @Override
    public Object invoke() {
      return SubscriptionManager.Companion
          .getInstance(SubscriptionFragment.this.requireContext());
    }
  });

  public final SubscriptionViewModel getStatusViewModel() {
    return (SubscriptionViewModel) statusViewModel.getValue();
  }

  /**
   * Static accessor that forces the lazy helper and casts it to SubscriptionManager.
   */
  public static final SubscriptionManager getSubscriptionHelper(SubscriptionFragment fragment) {
    return (SubscriptionManager) fragment.subscriptionHelper.getValue();
  }

  public SubscriptionFragment() {
    super();
    presenter = new SubscriptionHandler();

    adapterHolder = LazyKt.lazy(new Function0() {
      @Override
      public Object invoke() {
        return new SkuAdapter(SubscriptionFragment.this.presenter);
      }
    });
  }

  public final SkuAdapter getAdapter() {
    return (SkuAdapter) adapterHolder.getValue();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Relies on binding having been assigned in onCreateView, which the fragment lifecycle runs
    // before onViewCreated.
    binding.skuList.setAdapter(getAdapter());

    ((BottomNavDrawerViewModel) subscriptionViewModel.getValue()).purchases.observe(
        getViewLifecycleOwner(), new SubscriptionObserver(this, DEFAULT_INDEX));

    getStatusViewModel().skuDetails.observe(getViewLifecycleOwner(),
        new SubscriptionObserver(this, 1));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    SubscriptionListBinding newBinding = (SubscriptionListBinding) DataBindingUtil.inflate(inflater,
        R.layout.fragment_subscription, container, false, null);

    // Binding to the view lifecycle lets LiveData expressions in the layout stop updating once the
    // view is destroyed.
    newBinding.setLifecycleOwner(getViewLifecycleOwner());
    newBinding.setCardState((BottomNavDrawerViewModel) subscriptionViewModel.getValue());
    newBinding.setViewModel(getStatusViewModel());
    newBinding.setHandler(presenter);

    this.binding = newBinding;
    return newBinding.getRoot();
  }

  public final class SubscriptionHandler {

    public int clickCount;

    public final SubscriptionFragment fragment = SubscriptionFragment.this;

    public SubscriptionHandler() {
      super();
    }

    /**
     * Null or blank codes give an empty string, so "   " yields ""; anything else goes through
     * cleanTitle.
     */
    public final String formatRewardCode(String code) {
      if (code == null || StringsKt.isBlank(code))  {
        return "";
      }
      return SubscriptionManager.Companion.cleanTitle(code);
    }
  }
}
