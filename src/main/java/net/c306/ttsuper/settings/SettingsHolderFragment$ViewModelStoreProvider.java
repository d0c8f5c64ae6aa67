/*
 * When invoked, returns the ViewModelStore of the activity hosting the captured fragment, so view
 * models taken from it live as long as the activity.
 */
package net.c306.ttsuper.settings;


import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingsHolderFragment$ViewModelStoreProvider extends Lambda implements Function0 {
   public final Fragment $this_viewModels;

   public SettingsHolderFragment$ViewModelStoreProvider(Fragment fragment) {
      super(0);
      this.$this_viewModels = fragment;
   }

   @Override
   public Object invoke() {
      return this.$this_viewModels.requireActivity().getViewModelStore();
   }
}
