package net.c306.ttsuper.sorting;

import dialogs.ViewModelStoreKt;

import androidx.fragment.app.Fragment;

import functional.Function0;

import internal.Lambda;

/**
 * Supplies the ViewModelStore for the BottomNavDrawerViewModel from the given fragment.
 */
public final class AppViewModelStoreProvider extends Lambda implements Function0 {

  public final Fragment fragment;

  @Override
  public Object invoke() {
    return ViewModelStoreKt.requireViewModelStore(fragment, "requireActivity().viewModelStore");
  }

  /**
   * Zero matches the no-argument invoke of Function0.
   */
  public AppViewModelStoreProvider(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }
}
