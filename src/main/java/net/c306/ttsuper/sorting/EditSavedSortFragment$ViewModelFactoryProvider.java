/*
 * When invoked, returns the default ViewModel factory of the activity hosting the captured
 * fragment; EditSavedSortFragment uses it for its SortOrderViewModel, and requireActivity throws
 * if the fragment is detached.
 */
package net.c306.ttsuper.sorting;


import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EditSavedSortFragment$ViewModelFactoryProvider extends Lambda implements Function0 {
   public final Fragment $this_viewModels;

   public EditSavedSortFragment$ViewModelFactoryProvider(Fragment fragment) {
      super(0);
      this.$this_viewModels = fragment;
   }

   @Override
   public Object invoke() {
      return this.$this_viewModels.requireActivity().getDefaultViewModelProviderFactory();
   }
}
