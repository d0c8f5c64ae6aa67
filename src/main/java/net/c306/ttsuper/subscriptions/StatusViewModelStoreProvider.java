package net.c306.ttsuper.subscriptions;

import dialogs.ViewModelStoreKt;

import androidx.fragment.app.Fragment;

import functional.Function0;

import internal.Lambda;

public final class StatusViewModelStoreProvider extends Lambda implements Function0 {

  public final Fragment fragment;

  @Override
  public Object invoke() {
    return ViewModelStoreKt.requireViewModelStore(fragment, "requireActivity().viewModelStore");
  }

  public StatusViewModelStoreProvider(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }
}
