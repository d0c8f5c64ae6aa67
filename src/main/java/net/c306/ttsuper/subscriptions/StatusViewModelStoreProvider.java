/*
 * Zero-argument function returning the host activity's ViewModelStore, so view models created
 * through it are shared across that activity's fragments.
 */
package net.c306.ttsuper.subscriptions;


import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StatusViewModelStoreProvider extends Lambda implements Function0 {

  public final Fragment fragment;

  @Override
  public Object invoke() {
    return fragment.requireActivity().getViewModelStore();
  }

  public StatusViewModelStoreProvider(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }
}
