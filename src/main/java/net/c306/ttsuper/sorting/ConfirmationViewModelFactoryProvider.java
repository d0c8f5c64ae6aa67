package net.c306.ttsuper.sorting;

import dialogs.ViewModelFactoryKt;

import androidx.fragment.app.Fragment;

import functional.Function0;

import internal.Lambda;

/**
 * Supplies the view model factory for the confirmation dialog controller from the given fragment.
 */
public final class ConfirmationViewModelFactoryProvider extends Lambda implements Function0 {

  public final Fragment fragment;

  @Override
  public Object invoke() {
    return ViewModelFactoryKt.requireViewModelFactory(fragment, "requireActivity().defaultViewModelProviderFactory");
  }

  /**
   * Zero matches the no-argument invoke of Function0.
   */
  public ConfirmationViewModelFactoryProvider(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }
}
