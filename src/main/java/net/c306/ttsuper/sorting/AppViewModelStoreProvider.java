/*
 * Zero-argument function returning the ViewModelStore of the fragment's host activity, so view
 * models obtained through it are shared across that activity's fragments.
 */
package net.c306.ttsuper.sorting;


import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class AppViewModelStoreProvider extends Lambda implements Function0 {

  public final Fragment fragment;

  @Override
  public Object invoke() {
    return fragment.requireActivity().getViewModelStore();
  }

  public AppViewModelStoreProvider(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }
}
