package net.c306.ttsuper.subscriptions;

import dialogs.ViewModelFactoryKt;

import androidx.fragment.app.Fragment;

import functional.Function0;

import internal.Lambda;

public final class SubscriptionViewModelFactoryProvider extends Lambda implements Function0 {

  public final Fragment fragment;

  @Override
  public Object invoke() {
    return ViewModelFactoryKt.requireViewModelFactory(fragment, "requireActivity().defaultViewModelProviderFactory");
  }

  public SubscriptionViewModelFactoryProvider(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }
}
